/*
 * Lets a plug-in adjust the builder and return the builder to continue with.
 */
package com.qq.reader.core.http.hook;

import okhttp3.OkHttpClient;

public interface HttpClientBuilderHook {
   OkHttpClient.Builder configure(OkHttpClient.Builder builder);
}
