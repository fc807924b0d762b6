package com.heytap.opnearmesdk;

/**
 * The result texts of the sign-in account queries; texts are handed on as written.
 */
class MessageDecoder {
    static String decode(String message) {
        return message;
    }
}
