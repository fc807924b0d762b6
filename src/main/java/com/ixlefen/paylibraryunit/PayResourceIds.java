/*
 * Holds int constants for the library's resources, grouped by kind into nested classes for
 * strings, layouts, drawables and colors. The classes are final, so nothing extends them, and
 * their members are public static final, so they are read without an instance. As compile-time
 * constants, their values are copied into each class that reads them when it is compiled. A class
 * built against different values keeps those values until it is recompiled.
 */
package com.ixlefen.paylibraryunit;

/**
 * 使用的资源id
 */
public final class PayResourceIds {

    /**
     * The constant names match keys that PayDispatcher passes to YWViewUtil.getString, such as
     * ywpay_order_submit, ywpay_cancel and the progress title and message keys. Those calls look
     * up by the name string, not by these ints, so a name and its int are kept in step only by
     * hand.
     */
    public static final class StringIds {
        public static final int ywpay_key_response_code_error = 2131757616;
        public static final int ywpay_key_response_data_error = 2131757617;
        public static final int ywpay_key_response_parse_exception = 2131757618;
        public static final int ywpay_net_auth_failure_error = 2131757619;
        public static final int ywpay_net_client_error = 2131757620;
        public static final int ywpay_net_error = 2131757621;
        public static final int ywpay_net_network_error = 2131757622;
        public static final int ywpay_net_no_connection_error = 2131757623;
        public static final int ywpay_net_server_error = 2131757624;
        public static final int ywpay_net_timeout_error = 2131757625;
        public static final int ywpay_order_param_error = 2131757626;
        public static final int ywpay_order_response_code_error = 2131757627;
        public static final int ywpay_order_response_data_error = 2131757628;
        public static final int ywpay_order_response_parse_exception = 2131757629;
        public static final int ywpay_order_response_sign_error = 2131757630;
        public static final int ywpay_order_response_sign_exception = 2131757631;
        public static final int ywpay_order_submit = 2131757632;
        public static final int ywpay_param_error_accessToken = 2131757633;
        public static final int ywpay_param_error_activity = 2131757634;
        public static final int ywpay_param_error_amount = 2131757635;
        public static final int ywpay_param_error_appId = 2131757636;
        public static final int ywpay_param_error_areaId = 2131757637;
        public static final int ywpay_param_error_callback = 2131757638;
        public static final int ywpay_param_error_channelId = 2131757639;
        public static final int ywpay_param_error_channelType = 2131757640;
        public static final int ywpay_param_error_contractType = 2131757641;
        public static final int ywpay_param_error_data_request = 2131757642;
        public static final int ywpay_param_error_openId = 2131757644;
        public static final int ywpay_param_error_pay_request = 2131757645;
        public static final int ywpay_param_error_productType = 2131757646;
        public static final int ywpay_param_error_userGuid = 2131757647;
        public static final int ywpay_param_error_ywAmount = 2131757648;
        public static final int ywpay_param_error_ywkey = 2131757649;
        public static final int ywpay_platform_pay_exception = 2131757650;
        public static final int ywpay_platform_pay_param_error_activity = 2131757651;
        public static final int ywpay_platform_pay_third_cancel = 2131757652;
        public static final int ywpay_platform_pay_third_error = 2131757653;
        public static final int ywpay_platform_pay_third_net_error = 2131757654;
        public static final int ywpay_platform_pay_third_success = 2131757655;
        public static final int ywpay_platform_pay_third_success_and_sign_error = 2131757656;
        public static final int ywpay_progress_message = 2131757657;
        public static final int ywpay_progress_message_for_pay = 2131757658;
        public static final int ywpay_progress_message_for_product = 2131757659;
        public static final int ywpay_progress_title = 2131757660;
        public static final int ywpay_progress_title_for_pay = 2131757661;
        public static final int ywpay_progress_title_for_product = 2131757662;
        public static final int ywpay_prompt_dialog_message = 2131757663;
        public static final int ywpay_prompt_dialog_sure = 2131757664;
        public static final int app_name = 2131755170;
        public static final int yw_pay_channel_charge = 2131757611;
        public static final int yw_pay_alipay_name = 2131757610;
        public static final int yw_pay_wxpay_name = 2131757613;
        public static final int yw_pay_qqpay_name = 2131757612;
        public static final int ywpay_cancel = 2131757614;
        public static final int ywpay_prompt_dialog_title = 2131757665;
    }

    /**
     * One layout constant, separate from the string group so values of different kinds are not
     * mixed.
     */
    public static final class LayoutIds {
        public static final int pay_loading_dialog = 2131493687;
    }

    /**
     * Three drawable constants. Each is named for an icon and is read as a plain int.
     */
    public static final class DrawableIds {
        public static final int icon_alipay = 2131232347;
        public static final int icon_qq = 2131232390;
        public static final int icon_wechat = 2131232411;
    }

    /**
     * One color constant.
     */
    public static final class ColorIds {
        public static final int new_oppo_color_c301 = 2131100387;
    }

}
