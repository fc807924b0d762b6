// Stand-in for the ColorOS push SDK's PushService (com.coloros.mcssdk, not served by any registry): the
// service whose three callbacks the app overrides (com.qq.reader.common.PushMessageService). The push
// channel that calls them can't be had; the default handling of each callback does nothing.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b;
import com.coloros.mcssdk.e.d;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, b message) {
    }

    public void a(Context context, a_2 message) {
    }

    public void a(Context context, d message) {
    }
}
