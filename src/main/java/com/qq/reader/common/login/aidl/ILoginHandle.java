/*
 * Defines a cross-process Binder interface for reading and pushing login state. Stub is the
 * receiving side: onTransact checks the descriptor token, dispatches transaction codes 1 to 3 to
 * the abstract methods and writes their results. Proxy is the calling side: it marshals arguments
 * into a Parcel, calls transact and unmarshals the reply. asInterface picks between them,
 * returning an in-process object directly and wrapping a remote binder in a Proxy. Both sides must
 * write and read values in the same order, and a nullable LoginUserBean is framed by an int flag,
 * 1 followed by the bean or 0 alone.
 */
package com.qq.reader.common.login.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ILoginHandle extends IInterface {

    abstract class Stub extends Binder implements ILoginHandle {
        /**
         * Both sides send and check this token; enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.qq.reader.common.login.aidl.ILoginHandle";
        /**
         * Codes start at 1, matching IBinder.FIRST_CALL_TRANSACTION; the Stub switch and the Proxy
         * calls must use the same numbers.
         */
        static final int TRANSACTION_getLoginUserBean = 1;
        static final int TRANSACTION_isLogin = 2;
        static final int TRANSACTION_syncUserInfo = 3;

        /**
         * Attaching the local interface lets queryLocalInterface in asInterface find this object
         * when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local binder is returned as is, so calls skip parceling; any other binder is wrapped
         * in a Proxy.
         */
        public static ILoginHandle asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILoginHandle) return (ILoginHandle) iin;
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers interface queries with the descriptor string; codes not listed fall
                // through to Binder.onTransact.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getLoginUserBean: {
                    data.enforceInterface(DESCRIPTOR);
                    LoginUserBean _result = getLoginUserBean();
                    // writeNoException must come first so the Proxy's readException finds no error
                    // before the result.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // The return-value flag tells the bean it is being written as a reply.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLogin();
                    reply.writeNoException();
                    reply.writeInt((_result) ? 1 : 0);
                    return true;
                }

                case TRANSACTION_syncUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    LoginUserBean _arg0;
                    // Reads the null flag Proxy.syncUserInfo writes; 0 delivers null to the
                    // implementation.
                    if (data.readInt() != 0) {
                        _arg0 = LoginUserBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    syncUserInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the calling process and turns each interface call into one blocking transact on
         * the remote binder.
         */
        private static class Proxy implements ILoginHandle {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public LoginUserBean getLoginUserBean() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                LoginUserBean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLoginUserBean, _data, _reply, 0);
                    // Rethrows, in this process, an exception the remote side wrote into the
                    // reply.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = LoginUserBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the Stub writes 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void syncUserInfo(LoginUserBean bean) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 then the bean, or 0 alone, mirroring the framing the Stub reads.
                    if (bean != null) {
                        _data.writeInt(1);
                        bean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a synchronous call that waits for the reply.
                    mRemote.transact(TRANSACTION_syncUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implemented by a Stub subclass in the serving process; through a Proxy each call can throw
     * RemoteException when the transaction fails.
     */
    LoginUserBean getLoginUserBean() throws RemoteException;

    boolean isLogin() throws RemoteException;

    void syncUserInfo(LoginUserBean b) throws RemoteException;
}
