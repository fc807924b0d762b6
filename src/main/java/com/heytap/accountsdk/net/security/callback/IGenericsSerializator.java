package com.heytap.accountsdk.net.security.callback;

/**
 * Turns a reply body into an object of the given class, for GenericsCallback.
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
