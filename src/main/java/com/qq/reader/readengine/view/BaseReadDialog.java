package com.qq.reader.readengine.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.readertask.protocol.MonthTicketVoteTask;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.readengine.R;
import com.qq.reader.view.ReaderAlertDialog;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * The reader's vote dialog for a book at a chapter: the kind's name (1 reward, 2 recommendation, any
 * other the month ticket), the user's month tickets left (the account figures the app keeps) and a
 * button that casts one. Signed out, casting asks for sign-in first; with no ticket left it says so
 * and sends nothing. Message 1230 to its handler closes it.
 */
public class BaseReadDialog {
    /** Which prompt was shown last ("2" the author card). */
    public static String lastShown = "";

    protected final Activity activity;
    protected final long bookId;
    protected final int chapterId;
    private final ReaderAlertDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1230) {
            dismiss();
            return true;
        }
        return false;
    });

    public BaseReadDialog(Activity activity, int kind, long bookId, int chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        int name = kind == 1 ? R.string.voteview_reward : kind == 2 ? R.string.voteveiw_recommend : R.string.voteview_month;
        this.dialog = new ReaderAlertDialog.Builder(activity).setTitle(name)
                .setMessage(LoginManager.Companion.isLogin() ? ticketsLeft() : activity.getString(R.string.vote_need_login))
                .setPositiveButton(R.string.vote_one_ticket, null)
                .setNegativeButton(R.string.alert_dialog_cancel, null).create();
    }

    public void show() {
        dialog.show();
        // set after show, once the button exists: a cast keeps the dialog open
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> cast());
    }

    /** The user's month tickets left, as the account figures say. */
    private String ticketsLeft() {
        return activity.getString(R.string.votemonth_leftticket, LoginManager.Companion.getLoginUser().getLeftMonthTicket());
    }

    private void cast() {
        if (!LoginManager.Companion.isLogin()) {
            // as the reader's paid actions: sign in, then the account figures give the tickets left
            if (activity instanceof ReaderBaseActivity) {
                ((ReaderBaseActivity) activity).setLoginNextTask(type -> {
                    if (type == 1) {
                        refreshTickets();
                    }
                });
                ((ReaderBaseActivity) activity).startLogin();
            }
            return;
        }
        UserAccount user = LoginManager.Companion.getLoginUser();
        if (user.getLeftMonthTicket() <= 0) {
            dialog.setMessage(activity.getString(R.string.vote_ticket_not_enough) + "\n" + ticketsLeft());
            return;
        }
        ReaderTaskManager.getInstance().addTask(new MonthTicketVoteTask(bookId, chapterId, new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String str, long time) {
                try {
                    JSONObject json = new JSONObject(str);
                    int code = json.optInt("code", -1);
                    handler.post(() -> {
                        if (json.has("leftMTicket")) {
                            user.setLeftMonthTicket(json.optInt("leftMTicket"));
                        }
                        String said = code == 0 ? activity.getString(R.string.vote_success)
                                : json.optString("msg", activity.getString(R.string.vote_failed));
                        dialog.setMessage(said + "\n" + ticketsLeft());
                    });
                } catch (Exception e) {
                    Log.printErrStackTrace("BaseReadDialog", e, null, null);
                    onConnectionError(task, e);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                handler.post(() -> dialog.setMessage(activity.getString(R.string.vote_failed)));
            }
        }));
    }

    /** Asks for the signed-in user's account figures, then shows the tickets left. */
    private void refreshTickets() {
        ReaderProtocolTask2 task = new ReaderProtocolTask2();
        task.setCallback(new ReaderProtocolTask2.ProtocolTaskCallback() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskFinished(int ret, boolean isSuccess) {
                handler.post(() -> dialog.setMessage(isSuccess ? ticketsLeft() : activity.getString(R.string.vote_failed)));
            }
        });
        task.execute();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public Handler getHandler() {
        return handler;
    }

    /** The dialog's button of the given kind (DialogInterface.BUTTON_*). */
    public Button getHuaweiButton(int which) {
        TextView button = dialog.getButton(which);
        return button instanceof Button ? (Button) button : null;
    }

    /** Lays the Huawei-styled button out across the dialog. */
    public void setHuaweiButton(Button button) {
        if (button != null && button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) button.getLayoutParams()).weight = 1f;
        }
    }
}
