/*
 * A multi-select list preference whose row can show a jump mark and up to three status texts taken
 * from XML attributes, and whose selection dialog is built here with a custom AlertDialog builder.
 * A click opens the dialog unless one is already showing. showDialog builds it, and
 * configureDialogBuilder fills in the checkbox list and seeds a pending set from the saved values.
 * Each tick then adds an entry to that set or removes one from it. When the dialog closes through
 * the positive button and a tick changed the set, the change listener is consulted and the values
 * are saved.
 */
package com.calvofen.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import color.support.v7.appcompat.R;
import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

public class ColorMultiSelectListPreference extends MultiSelectListPreference {
	Drawable jumpMarkDrawable ;
	CharSequence statusText1 ;
	CharSequence statusText2 ;
	CharSequence statusText3 ;
	Context context; 
	
	public ColorMultiSelectListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// These attributes come from the ColorJumpPreference styleable. A missing one leaves its
		// field null, and onBindView then hides the matching view.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, 0, 0);
		jumpMarkDrawable = a
		.getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
		statusText1 = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
		statusText2 = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
		statusText3 = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
		a.recycle();				
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
	    View _jumpMark = view.findViewById(R.id.color_preference_widget_jump);
	    
	    if (_jumpMark != null) {
	    	// With no drawable the mark is GONE, which frees its space in the row.
	    	if (jumpMarkDrawable != null){
	    		_jumpMark.setBackgroundDrawable(jumpMarkDrawable);
	    		_jumpMark.setVisibility(View.VISIBLE);
	    	} else {
	    		_jumpMark.setVisibility(View.GONE);
	    	}
	    }
	    
	    final TextView textView1 = (TextView) view.findViewById(R.id.color_statusText1);
	    if (textView1 != null) {
			CharSequence summary1 = statusText1;
			// An empty or null status text hides its view; the same rule applies to all three
			// texts.
			if (!TextUtils.isEmpty(summary1)) {
				textView1.setText(summary1);
				textView1.setVisibility(View.VISIBLE);
			} else {
				textView1.setVisibility(View.GONE);
			}
		}	    
	    final TextView textView2 = (TextView) view
          .findViewById(R.id.color_statusText2);
	    if (textView2 != null) {
			CharSequence summary2 = statusText2;
			if (!TextUtils.isEmpty(summary2)) {
				textView2.setText(summary2);
				textView2.setVisibility(View.VISIBLE);
			} else {
				textView2.setVisibility(View.GONE);
			}
		}	    
	    
	    final TextView textView3 = (TextView) view
          .findViewById(R.id.color_statusText3);
	    if (textView3 != null) {
			CharSequence summary3 = statusText3;
			if (!TextUtils.isEmpty(summary3)) {
				textView3.setText(summary3);
				textView3.setVisibility(View.VISIBLE);
			} else {
				textView3.setVisibility(View.GONE);
			}
		}	    
	}
	
	/**
	 * Set by the multi-choice listener when a tick actually altered pendingValues, and cleared
	 * after each close.
	 */
	private boolean changed;
	private Dialog dialog;
	private AlertDialog.Builder dialogBuilder;
	/**
	 * The working copy of the selection while the dialog is open; it becomes the saved values only
	 * in onDialogClosed.
	 */
	private Set<String> pendingValues = new HashSet<String>();

	protected void configureDialogBuilder(AlertDialog.Builder builder) {
		// Both arrays are required: entries label the checkboxes and entryValues are what gets
		// stored.
		if (getEntries() == null || getEntryValues() == null) {
			throw new IllegalStateException(
					"MultiSelectListPreference requires an entries array and an entryValues array.");
		}

		// Checked states come from the saved values, not from pendingValues, so a reopened dialog
		// shows what was last saved.
		boolean[] checkedItems = getCheckedStates();
		builder.setMultiChoiceItems(getEntries(),
				checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
					if (isChecked) {
						// add and remove report whether the set changed, so OR-ing keeps changed
						// true once any tick had an effect. With values {a} and entryValues [a,
						// b], ticking b adds it and sets changed; unticking b removes it again,
						// and changed stays true.
						changed |= pendingValues.add(getEntryValues()[which]
								.toString());
					} else {
						changed |= pendingValues.remove(getEntryValues()[which]
								.toString());
					}
				}
			});

		// The set is reseeded here, before the dialog is shown and before any click can arrive,
		// which drops anything left over from an earlier cancelled dialog.
		pendingValues.clear();
		pendingValues.addAll(getValues());
	}

	private boolean[] getCheckedStates() {
		CharSequence[] entryValues = getEntryValues();
		int entryCount = entryValues.length;
		Set<String> values = getValues();
		boolean[] result = new boolean[entryCount];		
		for (int i = 0; i < entryCount; i++) {
			// Matching is by string. A saved value that is not among entryValues gets no checkbox
			// but is still copied into pendingValues.
			result[i] = values.contains(entryValues[i].toString());
		}
		return result;
	}

	@Override
	protected void onClick() {
		// Prevents a second dialog from opening while one is already on screen.
		if (dialog == null || !dialog.isShowing()) {
			showDialog(null);
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		Context context = getContext();
		// Each dialog starts as not confirmed, so only a positive button click on this dialog saves.
		onClick(null, DialogInterface.BUTTON_NEGATIVE);
		// The preference itself is the button listener, so DialogPreference's click and dismiss
		// handling decides the positiveResult passed to onDialogClosed.
		dialogBuilder = new AlertDialog.Builder(context).setTitle(
				getDialogTitle()).setIcon(
				getDialogIcon()).setPositiveButton(getPositiveButtonText(), this)
				.setNegativeButton(getNegativeButtonText(), this);

		// onCreateDialogView reads dialogBuilder's context, so the builder must be assigned above
		// before this call.
		View contentView = onCreateDialogView();
		if (contentView != null) {
			onBindDialogView(contentView);
			dialogBuilder.setView(contentView);
		} else {
			dialogBuilder.setMessage(getDialogMessage());
		}

		configureDialogBuilder(dialogBuilder);

		// The field keeps the dialog so that onClick can check whether it is still showing.
		Dialog dialog = this.dialog = dialogBuilder.create();
		if (state != null) {
			dialog.onRestoreInstanceState(state);
		}
		dialog.setOnDismissListener(this);
		dialog.show();
	}
	
	@Override
	protected View onCreateDialogView() {
		View contentView = null;
		final int resId = getDialogLayoutResource();
		// A resource id of 0 means there is no custom layout; null is returned, and showDialog
		// falls back to the dialog message.
		if (resId != 0) {
			LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
			contentView = inflater.inflate(resId, null);
		}
		
		return contentView;
	}
		
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Nothing is saved on cancel or when no tick changed the set, and the change listener can
		// still veto the new values.
		if (positiveResult && changed) {
			Set<String> values = pendingValues;
			if (callChangeListener(values)) {
				setValues(values);
			}
		}
		// Reset on every close, so the next dialog starts unchanged.
		changed = false;
	}

}
