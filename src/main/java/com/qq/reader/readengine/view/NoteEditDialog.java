/*
 * Presents a full-screen dialog for writing a note, with a save button that hands the trimmed text
 * to a NoteSaveListener and a back button that closes it without saving. The constructor does all
 * setup inside one null check on mDialog: it stretches the window to the display, makes it resize
 * for the soft keyboard, and looks up the title, input and buttons. Save and back both hide the
 * keyboard and cancel the dialog 500 ms later. On OPPO ROMs it also shows the common title bar
 * without its divider, shows a character counter once input passes 900 characters and opens the
 * keyboard after a delay. setNoteText fills the field with the cursor at the end; setSaveListener
 * must be called before save is tapped.
 */
package com.qq.reader.readengine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.R;
import com.qq.reader.view.BaseDialog;

public class NoteEditDialog extends BaseDialog {
    /**
     * Kept together with context as the same object; context is used for the input method service.
     */
    private Activity activity = null;

    Context context;


    private EditText editText = null;//留言输入框
    private TextView wordCountView = null;//文字计数


    /**
     * 顶部返回按钮
     */
    private ImageView backButton;

    /**
     * 顶部保存按钮
     */
    private TextView saveButton;


    public NoteEditDialog(Activity activity) {
        this.activity = activity;
        this.context = activity;

        // Every view lookup the other methods depend on happens only inside this check.
        if (mDialog == null) {

            initDialog(activity, null, R.layout.remark_dialog, 0, false);
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The window takes the full display size in pixels, for example a 1080 by 2340 display
            // gives a 1080 by 2340 window.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            mDialog.getWindow().setAttributes(params);
            // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the input and
            // counter stay above it.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mDialog.getWindow().setWindowAnimations(com.qq.reader.resources.R.style.Animation_downFadeIn);
            // the night mask would take its words below 4.5:1 (保存's green above all): it lies on the divider alone
            getNightModeUtil().registerView(R.id.black_divider);

            // On OPPO the common title layout is shown while its own divider inside it is hidden.
            if (RomUtils.isOppo()){
                View rv = mDialog.findViewById(R.id.commonTitlerLayout);
                rv.setVisibility(View.VISIBLE);
                View rvDivider = rv.findViewById(R.id.black_divider);
                rvDivider.setVisibility(View.GONE);
            }

            //标题
            TextView title = mDialog.findViewById(R.id.profile_header_title);
            title.setText(R.string.common_note);

            //输入框
            editText = mDialog.findViewById(R.id.remark_edit_text);
            editText.setHint(R.string.note_no_date_in_edit);
            // The counter and automatic keyboard exist only on OPPO; elsewhere wordCountView is
            // never looked up and no watcher is added.
            if (RomUtils.isOppo()){
				wordCountView = mDialog.findViewById(R.id.remark_text_count);
				editText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						int editLength = s.length();
						// Example: 901 characters show "901/1000" and add 18 dp bottom padding so
						// text does not run under the counter; 900 or fewer hide it and clear the
						// padding. The 1000 is only label text; this watcher does not cut the
						// input.
						if (editLength > 900) {
							wordCountView.setVisibility(View.VISIBLE);
							wordCountView.setText(s.length() + "/1000");
							editText.setPadding(0, 0, 0, com.qq.reader.common.utils.CommonUtility.dip2px(18f));
						}else{
							wordCountView.setVisibility(View.GONE);
							editText.setPadding(0, 0, 0, 0);
						}
					}
				});
				showKeyboard();
			}


            //顶部保存按钮
            saveButton = mDialog.findViewById(R.id.profile_header_right_button);
            // The colour is set on every ROM, while the label is replaced only off OPPO.
            saveButton.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(R.color.new_oppo_color_c301));
            saveButton.setVisibility(View.VISIBLE);
            if(!RomUtils.isOppo()){
                saveButton.setText(R.string.common_save);
            }
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is trimmed before it reaches the listener, so "  note " arrives as
                    // "note" and whitespace-only input arrives as an empty string.
                    saveListener.onSave(editText.getText().toString().trim());
                    hideKeyboard();
                    // Cancel is posted 500 ms later on a Handler bound to this thread's looper, so
                    // the keyboard hide request goes out before the window closes.
                    new Handler().postDelayed(this::cancelDialog, 500);
                }

                private void cancelDialog() {
                    NoteEditDialog.this.cancel();
                }
            });

            //顶部返回按钮
            backButton = mDialog.findViewById(R.id.profile_header_left_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    // Same closing sequence as save, but the listener is not called, so nothing is
                    // saved.
                    new Handler().postDelayed(this::cancelDialog, 500);
                }

                private void cancelDialog() {
                    NoteEditDialog.this.cancel();
                }
            });
        }
    }

    NoteSaveListener saveListener;

    public interface NoteSaveListener {
        public void onSave(String text);
    }

    /**
     * Does nothing when the input was never created; otherwise the cursor is put after the last
     * character.
     */
    public void setNoteText(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    public void setSaveListener(NoteSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Uses the input's window token, so it hides the keyboard that belongs to this dialog.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Focus is taken at once, while showSoftInput runs 1000 ms later from the input's own queue,
     * giving the window time to appear.
     */
    public void showKeyboard() {
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        }, 1000);
    }

}
