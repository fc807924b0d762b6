/*
 * Carries the playback service's commands and queries across processes with hand-written binder
 * marshalling. Each method has a transaction code: the Proxy writes the interface token and the
 * arguments into a Parcel and sends it, and the Stub's onTransact checks the token, reads the
 * arguments in the same order, calls the real method and writes back the result. Inside the
 * service's own process, asInterface hands out the service object itself, so no Parcel is used.
 * Both sides must agree on the codes and on the order and encoding of every argument and result,
 * so a change on one side must be made on the other as well.
 */
package com.qq.reader.audiobook.player.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qq.reader.entity.audio.player.core.SongInfo;

/**
 * The binder interface of the audio playback service (as aidl would generate it): the play list,
 * the position in it and the state of the player. The service returns a Stub from onBind; clients
 * turn the binder they get into this interface with Stub.asInterface.
 */
public interface IQQPlayerService extends IInterface {

    /**
     * QQPlayerService answers with its player's state, or 3 when it has no player.
     */
    int getPlayState() throws RemoteException;

    void prev() throws RemoteException;

    void next() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    void exit() throws RemoteException;

    SongInfo getCurrent() throws RemoteException;

    long getDuration() throws RemoteException;

    long getCurrTime() throws RemoteException;

    /**
     * The position travels as a long; the service shown here narrows it to int before seeking.
     */
    void seek(long position) throws RemoteException;

    int getCurPos() throws RemoteException;

    /**
     * In the service, this makes the index current and starts playing it from its start.
     */
    void playPos(int index) throws RemoteException;

    /**
     * In the service, this only moves the current index; nothing starts or stops.
     */
    void setPlayPos(int index) throws RemoteException;

    int size() throws RemoteException;

    /**
     * Sent over the wire as an int, 1 or 0.
     */
    boolean isPlayingOnTheSurface() throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    SongInfo[] getList() throws RemoteException;

    /**
     * The bundle may be null; a presence marker travels before it.
     */
    void setList(SongInfo[] infos, Bundle bundle) throws RemoteException;

    long getTotalLength() throws RemoteException;

    long getBufferLength() throws RemoteException;

    void becomingnoisy() throws RemoteException;

    void changePlayerSpeed(float speed) throws RemoteException;

    /**
     * The base class the service extends. The constructor registers this object under DESCRIPTOR,
     * so queryLocalInterface can find it in the same process.
     */
    abstract class Stub extends Binder implements IQQPlayerService {
        /**
         * Written first into every request and checked by enforceInterface, so both sides must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.qq.reader.audiobook.player.core.IQQPlayerService";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION in method order. onTransact's
         * range check uses the first and the last code, so a new method must take the next number
         * after changePlayerSpeed and move that bound.
         */
        static final int TRANSACTION_getPlayState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_prev = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_exit = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getCurrent = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCurrTime = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCurPos = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_playPos = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setPlayPos = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_size = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_isPlayingOnTheSurface = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setPlayMode = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getList = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setList = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getTotalLength = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getBufferLength = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_becomingnoisy = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_changePlayerSpeed = IBinder.FIRST_CALL_TRANSACTION + 23;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service itself in its own process, else a proxy that calls it over binder. */
        public static IQQPlayerService asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            // This finds the object attached in the constructor only when the binder lives in this
            // process.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQQPlayerService) {
                return (IQQPlayerService) local;
            }
            // For a remote binder, every call from here on goes through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is the framework's request for the descriptor. It carries no interface token,
            // so it is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_getPlayState || code > TRANSACTION_changePlayerSpeed) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws when the caller wrote a different interface token, so no method runs for a
            // foreign request.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Cases that return a value write the no-exception header, then the value, and
                // return at once, skipping the shared tail.
                case TRANSACTION_getPlayState:
                    int state = getPlayState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                // Void cases break to the shared tail, which writes only the header.
                case TRANSACTION_prev:
                    prev();
                    break;
                case TRANSACTION_next:
                    next();
                    break;
                case TRANSACTION_play:
                    play();
                    break;
                case TRANSACTION_pause:
                    pause();
                    break;
                case TRANSACTION_resume:
                    resume();
                    break;
                case TRANSACTION_stop:
                    stop();
                    break;
                case TRANSACTION_exit:
                    exit();
                    break;
                case TRANSACTION_getCurrent:
                    SongInfo current = getCurrent();
                    reply.writeNoException();
                    // A 1 or 0 marker tells the proxy whether a SongInfo follows; 0 becomes null
                    // on its side.
                    if (current != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
                        current.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getDuration:
                    long duration = getDuration();
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                case TRANSACTION_getCurrTime:
                    long time = getCurrTime();
                    reply.writeNoException();
                    reply.writeLong(time);
                    return true;
                case TRANSACTION_seek:
                    // Reads the long that Proxy.seek wrote after the token.
                    seek(data.readLong());
                    break;
                case TRANSACTION_getCurPos:
                    int pos = getCurPos();
                    reply.writeNoException();
                    reply.writeInt(pos);
                    return true;
                case TRANSACTION_playPos:
                    playPos(data.readInt());
                    break;
                case TRANSACTION_setPlayPos:
                    setPlayPos(data.readInt());
                    break;
                case TRANSACTION_size:
                    int size = size();
                    reply.writeNoException();
                    reply.writeInt(size);
                    return true;
                case TRANSACTION_isPlayingOnTheSurface:
                    boolean playing = isPlayingOnTheSurface();
                    reply.writeNoException();
                    // The boolean is encoded as 1 or 0; the proxy treats any nonzero value as
                    // true.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_setPlayMode:
                    setPlayMode(data.readInt());
                    break;
                case TRANSACTION_getList:
                    SongInfo[] list = getList();
                    reply.writeNoException();
                    // writeTypedArray also handles a null array and null entries, which
                    // createTypedArray on the proxy side turns back into nulls.
                    reply.writeTypedArray(list, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_setList:
                    // The read order is the typed array, then the bundle marker, then the bundle,
                    // which is exactly what Proxy.setList writes.
                    SongInfo[] infos = data.createTypedArray(SongInfo.CREATOR);
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    setList(infos, bundle);
                    break;
                case TRANSACTION_getTotalLength:
                    long total = getTotalLength();
                    reply.writeNoException();
                    reply.writeLong(total);
                    return true;
                case TRANSACTION_getBufferLength:
                    long buffered = getBufferLength();
                    reply.writeNoException();
                    reply.writeLong(buffered);
                    return true;
                case TRANSACTION_becomingnoisy:
                    becomingnoisy();
                    break;
                case TRANSACTION_changePlayerSpeed:
                    changePlayerSpeed(data.readFloat());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // The shared tail for void methods: only the header, which the proxy's readException
            // consumes.
            reply.writeNoException();
            return true;
        }

        /**
         * The client side. It is made for each asInterface call on a binder from another process
         * and holds nothing but that binder.
         */
        private static class Proxy implements IQQPlayerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy.
                return remote;
            }

