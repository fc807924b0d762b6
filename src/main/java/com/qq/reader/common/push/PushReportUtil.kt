/*
 * Records push-click statistics on OPPO devices when an activity is opened from a push message,
 * and copies that message into the intent under the "pushmsg" key.
 */
package com.qq.reader.common.push

import android.content.Intent
import com.qq.reader.common.utils.Utility
import com.qq.reader.common.utils.RomUtils
import com.qq.reader.pref.BadgePrefs
import com.tencent.mars.xlog.Log

object PushReportUtil {
    private var TAG = "PushReportUtil"

    fun reportPush(intent:Intent?,pushMsg:String?){
        // Nothing is reported if either argument is null, and on non-OPPO devices the method does
        // nothing at all.
        if (intent ==null || pushMsg == null)
            return
        if (RomUtils.isOppo()) {
            intent?.action?.run {
                if (this == "com.qq.reader.oppo.push") {
                    BadgePrefs.setTouchuanMessage(false)
                }
            }
            intent?.apply {
                try {
                    // The statistics and the extra are added only when the intent already carries
                    // extras, and failures are logged rather than thrown.
                    extras?.run {
                        Log.d(TAG, "jump from SplashActivity$pushMsg");
                        Utility.statPushClick(pushMsg)
                        Utility.statPushWhenFirstStartToday(pushMsg, intent)
                        putExtra("pushmsg", pushMsg)
                    }

                } catch (e:Exception) {
                    Log.printErrStackTrace("SplashActivity", e, null, null)
                    e.printStackTrace();
                }
            }
        }
    }
}
