/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.qq.reader.common.login.account;

public class UserNotLogin {
}
