package com.qq.reader.plugin.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder of TtsFakeService (AIDL interface without calls, written out by hand): binding only
 * keeps the read-aloud service alive.
 */
public interface ITtsFakeService extends IInterface {

    abstract class Stub extends Binder implements ITtsFakeService {
        private static final String DESCRIPTOR = "com.qq.reader.plugin.tts.ITtsFakeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITtsFakeService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ITtsFakeService ? (ITtsFakeService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
