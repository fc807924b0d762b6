/*
 * Holds one static list shared by every instance and client; intercept takes a snapshot of it for
 * each call and threads the request through a chain of ExtraChain objects, one per extra, before
 * handing it back to the client's own chain. Interceptors added while a call runs take effect from
 * the next call on.
 */
package com.qq.reader.core.http;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the interceptors added to the shared client after it was built
 * (HttpClientManager.addInterceptor), in the order they were added, while
 * HttpSettings.extraEnabled is on.
 */
public class ExtraInterceptor implements Interceptor {
    /**
     * Copy-on-write, so add can run while calls take their snapshot without locking.
     */
    private static final List<Interceptor> extras = new CopyOnWriteArrayList<>();

    static void add(Interceptor interceptor) {
        extras.add(interceptor);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Switched off or with no extras, the request passes straight on as if this interceptor
        // were absent.
        if (!HttpSettings.extraEnabled || extras.isEmpty()) {
            return chain.proceed(chain.request());
        }
        // With extras A and B, A gets a chain at index 1; A's proceed calls B with a chain at
        // index 2, and B's proceed reaches outer.proceed.
        return new ExtraChain(extras.toArray(new Interceptor[0]), 0, chain, chain.request())
                .proceed(chain.request());
    }

    /** The chain seen by extra interceptor index; past the last one it goes on with the client's chain. */
    private static final class ExtraChain implements Interceptor.Chain {
        private final Interceptor[] interceptors;
        private final int index;
        private final Interceptor.Chain outer;
        private final Request request;

        ExtraChain(Interceptor[] interceptors, int index, Interceptor.Chain outer, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.outer = outer;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Past the last extra, the request, as changed by the extras, goes on to the client's
            // chain.
            if (index >= interceptors.length) {
                return outer.proceed(request);
            }
            ExtraChain next = new ExtraChain(interceptors, index + 1, outer, request);
            Response response = interceptors[index].intercept(next);
            // A null answer from an extra becomes an exception naming it, rather than reaching the
            // caller as a null response.
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptors[index] + " returned null");
            }
            return response;
        }

        @Override
        public Connection connection() {
            return outer.connection();
        }

        @Override
        public Call call() {
            return outer.call();
        }

        @Override
        public int connectTimeoutMillis() {
            return outer.connectTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            // Keeps the same index, so the remaining extras still run, now over the outer chain
            // with the new timeout; the two methods below do the same.
            return new ExtraChain(interceptors, index, outer.withConnectTimeout(timeout, unit), request);
        }

        @Override
        public int readTimeoutMillis() {
            return outer.readTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return new ExtraChain(interceptors, index, outer.withReadTimeout(timeout, unit), request);
        }

        @Override
        public int writeTimeoutMillis() {
            return outer.writeTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return new ExtraChain(interceptors, index, outer.withWriteTimeout(timeout, unit), request);
        }
    }
}
