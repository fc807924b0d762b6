/*
 * Wraps ToastMaker in short calls: show, showToast and the short variants give LENGTH_SHORT
 * toasts, the long ones LENGTH_LONG, each a new toast. Only showSingletonToast keeps state, one
 * static toast that it cancels before replacing.
 */
package com.qq.reader.core.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.toast.ToastMaker;

/**
 * One-line toasts over ToastMaker.
 */
public class ToastHelper {
    /**
     * The toast last shown by showSingletonToast; read and replaced only under the class lock its
     * synchronized method takes.
     */
    private static ToastMaker singleton;

    public static void show(Context context, CharSequence text) {
        showShortToast(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        showShortToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        showShortToastRes(context, resId);
    }

    public static void showShortToast(Context context, CharSequence text) {
        ToastMaker.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastRes(Context context, int resId) {
        ToastMaker.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, CharSequence text) {
        ToastMaker.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastRes(Context context, int resId) {
        ToastMaker.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** Shows the text in one shared toast, replacing what that toast showed before. */
    public static synchronized void showSingletonToast(Context context, CharSequence text, int duration) {
        // Cancelling the previous toast first means only the newest text stays on screen.
        if (singleton != null) {
            singleton.cancel();
        }
        singleton = ToastMaker.makeText(context, text, duration);
        singleton.show();
    }

    /** Shows the string on the activity in front, or with the application when there is none. */
    public static void showToastOnCurrentActivity(int resId) {
        BaseApplication app = BaseApplication.getInstance();
        Activity current = app.getCurrentShowActivity();
        // A finishing activity is skipped as well as a missing one, and the application context
        // carries the toast then.
        Context context = current != null && !current.isFinishing() ? current : app;
        showShortToastRes(context, resId);
    }
}
