/*
 * Reads the response body as text and turns it into the subclass's type argument, using the
 * serializer passed to the constructor.
 */
package com.heytap.accountsdk.net.security.callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

public abstract class GenericsCallback<T extends IGenericsSerializator> extends Callback<T> {

    IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator genericsSerializator) {
        mGenericsSerializator = genericsSerializator;
    }

    @Override
    public T parseNetworkResponse(Response response, String tag) throws IOException {
        String string = response.body().string();
        // The type is read from the subclass's generic superclass, so the subclass must extend
        // GenericsCallback directly with a concrete type argument; otherwise the cast to
        // ParameterizedType fails.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return mGenericsSerializator.transform(string, entityClass);
    }
}
