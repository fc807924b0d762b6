/*
 * Shows a popup dialog whose ListView lists menu entries, each a label with an optional icon and
 * an integer menu id. The caller passes the dialog layout and the ids of its anchor and list
 * views, adds entries with addItem or changes them with updateItem, may set a
 * MenuItemSelectedListener, and calls show. The entries live in MenuAdapter's three parallel
 * lists. Choosing a row tells the listener that row's menu id, read back through getItemId, and
 * then cancels the dialog.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.view.menu.MenuItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuDialog extends BaseDialog {

    private View anchorView;
    public MenuAdapter adapter;
    public ListView menuList;
    public MenuItemSelectedListener menuListener;
    public Context context;
    private int itemLayoutId = -1;

    /**
     * 支持用户把menu整体定制为新布局的方式
     */
    public PopupMenuDialog(Activity activity, int layoutId, int itemLayoutId, int anchorViewId, int listId, int animationId){
        // The application context inflates the rows and loads the icon drawables.
        this.context = activity.getApplicationContext();
        initDialog(activity, null, layoutId, animationId, true);
        // The adapter reads itemLayoutId only when rows are inflated, so setting it after
        // initDialog still takes effect.
        this.itemLayoutId = itemLayoutId;
        anchorView = mDialog.findViewById(anchorViewId);
        menuList = mDialog.findViewById(listId);
        adapter = new MenuAdapter();
        menuList.setAdapter(adapter);
        // rid is the row's menu id from MenuAdapter.getItemId, so the cast back to int gives the
        // id that was passed to addItem.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rid) {
                if (menuListener != null) {
                    int mid = (int) rid;
                    menuListener.onMenuItemSelected(mid);
                }
                // The dialog is cancelled whether or not a listener is set.
                PopupMenuDialog.this.cancel();
            }
        });
    }

    /**
     * An itemLayoutId of -1 makes getView use the default row layout.
     */
    public PopupMenuDialog(Activity activity, int layoutId, int anchorViewId, int listId, int animationId){
        this(activity, layoutId, -1, anchorViewId, listId, animationId);
    }

    @Override
    public void show() {
        mDialog.show();
    }

    /**
     * The list shows added or updated entries only after refresh calls notifyDataSetChanged.
     */
    public boolean addItem(String label, int icon, int menuId){
        return adapter.addItem(label, icon, menuId);
    }
    public boolean updateItem(String label, int icon, int menuId){
        return adapter.updateItem(label, icon, menuId);
    }

    public void setMenuListener(MenuItemSelectedListener l){
        this.menuListener = l;
    }

    public void refresh(){
        adapter.notifyDataSetChanged();
    }

    /**
     * labels, menuIds and iconIds are indexed by row position and must stay the same length;
     * addItem appends to all three together.
     */
    public class MenuAdapter extends BaseAdapter {

        private ArrayList<String> labels = new ArrayList<String>();
        List<Integer> menuIds = new ArrayList<Integer>();
        List<Integer> iconIds = new ArrayList<Integer>();

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        public boolean addItem(String label, int icon, int menuId){
            // ArrayList.add always returns true, so all three adds run and the result is true.
            return labels.add(label) && menuIds.add(menuId) && iconIds.add(icon);
        }

        public boolean updateItem(String label, int icon, int menuId){
            int size = menuIds.size();
            for (int i=0; i<size; i++) {
                // equals compares the Integer with the autoboxed menuId; only the first match is
                // updated and the method returns at once, so later entries with the same id stay
                // unchanged.
                if(menuIds.get(i).equals(menuId)) {
                    labels.set(i, label);
                    menuIds.set(i, menuId);
                    iconIds.set(i, icon);
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        public String getLabel(int pos) {
            return labels.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The menu id becomes the row id, which the item-click handlers turn back into an int.
            return menuIds.get(pos);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // New rows are inflated only when there is no recycled view; the tag caches the label
            // TextView so reused rows skip findViewById.
            if (itemView == null) {
                // Only a positive id counts as a custom layout, so -1 or 0 falls back to the
                // default; a custom row layout must contain popupMenuItemName.
                if(itemLayoutId > 0) {
                    itemView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
                } else {
                    itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.readpage_topbar_popupmenuitem, parent, false);
                }
                View nameView = itemView.findViewById(ResourceIds.IdRes.popupMenuItemName);
                itemView.setTag(nameView);
            }

            TextView nameTextView = (TextView) itemView.getTag();

            String label = getLabel(pos);
            nameTextView.setText(label);

            //设置Icon
            if (!RomUtils.isHuawei()) {
                Drawable drawable = context.getResources().getDrawable(iconIds.get(pos));
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
                // is applied here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                nameTextView.setCompoundDrawables(drawable, null, null, null);
            }

            // Each row does the same select-then-cancel as the list handler, using the pos it
            // captured when it was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        menuListener.onMenuItemSelected((int) getItemId(pos));
                    }
                    PopupMenuDialog.this.cancel();
                }
            });

            return itemView;
        }
    }
}
