/*
 * Lets one process ask the process holding the Stub to show a toast or a dialog, start sign-in, or
 * take a new white-list string, each as a blocking Binder call. Proxy marshals the token and
 * arguments and waits in transact for the reply. Stub.onTransact checks the token, reads the
 * arguments in the order they were written and calls the implementation. A dialog request carries
 * an IDialogClickListener binder, so button clicks can travel back to the process that asked for
 * the dialog.
 */
package com.qq.reader.common.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Work that another process hands to the UI process: toasts, dialogs, sign-in and the web white
 * list (AIDL interface, written out by hand).
 */
public interface ICallbackHandle extends IInterface {

    abstract class Stub extends Binder implements ICallbackHandle {
        private static final String DESCRIPTOR = "com.qq.reader.common.aidl.ICallbackHandle";
        /**
         * Codes shared by Proxy and onTransact; each number is bound to one method on both sides,
         * so reordering these constants sends calls to the wrong method.
         */
        static final int TRANSACTION_showToast = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_showDialog = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startLogin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_updateWebWhiteList = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a new Proxy that parcels each call.
         */
        public static ICallbackHandle asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallbackHandle) return (ICallbackHandle) iin;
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
                case TRANSACTION_showToast: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads text and then type, the order in which the Proxy's showToast writes
                    // them; swapping either side garbles the call.
                    String text = data.readString();
                    int type = data.readInt();
                    showToast(text, type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showDialog: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads four strings in the order message, title, positive, negative, then the
                    // listener binder, mirroring the Proxy's writes.
                    String message = data.readString();
                    String title = data.readString();
                    String positive = data.readString();
                    String negative = data.readString();
                    // From another process this yields a Proxy, so clicks go back to the process
                    // that made the listener; a null binder gives a null listener.
                    IDialogClickListener listener = IDialogClickListener.Stub.asInterface(data.readStrongBinder());
                    showDialog(message, title, positive, negative, listener);
                    reply.writeNoException();
                    return true;
                }
                // No braces are needed here because, unlike the cases above, these cases declare
                // no local variables.
                case TRANSACTION_startLogin:
                    data.enforceInterface(DESCRIPTOR);
                    startLogin();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateWebWhiteList:
                    data.enforceInterface(DESCRIPTOR);
                    // The list arrives as one string, possibly null, and is passed on as it is.
                    updateWebWhiteList(data.readString());
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallbackHandle {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void showToast(String text, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    data.writeInt(type);
                    // Flags 0 make this a blocking call: it returns after the other side's
                    // showToast has run and the reply has been written.
                    mRemote.transact(TRANSACTION_showToast, data, reply, 0);
                    // Rethrows any exception the remote side reported instead of writeNoException.
                    reply.readException();
                } finally {
                    // Finally returns both parcels to the pool even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showDialog(String message, String title, String positiveBtnText,
                                   String negativeBtnText, IDialogClickListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    data.writeString(title);
                    data.writeString(positiveBtnText);
                    data.writeString(negativeBtnText);
                    // A null listener goes as a null binder, which the receiving side turns back
                    // into null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_showDialog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startLogin() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the token, since startLogin has no arguments.
                    mRemote.transact(TRANSACTION_startLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateWebWhiteList(String list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(list);
                    mRemote.transact(TRANSACTION_updateWebWhiteList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implemented by the Stub subclass in the receiving process; through a Proxy, each method can
     * throw RemoteException when the call can't be delivered, for instance after the other process
     * has died.
     */
    void showToast(String text, int type) throws RemoteException;

    void showDialog(String message, String title, String positiveBtnText, String negativeBtnText,
                    IDialogClickListener listener) throws RemoteException;

    void startLogin() throws RemoteException;

    void updateWebWhiteList(String list) throws RemoteException;
}
