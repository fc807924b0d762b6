/*
 * Presents MetroItem entries as a grid inside the metro dialog; a tapped cell hands its item to
 * the select listener, then the dialog cancels.
 */
package com.qq.reader.view.metro;

import android.app.Activity;

import com.qq.reader.common.mark.MetroItem;

import java.util.ArrayList;

public class MetroCategoryDialog extends MetroDialog {

	protected MetroItemAdapter adapter;

	public MetroCategoryDialog(Activity act, int leftmargin, String category,String selectedItem, ArrayList<MetroItem> data) {
		super(act,leftmargin,category,selectedItem,data);
	}

	/**
	 * Runs inside the MetroDialog constructor once items and listView are set; listener is called
	 * here without a null check.
	 */
	protected void setupList(Activity act,int leftmargin,String selectedItem) {
		this.adapter = new MetroItemAdapter(act.getApplicationContext(),leftmargin);
		adapter.setItems(items,selectedItem);
		listView.setAdapter(adapter);
		adapter.setItemClickListener(new ItemClickListener() {
			public void onItemClick(MetroItem item) {
				listener.onItemSelect(item);
				cancel();
			}
		});		
	}

	public void show() {
		super.show();
	}	
}
