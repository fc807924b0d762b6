/*
 * Decides where a JavaScript bridge call runs and runs it there. getResult sends the call through
 * the binder from getJsInterface only when SysDeviceUtils.isWebProcess() is true and
 * shouldUseRemote lists the class and method; otherwise JsBridge.JsHandler.getResultImpl handles
 * it locally. updateWhiteList forwards a white list through the static BinderPool.callbackHandle.
 */
package com.qq.reader.web.multiprocess;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.qq.reader.common.multiprocess.binderpool.BinderPool;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.web.aidl.IGetResultForJSInterface;
import com.qq.reader.web.js.core.JsBridge;
import com.qq.reader.web.multiprocess.binder.GetResultForJSInterface;

import java.util.List;

public class MultiProcessJsHelper {
	
	public static IGetResultForJSInterface getJsInterface(Context ctx){
		IBinder binder = BinderPool.getInstance(ctx).queryBinder("com.qq.reader.web.multiprocess.binder.GetResultForJSInterface");
		IGetResultForJSInterface jsInterface = GetResultForJSInterface.asInterface(binder);
		return jsInterface;
	}
	/**
	 * 更新主进程中的白名单
	 */
	public static void updateWhiteList(String whiteList) {
		// Does nothing while callbackHandle is null; a RemoteException is printed and swallowed,
		// so the caller gets no sign of failure.
		if(BinderPool.callbackHandle!=null){
			try {
				BinderPool.callbackHandle.updateWebWhiteList(whiteList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} 
	}
	public static String getResult(JsBridge.JsHandler jsHandler,Context ctx, String cls,String method,List<String> arg){
		if(SysDeviceUtils.isWebProcess()&&shouldUseRemote(cls, method)){
			try {
				IGetResultForJSInterface jsInterface = getJsInterface(ctx);
				if(jsInterface!=null){
					return jsInterface.getResult(cls, method, arg);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Reached when the interface is null or the remote call threw, so a remote-routed call
			// can return null.
			return null;
		}else{
			return JsBridge.JsHandler.getResultImpl(jsHandler,cls, method, arg);
		}
	}
	/**
	 * 判断该js类与方法是否需要通过远程接口执行
	 */
	public static boolean shouldUseRemote(String cls, String method) {
		// Example: JSBook with addBook gives true, while JSBook with any other unlisted method
		// gives false; JSDownLoad is remote only for download; the other three listed classes are
		// remote for every method.
		if(cls.equals("com.qq.reader.common.web.js.v2.JSBook")){
			if(method.equals("getLocalBookList") || method.equals("addBook") 
					|| method.equals("delBook") || method.equals("findBook")){
				return true;
			}
		}else if(cls.equals("com.qq.reader.common.web.js.v1.JSAddToBookShelf")){
			return true;
		}else if(cls.equals("com.qq.reader.common.web.js.v1.JSbookshelf")){
			return true;
		}else if(cls.equals("com.qq.reader.common.web.js.v2.JSCouponTree")){
			return true;
		}else if(cls.equals("com.qq.reader.common.web.js.v1.JSDownLoad")){
			if(method.equals("download")){
				return true;
			}
		}
		return false;
	}
}
