package com.qq.reader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ReaderServer;

/**
 * The start command (README): starts the program from its launcher intent under Robolectric, as a user
 * would on first run (agrees to the terms, leaves the guide), prints the views of each screen it
 * reaches and saves a screenshot of it under target/screens/. Not part of the test run. The phone is the
 * host's, as in the tests: the account app's stand-in is on it, signed out (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchProgram {

    @BeforeClass
    public static void startServer() {
        // before the application starts: it reads the proxy setting when it builds its HTTP client
        ReaderServer.start();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int step = 0; intent != null && step < 5; step++) {
            activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                if (dialog instanceof ReaderAlertDialog) {
                    ((ReaderAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                } else {
                    dialog.cancel(); // a tip: the user taps it away
                }
            }
            View enter = activity.findViewById(R.id.guide_enter);
            if (enter != null) {
                show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                enter.performClick();
            }
            // the app's own threads (ads, start-up requests) work while the main looper runs
            long end = System.currentTimeMillis() + 20000;
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // the main screen's start-up requests go out on the app's threads
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        System.out.println("== requests the server stand-in received");
        for (ReaderServer.Request request : ReaderServer.start().requests()) {
            System.out.println("  " + request.method + " " + request.host + request.path);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root, "  ");
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name.replace(' ', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
