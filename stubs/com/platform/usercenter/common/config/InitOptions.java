// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: SDK init options (none are read here).
package com.platform.usercenter.common.config;

public class InitOptions {
}
