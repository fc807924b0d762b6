/*
 * Declares the binder contract for one call, getResult(class name, method name, String arguments),
 * and its two ends. Stub is extended by the serving side: it unpacks incoming transactions and
 * runs getResult locally. Proxy is handed to callers in another process by asInterface: it packs
 * the same three values into a Parcel in that order and reads back the answer. Both ends must
 * write and read cls, method and the list in the same order, under the same descriptor and
 * transaction code.
 */
package com.qq.reader.web.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface (AIDL form) through which the web process runs a JS handler method in the main
 * process: getResult(handler class, method, arguments) answers the method's result.
 */
public interface IGetResultForJSInterface extends IInterface {

    String getResult(String cls, String method, List<String> arg) throws RemoteException;

    abstract class Stub extends Binder implements IGetResultForJSInterface {
        /**
         * Interface token: Proxy writes it first and onTransact checks it with enforceInterface,
         * so both ends must hold the same text.
         */
        private static final String DESCRIPTOR = "com.qq.reader.web.aidl.IGetResultForJSInterface";
        static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGetResultForJSInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub attached in the
            // constructor, so calls skip parceling; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGetResultForJSInterface) {
                return (IGetResultForJSInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the same order Proxy wrote: class, method, then the argument list.
                    String cls = data.readString();
                    String method = data.readString();
                    List<String> arg = data.createStringArrayList();
                    String result = this.getResult(cls, method, arg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGetResultForJSInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getResult(String cls, String method, List<String> arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cls);
                    data.writeString(method);
                    data.writeStringList(arg);
                    remote.transact(TRANSACTION_getResult, data, reply, 0);
                    // Rethrows an exception the serving side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
