package com.qq.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.IntentRouter;
import com.qq.reader.common.mark.Mark;

/**
 * Opened from a download notification (NotificationHelper): tags 25 (chapters downloaded) and 2
 * (a book downloaded) open that book in the reader; tag 3 (several books) opens the main screen.
 * It shows nothing itself and closes at once.
 */
public class SwitchViewActivity extends Activity {

    /** The intent of the last download-finished notification, set by NotificationHelper. */
    public static Intent lastNotificationIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent from = getIntent();
        byte tag = from.getByteExtra("notification_tag", (byte) 0);
        Mark mark = from.getParcelableExtra("com.qq.reader.mark");
        if ((tag == 25 || tag == 2) && mark != null) {
            Intent intent = new Intent();
            intent.putExtra("com.qq.reader.mark", mark);
            IntentRouter.route(intent, this);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
