package com.qq.reader.module.bookstore.search;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box: an edit text whose drop-down (the suggestions and history for what is typed) is
 * shown in a list of the screen's layout, set with setListView, rather than in a popup. The list
 * shows while its adapter holds words and hides when they are cleared or dismissDropDown is called.
 */
public class DropDownEditText extends AppCompatEditText {

    /** An adapter that gives a row's text for the box. */
    public interface DropDownHintProvider {
        CharSequence getHintText(int position);
    }

    /** An adapter that wants the list it is shown in (to hand its rows' clicks on). */
    public interface DropDownListAttacher {
        void setListView(ListView listView);
    }

    private ListView listView;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && adapter.getCount() > 0) {
                showDropDown();
            } else {
                dismissDropDown();
            }
        }

        @Override
        public void onInvalidated() {
            dismissDropDown();
        }
    };

    public DropDownEditText(Context context) {
        super(context);
    }

    public DropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        listView.setVisibility(View.GONE);
        if (adapter != null) {
            attach();
        }
    }

    public <T extends ListAdapter> void setAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (listView != null) {
            attach();
        }
    }

    private void attach() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        if (adapter instanceof DropDownListAttacher) {
            ((DropDownListAttacher) adapter).setListView(listView);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    public void showDropDown() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissDropDown() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    public boolean isPopupShowing() {
        return listView != null && listView.getVisibility() == View.VISIBLE;
    }
}
