// Stand-in for the OPPO instant-app router SDK (com.nearme.instant.router), which no registry serves; the OPPO
// ad SDK's click handling calls it. Instant apps are never launched, so every response is a failure.
package com.nearme.instant.router.callback;

public abstract class Callback {

    public static class Response {
        private final int code;
        private final String msg;

        public Response(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public abstract void onResponse(Response response);
}
