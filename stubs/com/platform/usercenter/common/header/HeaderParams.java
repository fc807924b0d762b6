// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the options of the common headers (none are set here).
package com.platform.usercenter.common.header;

public class HeaderParams {
}
