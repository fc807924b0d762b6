// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the request encryption keys; no keys are made here, so bodies pass unencrypted.
package com.platform.usercenter.common.header;

public class SecurityKeyManager {
    private static final SecurityKeyManager INSTANCE = new SecurityKeyManager();
    private SecurityKeys saved;

    public static SecurityKeyManager getInstance() {
        return INSTANCE;
    }

    public SecurityKeys getSecurityKeys() {
        return saved;
    }

    public void save(SecurityKeys keys) {
        saved = keys;
    }

    public void reset() {
        saved = null;
    }

    public static class SecurityKeys {
        public String rsaKey;
        public String sessionTicket;

        public boolean isAvailable() {
            return false;
        }

        public String encrypt(String text) {
            return text;
        }

        public String decrypt(String text) {
            return text;
        }
    }
}
