package com.qq.reader.core.http.interceptor;

import com.qq.reader.core.http.HttpSettings;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the headers that tell the server about the client (its language) to requests that carry
 * none, while HttpSettings.featureEnabled is on.
 */
public class ClientInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!HttpSettings.featureEnabled || request.header("Accept-Language") != null) {
            return chain.proceed(request);
        }
        Locale locale = Locale.getDefault();
        String language = locale.getCountry().isEmpty() ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
        return chain.proceed(request.newBuilder().header("Accept-Language", language).build());
    }
}
