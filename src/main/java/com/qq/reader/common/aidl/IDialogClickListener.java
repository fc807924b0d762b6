/*
 * Carries a dialog's two button clicks, as calls with no arguments, back to the process that
 * created the listener. The Stub side runs the matching click method. The Proxy side sends only
 * the interface token with one of two codes through a shared call helper, blocking until the reply
 * arrives and rethrowing any exception the other side reports.
 */
package com.qq.reader.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Button clicks of a dialog that the UI process shows for another process (AIDL interface,
 * written out by hand).
 */
public interface IDialogClickListener extends IInterface {

    abstract class Stub extends Binder implements IDialogClickListener {
        private static final String DESCRIPTOR = "com.qq.reader.common.aidl.IDialogClickListener";
        /**
         * Positive is the first call code and negative the next; Proxy and onTransact must agree
         * on both.
         */
        static final int TRANSACTION_onPositiveButtonClick = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onNegativeButtonClick = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder in this process gives its own listener object, so
         * clicks call it directly; any other binder gets a new Proxy.
         */
        public static IDialogClickListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDialogClickListener) return (IDialogClickListener) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Each click case only checks the token and runs the click method, since no
                // arguments are sent.
                case TRANSACTION_onPositiveButtonClick:
                    data.enforceInterface(DESCRIPTOR);
                    onPositiveButtonClick();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onNegativeButtonClick:
                    data.enforceInterface(DESCRIPTOR);
                    onNegativeButtonClick();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDialogClickListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared by both click methods, which differ only in the code passed.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this wait for the click handler on the other side to return
                    // before the reply is read.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Finally recycles both parcels whether or not transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPositiveButtonClick() throws RemoteException {
                call(TRANSACTION_onPositiveButtonClick);
            }

            @Override
            public void onNegativeButtonClick() throws RemoteException {
                call(TRANSACTION_onNegativeButtonClick);
            }
        }
    }

    void onPositiveButtonClick() throws RemoteException;

    void onNegativeButtonClick() throws RemoteException;
}
