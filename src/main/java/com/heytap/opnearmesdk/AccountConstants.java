/*
 * Holds the user center package name and account type, both produced by StringDecoder when the
 * class loads.
 */
package com.heytap.opnearmesdk;

import com.platform.usercenter.tools.StringDecoder;

public class AccountConstants {
   static final String usercenterPackage = StringDecoder.decode("", 8);
   static final String accountType = StringDecoder.decode("", 8);
}
