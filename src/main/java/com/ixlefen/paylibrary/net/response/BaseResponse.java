package com.ixlefen.paylibrary.net.response;

/** The pay servers' common answer: a result code (0 done) and its message. */
public class BaseResponse {
    public int resultCode = -1;
    public String resultMsg;
}
