package com.qq.reader.bookhandle.download.audio;

/**
 * The request a download starts with: its address and, for a POST, its body (JSON).
 */
public class RequestMsg {
    private final String url;
    private String requestBody;

    public RequestMsg(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }
}