            /** Sends the call with the arguments written by args; the reply is read by the caller. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // On success the caller owns the returned reply and must recycle it.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make the call synchronous: this thread blocks until the service's
                    // onTransact has returned.
                    remote.transact(code, data, reply, 0);
                    // Consumes the header that onTransact wrote and rethrows any exception sent
                    // back in its place.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here, since no caller will receive it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is always recycled here, even on success, so callers must not
                    // touch data after passing it in.
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token that enforceInterface checks on the other side.
             */
            private Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                // A void call only checks the reply header, then recycles the reply.
                call(code, data).recycle();
            }

            private int callInt(int code) throws RemoteException {
                Parcel reply = call(code, request());
                try {
                    // The single int written after the header by the matching Stub case.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private long callLong(int code) throws RemoteException {
                Parcel reply = call(code, request());
                try {
                    // The single long written after the header by the matching Stub case.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getPlayState() throws RemoteException {
                return callInt(TRANSACTION_getPlayState);
            }

            @Override
            public void prev() throws RemoteException {
                callVoid(TRANSACTION_prev, request());
            }

            @Override
            public void next() throws RemoteException {
                callVoid(TRANSACTION_next, request());
            }

            @Override
            public void play() throws RemoteException {
                callVoid(TRANSACTION_play, request());
            }

            @Override
            public void pause() throws RemoteException {
                callVoid(TRANSACTION_pause, request());
            }

            @Override
            public void resume() throws RemoteException {
                callVoid(TRANSACTION_resume, request());
            }

            @Override
            public void stop() throws RemoteException {
                callVoid(TRANSACTION_stop, request());
            }

            @Override
            public void exit() throws RemoteException {
                callVoid(TRANSACTION_exit, request());
            }

            @Override
            public SongInfo getCurrent() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCurrent, request());
                try {
                    // A marker of 0 means the service had no current song.
                    return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                return callLong(TRANSACTION_getDuration);
            }

            @Override
            public long getCurrTime() throws RemoteException {
                return callLong(TRANSACTION_getCurrTime);
            }

            @Override
            public void seek(long position) throws RemoteException {
                Parcel data = request();
                data.writeLong(position);
                callVoid(TRANSACTION_seek, data);
            }

            @Override
            public int getCurPos() throws RemoteException {
                return callInt(TRANSACTION_getCurPos);
            }

            @Override
            public void playPos(int index) throws RemoteException {
                Parcel data = request();
                data.writeInt(index);
                callVoid(TRANSACTION_playPos, data);
            }

            @Override
            public void setPlayPos(int index) throws RemoteException {
                Parcel data = request();
                data.writeInt(index);
                callVoid(TRANSACTION_setPlayPos, data);
            }

            @Override
            public int size() throws RemoteException {
                return callInt(TRANSACTION_size);
            }

            @Override
            public boolean isPlayingOnTheSurface() throws RemoteException {
                // Any nonzero value reads as true, matching the Stub's 1 or 0.
                return callInt(TRANSACTION_isPlayingOnTheSurface) != 0;
            }

            @Override
            public void setPlayMode(int mode) throws RemoteException {
                Parcel data = request();
                data.writeInt(mode);
                callVoid(TRANSACTION_setPlayMode, data);
            }

            @Override
            public SongInfo[] getList() throws RemoteException {
                Parcel reply = call(TRANSACTION_getList, request());
                try {
                    // Gives null when the service sent a null array.
                    return reply.createTypedArray(SongInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void setList(SongInfo[] infos, Bundle bundle) throws RemoteException {
                Parcel data = request();
                // Flags 0, because this is an argument rather than a return value.
                data.writeTypedArray(infos, 0);
                // The presence marker that the Stub reads before deciding whether to read a
                // bundle.
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                callVoid(TRANSACTION_setList, data);
            }

            @Override
            public long getTotalLength() throws RemoteException {
                return callLong(TRANSACTION_getTotalLength);
            }

            @Override
            public long getBufferLength() throws RemoteException {
                return callLong(TRANSACTION_getBufferLength);
            }

            @Override
            public void becomingnoisy() throws RemoteException {
                callVoid(TRANSACTION_becomingnoisy, request());
            }

            @Override
            public void changePlayerSpeed(float speed) throws RemoteException {
                Parcel data = request();
                // Written after the token; the Stub reads it with readFloat.
                data.writeFloat(speed);
                callVoid(TRANSACTION_changePlayerSpeed, data);
            }
        }
    }
}
