/*
 * Gives doTask an empty default so implementers may leave it out.
 */
package com.qq.reader.login;

import com.qq.reader.common.login.LoginTask;

public interface LoginTaskCallback extends LoginTask {

    @Override
    default void doTask(int type) {
    }
}
