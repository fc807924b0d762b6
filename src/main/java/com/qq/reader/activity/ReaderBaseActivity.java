package com.qq.reader.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.oppo.book.R;
import com.qq.reader.actionbar.ActivityDelegate;
import com.qq.reader.actionbar.ActivityOptions;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.core.utils.PermissionManager;
import com.qq.reader.core.utils.PresenterContract;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.widget.ReaderActionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Base of the app's screens. It gives them a main-thread handler that ends in handleMessageImp,
 * the title bar of their layout (getReaderActionBar), dialogs kept in a fragment
 * (showFragmentDialog builds them through createDialog), the action to run after a login
 * (mLoginNextTask, run when the login broadcast arrives), the permission check on resume and
 * a swipe from the left edge that closes the screen.
 */
public class ReaderBaseActivity extends AppCompatActivity implements Handler.Callback, ActivityOptions {
    /** Set when the signed-in account changes; MainTabManager then refreshes the store tab. */
    public static boolean isLastLoginState = false;
    /** Set by the chapter download screens when a download succeeded; the reader then redraws. */
    protected static boolean isDownloadSucess = false;

    protected Context mContext;
    protected WeakHandler mHandler;
    /** Run once with the login result (1 success, 2 failure) when the next login ends. */
    public LoginTask mLoginNextTask;
    /** False skips the slide transition of the next start of a screen. */
    protected boolean mUseAnimation = true;

    private ReaderActionBar readerActionBar;
    private ActivityDelegate activityDelegate;
    private final ArrayList<PresenterContract.Callback2> presenters = new ArrayList<>();

