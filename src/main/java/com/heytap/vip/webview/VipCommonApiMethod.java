/*
 * Defines the string names of the vip web-page API methods as constants, each documented in its
 * own comment.
 */
package com.heytap.vip.webview;

public interface VipCommonApiMethod {

    /**
     * Interface fields are implicitly public, static and final. PRODUCT holds the product name
     * "vip"; the other constants hold method names, and their string values, not the Java names,
     * are what count, so a value such as "nativePay" for PAY_TASK must stay exactly as written.
     */
    String PRODUCT = "vip";
    /**
     * 打开页面
     */
    String OPEN_ACTIVITY = "startActivity";
    /**
     * 登录
     */
    String SHOW_LOGIN = "showLogin";
    /**
     * 设置标题
     */
    String SET_TITLE = "setTitle";
    /**
     * 以launch方式打开页面
     */
    String LAUNCH_ACTIVITY = "launchActivity";
    /**
     * 设置上一页传参
     */
    String SET_PREV_DATA = "setPrevData";

    /**
     * 输出js log
     */
    String JS_LOG = "printLog";
    /**
     * 获取token
     */
    String GET_TOKEN = "getToken";
    /**
     * 获取header json
     */
    String GET_HEADER_JSON = "getHeaderJson";
    /**
     * 获取SmsCode
     */
    String START_SMS_CODE = "onStartSmsCode";
    /**
     * 复制code
     */
    String COPY_CODE = "copyCode";
    /**
     * 判断应用是否已安装
     */
    String IS_PACKAGE_INSTALLED = "isPackageInstalled";
    /**
     * 支付
     */
    String PAY_TASK = "nativePay";
    /**
     * 调用统计
     */
    String STATISTICS = "statisticsDCS";

    /**
     * 获取客户端上下文
     */
    String GET_CLIENT_CONTEXT = "getClientContext";
    /**
     * 解密ticketNo
     */
    String DECRYPT_TICKET_NO = "decryptTicketNo";
    /**
     * 加密qid
     */
    String ENCRYPT_QID = "encryptQid";


}
