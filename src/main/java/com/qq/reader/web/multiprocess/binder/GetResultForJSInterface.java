package com.qq.reader.web.multiprocess.binder;

import com.qq.reader.web.aidl.IGetResultForJSInterface;
import com.qq.reader.web.js.core.JsBridge;

import java.util.List;

/**
 * Main-process side of IGetResultForJSInterface, made by the binder pool from its class name: runs
 * the JS handler method on a new instance of the handler class.
 */
public class GetResultForJSInterface extends IGetResultForJSInterface.Stub {

    @Override
    public String getResult(String cls, String method, List<String> arg) {
        return JsBridge.JsHandler.getResultImpl(null, cls, method, arg);
    }
}