    private boolean swipeBackEnabled = true;
    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("loginSuccess", false);
            if (success) {
                excuteOnSwitchAccount(context);
            }
            LoginTask task = mLoginNextTask;
            if (task != null) {
                mLoginNextTask = null;
                task.doTask(success ? 1 : 2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mHandler = new WeakHandler(this);
        activityDelegate = new ActivityDelegate(this);
        super.onCreate(savedInstanceState);
        if (getImmerseMode() != -1) {
            activityDelegate.applyStatusType();
        }
        registerReceiver(loginReceiver, new IntentFilter("com.qq.reader.loginok"),
                CommonConstant.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        activityDelegate.applyActionBar(getDelegate());
        buildTitleBarMenu();
    }

    /**
     * The actions of the screen's title bar (ReaderActionBar) come from its options menu. Without a
     * system action bar that menu is built only when the menu key asks for it, so it is built here
     * with the screen.
     */
    private void buildTitleBarMenu() {
        if (getSupportActionBar() != null || findViewById(R.id.commonTitlerLayout) == null) {
            return;
        }
        Menu menu = new MenuBuilder(this);
        if (onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)) {
            onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needCheckPermissions() && !PermissionManager.skipCheck) {
            showAuthorityDialog();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        mHandler.removeCallbacksAndMessages(null);
        for (PresenterContract.Callback2 presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
        super.onDestroy();
    }

    // The title bar is looked up in the layout, so it is built again each time content is set.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        readerActionBar = new ReaderActionBar(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        readerActionBar = new ReaderActionBar(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        readerActionBar = new ReaderActionBar(this);
    }

    /**
     * The title bar of the current layout; null until content has been set.
     */
    public ReaderActionBar getReaderActionBar() {
        return readerActionBar;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return handleMessageImp(msg);
    }

    /**
     * Messages sent to mHandler; returns true when handled.
     */
    protected boolean handleMessageImp(Message msg) {
        return false;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Keeps a presenter of this screen; it is released when the screen is destroyed.
     */
    public void addPresenterToList(PresenterContract.Callback2 presenter) {
        presenters.add(presenter);
    }

    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isInMulti() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    public void showToast(String msg) {
        ToastHelper.showShortToast(this, msg);
    }

    public boolean readerRequestWindowFeature(int featureId) {
        return supportRequestWindowFeature(featureId);
    }

    /**
     * 1: immersive (content under the status bar), 0: plain, -1: the status bar is left as it is.
     */
    public int getImmerseMode() {
        return 0;
    }

    /**
     * Whether an immersive screen lays its content out under the status bar.
     */
    protected boolean isLayoutFillWindow() {
        return true;
    }

    public boolean needCheckPermissions() {
        return true;
    }

    /**
     * Asks for the permissions the app needs; nothing is shown when all are granted.
     */
    public void showAuthorityDialog() {
        PermissionManager.getInstance().requestPermissions(this, PermissionManager.REQUIRED_PERMISSIONS);
    }

    public boolean isNeedDismissSignDialog() {
        return true;
    }

    @Override
    public boolean isShowMenuDescription() {
        return false;
    }

    @Override
    public boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    public int getStatusType() {
        return getImmerseMode() == 1 && isLayoutFillWindow() ? 2 : 0;
    }

    @Override
    public boolean isTitleNeedUpdate() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; other items may toast their title (isShowMenuDescription).
        activityDelegate.handleMenuItem(item);
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- login ----

    public void setLoginNextTask(LoginTask task) {
        mLoginNextTask = task;
    }

    public void startLogin() {
        OtherLoginHelper.getInstance(this).login(this, null);
    }

    /**
     * Logs in, then sends message what to mHandler if the login succeeded.
     */
    public void loginWithTask(final int what) {
        mLoginNextTask = new LoginTask() {
            @Override
            public void doTask(int loginType) {
                if (loginType == 1 && mHandler != null) {
                    mHandler.sendEmptyMessage(what);
                }
            }
        };
        startLogin();
    }

    /**
     * Called when a login has succeeded, so the account may have changed.
     */
    public void excuteOnSwitchAccount(Context context) {
        isLastLoginState = true;
    }

    // ---- dialogs ----

    /**
     * Builds the dialog with the given id for showFragmentDialog; null shows nothing.
     */
    protected Dialog createDialog(int id, Bundle args) {
        return null;
    }

    public void showFragmentDialog(int id) {
        showFragmentDialog(id, null);
    }

    /**
     * Shows the dialog that createDialog builds for id, kept in a fragment so it survives a
     * configuration change.
     */
    public void showFragmentDialog(int id, Bundle args) {
        if (isFinishing()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        ReaderDialogFragment fragment = ReaderDialogFragment.newInstance(id, args);
        manager.beginTransaction().add(fragment, "fragment_dialog_" + id).commitAllowingStateLoss();
    }

    /**
     * A dialog shown by showFragmentDialog was cancelled.
     */
    protected void onFragmentDialgoCancel(DialogInterface dialog) {
    }

    public static class ReaderDialogFragment extends DialogFragment {

        private Dialog dialog;

        static ReaderDialogFragment newInstance(int id, Bundle args) {
            ReaderDialogFragment fragment = new ReaderDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("dialog_id", id);
            arguments.putBundle("dialog_args", args);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getActivity() instanceof ReaderBaseActivity) {
                Bundle arguments = getArguments();
                dialog = ((ReaderBaseActivity) getActivity()).createDialog(
                        arguments.getInt("dialog_id"), arguments.getBundle("dialog_args"));
            }
            if (dialog == null) {
                // Nothing to show for this id.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            } else {
                // The fragment sets the dialog's cancelable flag from its own, so it takes the
                // one that createDialog chose.
                setCancelable(isDialogCancelable(dialog));
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (getActivity() instanceof ReaderBaseActivity) {
                ((ReaderBaseActivity) getActivity()).onFragmentDialgoCancel(dialog);
            }
        }

        private static boolean isDialogCancelable(Dialog dialog) {
            try {
                Field field = Dialog.class.getDeclaredField("mCancelable");
                field.setAccessible(true);
                return field.getBoolean(dialog);
            } catch (Exception e) {
                return true;
            }
        }
    }

    // ---- transitions ----

    public void disableUseAnimation() {
        mUseAnimation = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if (mUseAnimation) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // Skips this one start only.
            mUseAnimation = true;
        }
    }

    /**
     * Starts the screen with the given enter and exit animations.
     */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        super.startActivityForResult(intent, -1, null);
        overridePendingTransition(enterAnim, exitAnim);
    }

    // ---- swipe back ----

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
        swipeTracking = false;
    }

    /**
     * A swipe that starts at the left edge and moves right over a third of the width closes the
     * screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeBackEnabled) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeTracking = event.getX() <= edge;
                    swipeStartX = event.getX();
                    swipeStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (swipeTracking) {
                        swipeTracking = false;
                        float dx = event.getX() - swipeStartX;
                        float dy = Math.abs(event.getY() - swipeStartY);
                        int width = getWindow().getDecorView().getWidth();
                        if (width > 0 && dx > width / 3f && dy < dx / 2) {
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
