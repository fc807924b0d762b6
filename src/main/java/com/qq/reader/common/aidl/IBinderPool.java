/*
 * Defines a cross-process call surface built on Binder: a caller asks the remote side for a binder
 * by name, or registers or drops one ICallbackHandle. Stub.asInterface hands back the local object
 * when the binder lives in the caller's process and wraps any other binder in a Proxy. Each Proxy
 * method writes the interface token and its arguments to a Parcel, transacts with a fixed code and
 * reads back an exception or result. Stub.onTransact checks the token, reads arguments in the same
 * order, calls the implementation and writes the reply.
 */
package com.qq.reader.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder pool of the service process: hands out binders by class name and keeps one callback
 * into the UI process (AIDL interface, written out by hand).
 */
public interface IBinderPool extends IInterface {

    abstract class Stub extends Binder implements IBinderPool {
        private static final String DESCRIPTOR = "com.qq.reader.common.aidl.IBinderPool";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION; Proxy sends and onTransact
         * matches the same constants, so changing one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns the
            // object itself, which lets asInterface skip parceling within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; otherwise a binder in this process gives its attached
         * IBinderPool, and any other is wrapped in a new Proxy on each call.
         */
        public static IBinderPool asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBinderPool) return (IBinderPool) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string the proxies write
                // as their token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryBinder: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = queryBinder(data.readString());
                    reply.writeNoException();
                    // The result may be null, which the Proxy reads back as a null binder.
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the caller arrives as a null listener, since asInterface
                    // returns null for it.
                    registerListener(ICallbackHandle.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBinderPool {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder queryBinder(String binderName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(binderName);
                    mRemote.transact(TRANSACTION_queryBinder, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException;
                    // only after this is the result read.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(ICallbackHandle listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the listener's binder, or null when there is none, matching the
                    // readStrongBinder in onTransact.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token travels; unregisterListener takes no argument, so the
                    // receiving side decides which callback to drop.
                    mRemote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    IBinder queryBinder(String binderName) throws RemoteException;

    void registerListener(ICallbackHandle listener) throws RemoteException;

    void unregisterListener() throws RemoteException;
}
