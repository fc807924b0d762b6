/*
 * Shows a drop-down list menu laid over the activity's window content, hidden until show() is
 * called. Rows come from a PopupMenuAdapter filled through addItem, and the ticked row is the
 * adapter's selectedIndex. Tapping a row reports its item id and the row view's tag to the
 * OnPopupMenuListener, unless that id equals the current selection, and then closes the menu.
 * Touches below the rows also close it. show() and hide() switch visibility with an animation and
 * tell the listener, so the owner can keep its own indicator in step.
 */
package com.qq.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.resource.R;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 弹出式菜单
 */
public class PopupMenu{

    private View popupView;
    private ListView listView;
    private PopupMenuAdapter adapter;

    private Context context;
    private OnPopupMenuListener listener;


    public PopupMenu(Activity context) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, then added straight to the decor view so it sits on top of the
        // whole window instead of inside the activity's layout.
        popupView = inflater.inflate(R.layout.webpage_popup_menu, null);
        popupView.setVisibility(View.GONE);
        ((ViewGroup) context.getWindow().getDecorView()).addView(popupView);
        // From KitKat on, the top margin is the status bar height plus the title bar height, so
        // the list opens just below the title bar rather than under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupView.getLayoutParams();
            layoutParams.setMargins(0,
                    AppConstant.statusBarHeight + (int) BaseApplication.Companion.getInstance().getResources().getDimension(R.dimen.bookstore_titlerbar_height), 0, 0);
            popupView.setLayoutParams(layoutParams);
        }
        listView = (ListView) popupView.findViewById(R.id.webpage_popupmenu_listview);
        listView.setOnTouchListener(new View.OnTouchListener() {
            
            // 触摸列表项下方的空白区域时关闭菜单
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each row is treated as 50dp tall, so with 3 items any touch lower than 150dp
                // worth of pixels lands in the empty area; down, up and cancel there close the
                // menu and consume the event, while other touches pass to the list.
                if((int)event.getY() > CommonUtility.dip2px(50.0F)*adapter.getCount()){
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    	hide();
                        return true;
 
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item id is compared with the selected index, so ids are expected to match
                // positions; picking the already selected row only closes the menu without a
                // callback.
                if (listener != null && l != getSelectedIndex()) {
                    listener.onItemSelected((int) l, (Bundle) view.getTag());
                }
                hide();
            }
        });
        // The adapter is created after the listeners are set, which is fine because the listeners
        // read it only when events arrive.
        adapter = new PopupMenuAdapter(this.context);
        listView.setAdapter(adapter);
    }

    public void show() {
        listView.startAnimation(AnimationUtils.loadAnimation(BaseApplication.Companion.getInstance(), R.anim.dropdown_enter));
        popupView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onPopupShown();
        }

    }
    
    public boolean isShowing(){
        return popupView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        listView.startAnimation(AnimationUtils.loadAnimation(BaseApplication.Companion.getInstance(), R.anim.dropdown_out));
        popupView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPopupHidden();
        }
    }

    public void setListener(OnPopupMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Delegates with the icon flag set to false; the second argument is the title text itself.
     */
    public void addItem(int itemId, String titleResId, Bundle bundle) {
        addItem(itemId, titleResId, false, bundle);
    }

    public void addItem(int itemId, String title, boolean icon, Bundle bundle) {
        this.adapter.addItem(itemId, title, icon, bundle);
    }

    public void clearItems() {
        this.adapter.clear();
    }

    /**
     * Falls back to 0 when no adapter exists, which can only happen before the constructor has
     * finished.
     */
    public int getSelectedIndex() {
        if (adapter != null) {
            return adapter.selectedIndex;
        } else {
            return 0;
        }
    }

    /**
     * notifyDataSetChanged is needed so getView redraws and the tick moves to the new row.
     */
    public void setSelectedIndex(int index) {
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }


    public interface OnPopupMenuListener {

        boolean onItemSelected(int item ,Bundle bundle);

        void onPopupShown();

        void onPopupHidden();
    }

}
