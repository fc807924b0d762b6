/*
 * Declares an empty marker interface that BaseFragment implements.
 */
package com.qq.reader.login;

public interface UiCallback {
}
