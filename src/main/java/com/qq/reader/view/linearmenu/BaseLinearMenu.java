/*
 * A dimmed dialog, pinned to the bottom of the screen, that lists menu items in a ListView.
 * Callers add items by id, title, new flag and Bundle, and MenuAdapter keeps them in parallel
 * lists and builds one row view per position. Subclasses must call initList in their constructor
 * before any addItem, because adapter is created only there. A tap on an item row passes the row's
 * id and Bundle to the listener and then closes the dialog.
 */
package com.qq.reader.view.linearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

// 直排的菜单模块
public abstract class BaseLinearMenu extends BaseDialog {
    protected Context context;

    protected ListView listView;

    protected MenuAdapter adapter;

    protected OnMenuItemSelectedListener listener;
	
	/**
	 * Read each time a row is built, so a change affects only rows created afterwards.
	 */
	public boolean nightMode = false;
    
    /** 当菜单项选中时触发的函数 */
    public interface OnMenuItemSelectedListener {
        /**
         * featureId is the id given to addItem, narrowed to int, and bundle is the Bundle stored
         * with that item, which may be null; the click handler ignores the return value.
         */
        boolean onMenuItemSelected(int featureId, Bundle bundle);
    }
    
    /** 菜单的数据适配器类。作用是添加、清空菜单项，处理特定数据的显示。 */
    public class MenuAdapter extends BaseAdapter {
        Context context;

        /**
         * The four lists are parallel: index i in each holds the same item, so they must be added
         * to and cleared together.
         */
        List<String> titles;
        List<Integer> ids;
        List<Boolean> newFlags;
        List<Bundle> bundles;

        boolean selectable = false;

        boolean checkable = false;

        /**
         * Returns the title string; the Bundle for a row is read back from the row view's tag
         * instead.
         */
        public Object getItem(int position) {

            return getTitle(position);
        }

        public MenuAdapter(Context context) {
            this.context = context;
            titles = new ArrayList<String>();
            ids = new ArrayList<Integer>();
            newFlags = new ArrayList<Boolean>();
            bundles = new ArrayList<Bundle>();
        }

        public boolean addItem(int id, String title, boolean isNew, Bundle bundle) {
            // ArrayList.add returns true, so all four lists get their element and the result is
            // true.
            return (titles.add(title) && ids.add(new Integer(id)) && newFlags
                    .add(new Boolean(isNew)) && bundles.add(bundle));
        }

        public void clearItems() {
            titles.clear();
            ids.clear();
            newFlags.clear();
            bundles.clear();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public String getTitle(int postion) {
            return titles.get(postion);
        }

        @Override
        public long getItemId(int position) {
            // ListView hands this value to the click listener as its id argument.
            return ids.get(position).intValue();
        }

        // 添加数据到列表视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is not reused, so each row
            // starts from the layout's default state.
            LinearBaseMenuItemView ret = (LinearBaseMenuItemView) LayoutInflater
                    .from(context).inflate(ResourceIds.layout.linear_menuitem, null);
            // Must run before the setters below, which use the child views it looks up.
            ret.bindViews();
            // Only the first and last item rows get a visible divider; with a single item, both
            // conditions match the same row.
            if (position == 0 || position == titles.size() - 1) {
                ret.showDivider();
            }
            ret.setText(titles.get(position));
            ret.setNewShow(newFlags.get(position).booleanValue());
            // The click handler reads this Bundle back with view.getTag().
            ret.setTag(bundles.get(position));
            Bundle bundle = bundles.get(position);
						// Night colours apply only when the global night setting and this menu's
						// own flag are both on.
						if (CommonConfig.isNightMode && nightMode) {
							ret.setBackgroundColor(0xff808080);
							ret.setTextColor(0xffe6e6e6);
						}
            return ret;
        }
    }

    public BaseLinearMenu(Activity activity) {
        this.context = activity;
        // The inflated root is cast to ListView, so linear_readermenu must have a ListView as its
        // root.
        listView = (ListView) ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                ResourceIds.layout.linear_readermenu, null);

        initDialog(activity, listView, ResourceIds.layout.linear_readermenu, true,
                   false, true);

        // Runs after initDialog, which must have created mDialog; writing the attributes back pins
        // the menu to the bottom edge.
        WindowManager.LayoutParams wlp = mDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(wlp);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    
    /** 创建adapter并初始化List，设置此List的点击响应函数。 */
    protected void initList() {
        adapter = new MenuAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 当菜单项被点击时响应
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // id 为负时不响应点击事件
                if (id < 0) {
                    // ListView reports an id of -1 for header rows, so taps on subclass headers
                    // end here, and so do items added with a negative id.
                    return;
                } else {
                    if (listener != null) {
                        listener.onMenuItemSelected((int) id,
                                (Bundle) view.getTag());
                    }
                    // The menu closes after every accepted tap, whether or not a listener is set.
                    cancel();
                }
            }
        });
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the item without the new marker.
     */
    public void addItem(int id, String title, Bundle bundle) {
        addItem(id, title, false, bundle);
    }

    public void addItem(int id, String title, boolean isnew, Bundle bundle) {
        adapter.addItem(id, title, isnew, bundle);
    }

    public void clearItems() {
        adapter.clearItems();
    }

}
