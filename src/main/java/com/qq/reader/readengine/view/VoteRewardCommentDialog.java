/*
 * Shows a dialog asking for a comment after a vote reward, checks the text, and submits it with
 * one network task. The constructor stores the target, reward id and extra text, creates
 * weakHandler, builds the dialog, and calls initView, which shows the dialog at once. The submit
 * button validates the length and the network, then adds a VoteRewardCommentTask whose callbacks
 * report through postToast. Only a response with code 0 closes the dialog, 200 ms after the
 * success toast. Every toast goes through weakHandler rather than straight to the toast API.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.common.readertask.protocol.VoteRewardCommentTask;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.view.ClearEditText;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.core.utils.WeakHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票后填写评论的弹窗
 */
public class VoteRewardCommentDialog implements Handler.Callback {
    protected ReaderDialog commentDialog;
    private Activity activity;
    private View contentView;
    private TextView extraInfoView;
    private ClearEditText commentEdit;
    private String targetId;
    private long rewardId;
    private String extraInfo;
    /**
     * Posts the toast runnables and the delayed cancel; this object is its callback.
     */
    private WeakHandler weakHandler;

    public VoteRewardCommentDialog(Activity activity, String targetId, long rewardId, String extraInfo){
        this.activity = activity;
        this.targetId = targetId;
        this.rewardId = rewardId;
        this.extraInfo = extraInfo;
        this.weakHandler = new WeakHandler(this);
        // The message is empty because the content comes from setCustomView in initView.
        this.commentDialog = new ReaderAlertDialog.Builder(activity).setMessage("").create();
        this.commentDialog.setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(ReaderResources.LayoutRes2.view_reward_sucess_dialog, null);
        extraInfoView = contentView.findViewById(ReaderResources.IdRes2.extra_info);
        commentEdit = contentView.findViewById(ReaderResources.IdRes2.vote_comment);
        // The extra text view is made visible only when extra text is present; otherwise it keeps
        // the visibility set in the layout.
        if(!CommonUtility.isNullString(extraInfo)) {
            extraInfoView.setVisibility(View.VISIBLE);
            extraInfoView.setText(extraInfo);
        }
        commentEdit.setFocusChangeListener(hasFocus -> onFocusChanged(hasFocus));
        commentDialog.setCustomView(contentView);
        // No listener is passed here. The real one is set on the button after show, because the
        // button is fetched from the shown dialog; each of its failure paths only toasts and
        // leaves the dialog open.
        commentDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(ReaderResources.StringRes2.vote_comment_commit), (DialogInterface.OnClickListener)null);
        commentDialog.show();
        commentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String voteComment = commentEdit.getText().toString();
                //用户只输入了空白字符
                if(!CommonUtility.isNullString(voteComment) && CommonUtility.isNullString(voteComment.trim())){
                    postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.votereward_content_not_enough));
                }else {
                    voteComment=voteComment.trim();
                    voteComment = CommonUtility.isNullString(voteComment) ? commentEdit.getHint().toString().trim() : voteComment;
                    // The trimmed text must be 5 to 500 characters long: "good" (4) is rejected
                    // and "great" (5) is sent. A hint used in place of empty text is held to the
                    // same bounds.
                    if (voteComment.length() < 5) {
                        postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.votereward_content_not_enough));
                    } else if (voteComment.length() > 500) {
                        postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.votereward_content_limit));
                    } else if (!NetworkUtil.isNetworkAvailable()) {
                        postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.net_error_tip));
                    } else {
                        //提交评论
                        VoteRewardCommentTask mTask = new VoteRewardCommentTask(rewardId, targetId, voteComment, new ReaderProtocolTaskListener() {

                            @Override
                            public void onConnectionRecieveData(ReaderProtocolTask finishedTask, String response, long dataSize) {
                                // a comment the server turns down (code other than 0) keeps the dialog open with its text
                                try {
                                    JSONObject result = new JSONObject(response);
                                    if (result.optInt("code") != 0) {
                                        postToast(result.optString("msg", activity.getApplicationContext().getString(ReaderResources.StringRes2.net_error_tip)));
                                        return;
                                    }
                                } catch (JSONException e) {
                                    postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.net_error_tip));
                                    return;
                                }
                                postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.votereward_commit_success));
                                // The success toast is posted first, and the cancel follows 200 ms
                                // later on the same handler.
                                weakHandler.postDelayed(()->cancelDialog(),200);

                            }

                            private void cancelDialog() {
                                commentDialog.cancel();
                            }


                            @Override
                            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                                // On a connection error the dialog stays open with the typed text,
                                // so the user can submit again.
                                postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.net_error_tip));

                            }
                        });
                        ReaderTaskManager.getInstance().addTask(mTask);



                    }
                }
            }

        });
    }

    private void onFocusChanged(boolean hasFocus) {
        if(hasFocus){
            // Focus in the comment field sets this dialog window to keep the soft keyboard
            // visible.
            commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showToast(String msg){

        ToastMaker.makeToast(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only runnables are posted through weakHandler, never messages, so this callback handles
        // nothing and returns false.
        return false;
    }

    protected void postToast(String txt) {
       // Posting puts the toast on the handler's thread, so postToast can be called from whatever
       // thread a callback runs on.
       weakHandler.post(()->showToast(txt));

    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Cuts text beyond 500 characters and warns: a 510-character paste keeps the first
            // 500. The delete fires this watcher again, but the length is then 500, so it stops
            // there.
            if (s.toString().length() > 500) {
                s.delete(500, s.toString().length());
                postToast(activity.getApplicationContext().getString(ReaderResources.StringRes2.votereward_content_limit));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


}
