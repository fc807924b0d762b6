/*
 * Shows a full-width list dialog pinned to the bottom of the window, with one row per title, an
 * optional tip per row, and a cancel button. onCreate inflates the layout, builds the adapter from
 * the titles and tips fields as they stand at that moment, and positions the window. Tapping a row
 * reports its position to itemClickListener and then dismisses. The cancel button dismisses first
 * and then notifies cancelListener.
 */
package com.qq.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;

/**
 * @Description: 列表对话框
 */
public class CommonListDialog extends Dialog implements
        AdapterView.OnItemClickListener {
    /**
     * One row per entry; tips, when present, is read by the same index.
     */
    private String[] titles;
    private String[] tips;
    private Context context;
    private ListView listView;
    private TextView cancelButton;
    private ItemClickListener itemClickListener;
    private CancelListener cancelListener;
    private DialogItemAdapter adapter;

    /**
     * Passes the context to Dialog and keeps it for the rows. The titles and listeners are never
     * assigned in this class.
     */
    protected CommonListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface ItemClickListener {
        void onItemSelected(int position);
    }

    public interface CancelListener {
        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog);
        listView = (ListView) this.findViewById(R.id.lvItemDialog);
        cancelButton = (TextView) this.findViewById(R.id.cancel_button);
        // The adapter captures the arrays when the dialog is created, so they must be in place
        // before the dialog is first shown.
        adapter = new DialogItemAdapter(context, titles, tips);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonListDialog.this.dismiss();
                // cancelListener is only called when it has been set.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // An outside tap closes the dialog without calling cancelListener, which only the cancel
        // button triggers.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width and bottom gravity make the dialog read as a bottom sheet.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // itemClickListener, when set, is called before the dialog is dismissed.
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(position);
        }
        dismiss();
    }

    private class DialogItemAdapter extends BaseAdapter {
        private final Context context;
        private String[] titles = null;
        private String[] tips = null;

        @Override
        public Object getItem(int position) {
            return getTitle(position);
        }

        public DialogItemAdapter(Context context, String[] titles, String[] tips) {
            this.context = context;
            this.titles = titles;
            this.tips = tips;
        }

        @Override
        public int getCount() {
            // Null titles give an empty list. tips, when given, must be at least as long as titles.
            return titles == null ? 0 : titles.length;
        }

        /**
         * Index not checked; position must be below titles.length.
         */
        public String getTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_dialog, null);
            TextView txtView = (TextView) view.findViewById(R.id.dialog_item_title);
            txtView.setText(CommonListDialog.this.titles[position]);
            if (tips != null) {
                TextView txtTip = (TextView) view.findViewById(R.id.dialog_item_tip);
                txtTip.setText(tips[position]);
            }
            // The first row gets the top-corner background, the last the bottom-corner one, and
            // the rest the center one. With three rows that is top, center, bottom; a single row
            // gets the top background because position 0 is checked first.
            if (position == 0)
                view.setBackgroundResource(R.drawable.list_dialog_corner_top_selector);
            else if (position == CommonListDialog.this.titles.length - 1)
                view.setBackgroundResource(R.drawable.message_dialog_corner_bottom);
            else
                view.setBackgroundResource(R.drawable.list_dialog_corner_center_selector);
            return view;
        }
    }
}
