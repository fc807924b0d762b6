package com.ixlefen.paylibrary.net.loader;

/** Why a request has no answer. */
public class ResponseError {
    public enum CODE {
        /** No network to send it on. */
        NO_NETWORK,
        /** The server answered with an HTTP error. */
        HTTP_ERROR,
        /** The answer is not of the type asked for. */
        PARSE_ERROR,
        /** The connection failed or timed out. */
        IO_ERROR
    }
}
