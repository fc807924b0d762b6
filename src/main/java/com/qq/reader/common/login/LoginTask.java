/*
 * Declares one action, doTask, run for a given login type.
 */
package com.qq.reader.common.login;

public interface LoginTask {

    public void doTask(int loginType);
}
