/*
 * Base for a dimmed dialog holding a title, a cancel text and a list. The constructor inflates the
 * layout, looks up the three views, stores the data and then lets the subclass fill the list
 * through setupList. Tapping cancel dismisses the dialog, and item choices reach callers through
 * OnItemSelectListener.
 */
package com.qq.reader.view.metro;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.view.BaseDialog;

import java.util.ArrayList;

public abstract class MetroDialog extends BaseDialog {
	protected ArrayList<MetroItem> items;
	
	protected OnItemSelectListener listener = null;
	protected TextView titleText;
	protected TextView cancelButton;
	protected ListView listView;

	public interface OnItemSelectListener {
		public void onItemSelect(MetroItem item);
	}

	public MetroDialog(Activity act, int leftmargin, String category,
			String selectedItem, ArrayList<MetroItem> data) {
		initDialog(act, null, R.layout.category_dialog, true, false,true);
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
		titleText = (TextView) mDialog.findViewById(R.id.category_op_name);
		cancelButton = (TextView) mDialog.findViewById(R.id.category_cancel);
		listView = (ListView) mDialog.findViewById(R.id.category_list);
		items = data;
		// setupList runs during this constructor, before any subclass field initializers, so it
		// may rely only on the fields assigned above it.
		setupList(act,leftmargin,selectedItem);
		titleText.setText(category);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	protected abstract void setupList(Activity act,int leftmargin,String selectedItem); 

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
}
