/*
 * Exposes login state through two static callbacks that another component must install before
 * isLogin or loginUser is read, and the companion getters simply forward to them.
 */
package com.qq.reader.common.login.model

open class BaseLoginManager {

    interface IsLoginCallback {
        val isLogin: Boolean
    }

    interface GetLoginUserCallback {
        val loginUser: UserAccount
    }

    companion object {
        // Java callers use getIsLoginCallback/setIsLoginCallback, not Kotlin's isLoginCallback/setLoginCallback.
        @get:JvmName("getIsLoginCallback")
        @set:JvmName("setIsLoginCallback")
        var isLoginCallback: IsLoginCallback? = null

        val isLogin: Boolean
            get() {
                // Throws NullPointerException if no callback has been set yet.
                return isLoginCallback!!.isLogin
            }

        var getLoginUserCallback: GetLoginUserCallback? = null

        val loginUser: UserAccount
            get() {
                return getLoginUserCallback!!.loginUser
            }

    }

}
