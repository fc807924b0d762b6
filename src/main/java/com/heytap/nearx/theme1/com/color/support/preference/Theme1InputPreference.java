/*
 * Edits one string setting in a single-line field that is kept across view rebinds. The
 * constructor builds one editText and reads content, hint and the ellipsize flag from XML.
 * onBindView moves that field into each newly bound row, posts a width-based shortening of long
 * text and installs a focus listener. While the field is focused, ContentWatcher copies edits into
 * content; when focus is lost, the value goes through callChangeListener and setContent, which
 * persists it and updates dependents, and the text is shortened again. content holds the full
 * value, while ellipsized records whether the field currently shows a shortened copy.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.compat.view.ViewCompatUtil;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1EditText;
import com.brivozo.R;

public class Theme1InputPreference extends Theme1Preference {
    /**
     * Full stored value; with ellipsize on it can differ from the field's text, which may hold a
     * shortened copy ending in "...".
     */
    private CharSequence content;
    private CharSequence hint;
    /**
     * When true, content is the source of truth and the unfocused field may show a shortened copy;
     * when false, the field's own text is the value. onBindView turns it off for password fields.
     */
    private boolean ellipsize;
    /**
     * A single field for the preference's lifetime; onBindView moves it into each newly bound row,
     * so focus and typed text survive rebinding.
     */
    private Theme1EditText editText;
    private ImageView clearButton;
    private Context context;

    /**
     * Set by the shortening step; tells the focus listener to put the full content back before
     * editing starts.
     */
    private boolean ellipsized;
    /**
     * Fixed at construction from android:title; it picks the field's alignment and whether the
     * clear button is ever shown.
     */
    private boolean hasTitle;
    /**
     * Created on the first focus change and reused, so the same instance is added on focus and
     * removed on blur.
     */
    private ContentWatcher watcher;
    /**
     * Last focus state seen by the listener; each bind requests or clears focus to match it.
     */
    private boolean focused;
    private View view;

    public Theme1InputPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorInputPreferenceStyle);
    }

    public Theme1InputPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public Theme1InputPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        this.context = context;
        // Built from the preference's own attrs, so the field is constructed with the attributes
        // written on the preference's tag.
        editText = new Theme1EditText(context, attrs);

        // android.R.id.input lets onBindView find the field inside a bound row and tell whether it
        // is already there.
        editText.setId(android.R.id.input);
        editText.pinSelection();
        editText.setSingleLine(true);

        // 初始化内容、默认值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorInputPreference, defStyle, 0);
        content = a.getText(R.styleable.ColorInputPreference_colorContent);
        hint = a.getText(R.styleable.ColorInputPreference_colorHint);
        // ellipsize defaults to true when the attribute is absent.
        ellipsize = a.getBoolean(R.styleable.ColorInputPreference_colorEllipsize, true);
        a.recycle();


        a = context.obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
        boolean selectAllOnFocus = a.getBoolean(R.styleable.TextView_android_selectAllOnFocus, false);
        if (selectAllOnFocus) {
            // Selection is scheduled once, 100 ms after construction, not on every focus gain.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.selectAll();
                }
            }, 100);
        }
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyle, 0);
        CharSequence title = a.getText(R.styleable.Preference_android_title);
        // Only whether a title attribute is set matters; its text is not kept here.
        hasTitle = title != null;
        a.recycle();

        // With a title the value sits at the end of the row beside it; without one the field takes
        // the title's place at the starting edge and later copies the title's text size.
        if (hasTitle) {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ViewCompatUtil.setTextAlignment(editText, 6);
        } else {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewCompatUtil.setTextAlignment(editText, 5);
        }
    }

    public CharSequence getContent() {
        // With ellipsize off the field's live text is returned, so typing shows up before focus is
        // lost; with it on, the field may hold a shortened copy, so the stored content is
        // returned.
        if (!ellipsize && editText != null) {
            return editText.getText();
        } else {
            return content;
        }
    }

    public void setContent(CharSequence content) {
        // With ellipsize off only the field and content are updated; nothing is persisted here,
        // and the focus listener persists and notifies dependents itself after calling this.
        if (!ellipsize && editText != null) {
            editText.setText(content);
            this.content = content;
        } else {
            // Listeners are told only when the value differs, and dependents only when the
            // empty/non-empty blocking state flips; for example, going from "" to "abc" makes
            // isBlocking false and enables them.
            final boolean changed = !TextUtils.equals(this.content, content);
            if (changed) {
                notifyChanged();
            }

            boolean wasBlocking = shouldDisableDependents();
            this.content = content;
            // A null value is stored in content, but nothing is written to storage.
            if (content != null) {
                persistString(content.toString());
            }

            boolean isBlocking = shouldDisableDependents();

            if (isBlocking != wasBlocking) {
                notifyDependencyChange(isBlocking);
            }
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a string, matching the persisted string type.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // With neither a persisted value to restore nor a default, the XML content is kept.
        if (!restorePersistedValue && defaultValue == null) {
            return;
        }

        // When restoring, the current content from XML is the fallback if nothing has been
        // persisted yet.
        setContent(restorePersistedValue ? getPersistedString(this.content == null ? null : this.content.toString()) : (String) defaultValue);
    }

    @Override
    public boolean shouldDisableDependents() {
        // An empty or null value disables dependent preferences, on top of the base class rules.
        return TextUtils.isEmpty(content) || super.shouldDisableDependents();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.view = view;
        // Rows are rebound to new views, so the same editText is moved into this row's container
        // unless the container already holds it.
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.edittext_container);
        if (parent != null) {
            EditText oldEditText = (EditText) parent.findViewById(android.R.id.input);
            if (!editText.equals(oldEditText)) {
                // A view can have only one parent, so the field is detached from the previous row
                // first; removeAllViews then clears whatever the layout placed in the container.
                ViewParent oldParent = editText.getParent();
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeView(editText);
                }
                parent.removeAllViews();

                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                parent.addView(editText, width, height);
            }
        }

        // The button and everything below are wired only when the row has an android.R.id.button1
        // view.
        clearButton = (ImageView) view.findViewById(android.R.id.button1);
        if (editText != null && clearButton != null) {
            ButtonUtils.setForceDarkAllowed(clearButton, false);
            // With a title the clear button is never shown. Without one it starts INVISIBLE,
            // keeping its space, and the field copies the title's pixel text size.
            if (hasTitle) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
                TextView titleView = (TextView) view.findViewById(android.R.id.title);
                float titleTextSize = titleView.getTextSize();
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties the field and then requests focus, leaving the user editing; the
                        // value is committed the next time focus is lost.
                        editText.setText("");
                        editText.requestFocus();
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                });
            }

            TransformationMethod transformationMethod = editText.getTransformationMethod();
            // Masked text is never shortened, and from here on getContent returns the field's text
            // instead of content; the flag stays off for later binds.
            if (transformationMethod instanceof PasswordTransformationMethod) {
                ellipsize = false;
            }
            final CharSequence content = getContent();
            if (!TextUtils.isEmpty(content)) {
                // 估算显示内容
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Usable text width excludes the compound padding on each side.
                        int width = editText.getWidth() - editText.getCompoundPaddingLeft() -
                                editText.getCompoundPaddingRight();
                        String text = content.toString();
                        // breakText returns how many chars fit. For example, 20 of 25 chars
                        // fitting with a printable cut char keeps 18 plus "...". The cut is kept
                        // at zero or more, and a focused field keeps its full text.
                        int number = editText.getPaint().breakText(text, true, width, null);
                        // When nothing is cut, the full text is still written back and ellipsized
                        // is cleared, so a later focus gain does not reload content.
                        if (number != text.length() && ellipsize && !editText.hasFocus()) {
                            if (isPrintable(text.charAt(number))) {
                                number = Math.max(number - 2, 0);
                                text = text.substring(0, number) + "...";
                            } else {
                                number = Math.max(number - 1, 0);
                                text = text.substring(0, number) + "...";
                            }
                            ellipsized = true;
                        } else {
                            ellipsized = false;
                        }
                        // 更新显示
                        editText.setText(text);
                    }
                });
            }
            final CharSequence hint = getHint();
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }

            // Restores the focus state recorded by the listener, since the row may have been
            // rebuilt while the field was focused.
            if (focused) {
                editText.requestFocus();
            } else {
                editText.clearFocus();
            }
            // Enabled state follows the preference on every bind.
            editText.setEnabled(isEnabled());
            // Each bind replaces the listener, so only one is active on the shared field.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText editText = (EditText) v;
                    // 记录焦点
                    focused = hasFocus;

                    if (watcher == null) {
                        watcher = new ContentWatcher();
                    }
                    // Captured before anything below changes; on blur in ellipsize mode it already
                    // holds the typed text written by the watcher.
                    final CharSequence content = Theme1InputPreference.this.content;
                    if (hasFocus) {
                        boolean allSelected = false;
                        // Only a shortened display needs the full content restored; the selection
                        // is read first because setText replaces it, so a select-all survives the
                        // swap.
                        if (ellipsized) {
                            // 得到选中标记
                            int editSelectStart = editText.getSelectionStart();
                            int editSelectEnd = editText.getSelectionEnd();
                            allSelected = (content != null && editSelectStart == 0
                                    && editSelectEnd == editText.length());
                            // 显示文本
                            editText.setText(Theme1InputPreference.this.content);
                            // 恢复选中状态
                            if (allSelected) {
                                editText.selectAll();
                            }
                        }
                        // The watcher is attached after the text swap, so restoring the full text
                        // is not handled as an edit.
                        editText.addTextChangedListener(watcher);
                    } else {
                        // Detached first, so the shortened copy written below is never stored as
                        // content.
                        editText.removeTextChangedListener(watcher);
                        // 设置新的内容
                        CharSequence newContent = ellipsize ? Theme1InputPreference.this.content
                                : editText.getText().toString();
                        // callChangeListener can veto; in that case nothing is persisted and
                        // dependents are not notified here.
                        if(callChangeListener(newContent)) {
                            if (ellipsize) {
                                // The field was already typed into content by the watcher. Passing
                                // content back through setContent persists it.
                                setContent(Theme1InputPreference.this.content);
                            } else {
                                setContent(newContent);
                                persistString(newContent.toString());
                            }
                            notifyDependencyChange(shouldDisableDependents());
                        }
                        // Same measurement as the posted step, done inline because the field is
                        // already laid out when it loses focus; text that fits leaves the field
                        // unchanged and only clears ellipsized.
                        if (content != null) {
                            // 估算显示内容
                            int width = editText.getWidth() - editText.getCompoundPaddingLeft() -
                                    editText.getCompoundPaddingRight();
                            String text = content.toString();
                            int number = editText.getPaint().breakText(text, true,
                                    width, null);
                            if (number != text.length() && ellipsize) {
                                if (isPrintable(text.charAt(number))) {
                                    number = Math.max(number - 2, 0);
                                    text = text.substring(0, number) + "...";
                                } else {
                                    number = Math.max(number - 1, 0);
                                    text = text.substring(0, number) + "...";
                                }
                                ellipsized = true;
                                // 更新显示
                                editText.setText(text);
                            } else {
                                ellipsized = false;
                            }
                        }
                    }

                    // updateClearButton shows the button only when focused and there is text to
                    // clear.
                    boolean isContentEmpty = TextUtils.isEmpty(Theme1InputPreference.this.content);
                    updateClearButton(hasFocus, isContentEmpty);
                }
            });
        }
    }

    private void updateClearButton(boolean hasFocus, boolean isContentEmpty) {
        if (clearButton == null) {
            return;
        }
        // A titled row never shows the button; otherwise INVISIBLE keeps its space while it is
        // hidden.
        if (hasTitle) {
            clearButton.setVisibility(View.GONE);
        } else if (hasFocus && !isContentEmpty) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from storage, so only the base state is
        // saved.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        // A null content leaves text null, and setContent receives that null on restore.
        if (content != null) {
            myState.text = content.toString();
        }
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Exact class check, so only state saved by onSaveInstanceState here is unwrapped;
        // anything else, including the bare base state saved for a persistent preference, goes to
        // the base class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // With ellipsize on this also notifies listeners and dependents; with it off it only fills
        // the field.
        setContent(myState.text);
    }

    /**
     * Carries content across recreation for non-persistent preferences.
     */
    static private class SavedState extends Preference.BaseSavedState {
        String text;

        public SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: base fields first, then text.
            text = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Used by the Parcelable machinery to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel parcel) {
                        return parseSavedState(parcel);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return newSavedStateArray(size);
                    }

                    public SavedState parseSavedState(Parcel parcel) {
                        return new SavedState(parcel);
                    }

                    public SavedState[] newSavedStateArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    private boolean isPrintable(char ch) {
        if (ch != 0 && ch != '\t' && ch != '\n' && ch != '\r' &&
                (ch < 32 || ch > 0xD7FF)
                && (ch < 0xE000 || ch > 0xFFFD)
                && (ch < 0x10000 || ch > 0x10FFFF)) {
            return true;
        }
        return false;
    }

    /**
     * Attached only while the field is focused.
     */
    private class ContentWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The display copy is only set while this watcher is detached, so every edit is
            // stored while ellipsize is on.
            if (ellipsize) {
                content = s.toString();
            }

            boolean isContentEmpty = TextUtils.isEmpty(content);
            // Focus is passed as true because the watcher is only attached during focus.
            updateClearButton(true, isContentEmpty);
        }
    }
}
