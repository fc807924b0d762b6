/*
 * Drives a title bar made of views already inside the activity's layout, instead of a platform
 * action bar. The actions list holds ToolbarItems: index 0 is the back button built at
 * construction, and inflateMenu adds menu entries bound to the two right-hand buttons.
 * setNavigationAdapter turns the title into a drop-down through PopupMenu, and this class acts as
 * that menu's listener to update the title, the arrow icon and the navigation listener. Clicks on
 * any action come back to onClick, which gives the item listener first refusal before the back
 * button finishes the activity. If the title layout is missing, most setters do nothing.
 */
package com.qq.reader.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.resource.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应该要保证在view已经set进activity后，才去找各种视图。
 */
public class ReaderActionBar implements
        View.OnClickListener, ToolbarController, PopupMenu.OnPopupMenuListener {

    private Activity activity ;
    /**
     * Index 0 must stay the back button, because setFirstActionIcon and setFirstActionText always
     * edit actions.get(0).
     */
    protected List<ToolbarItem> actions = new ArrayList<ToolbarItem>();
    /**
     * Set by the first setNavigationAdapter call, so the popup is filled only once.
     */
    protected boolean menuLoaded = false;

    protected View titleLayout;
    protected TextView titleView;
    private boolean titleEnabled = true;
    private boolean menuEnabled = true;
    /**
     * One listener shared by the sort arrow and the title text, so tapping either toggles the
     * popup.
     */
    private View.OnClickListener sortClickListener;
    private PopupMenu popupMenu;
    private SpinnerAdapter spinnerAdapter;
    /**
     * Receives the selected position from onItemSelected when no NavigationListener is set.
     */
    private ItemSelectedListener navigationListener;
    private NavigationListener selectionListener;
    protected ItemClickListener actionListener;
    private ImageView sortIcon;


    public ReaderActionBar(Activity context) {
        super();
        this.activity = context;

        // A null titleLayout here makes the title setters and action helpers return early, and
        // isHidden reports true.
        titleLayout = activity.findViewById(R.id.commonTitlerLayout);
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView = (TextView) activity.findViewById(R.id.profile_header_title);
            addBackButton();
        } else {
            Log.e("ReaderActionBar", "ReaderActionBar初始化失败。有可能是布局里没有common_titler布局id，也有可能是在setContentView之前调用了该代码");
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitleColor(int drawableId){
        if (titleLayout != null) {
            // drawableId is loaded as a drawable and shown left of the
            // back button text.
            TextView view = ((TextView) activity.findViewById(R.id.profile_header_left_button));
            Drawable drawable= BaseApplication.Companion.getInstance().getResources().getDrawable(drawableId);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first; otherwise the icon would have no area.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable,null,null,null);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNavigationIcon(Drawable drawable) {
        setFirstActionIcon(drawable, true);
    }

    /**
     * The int is used as a drawable resource id for the back button's icon.
     */
    @Override
    public void setElevation(int i) {
        setFirstActionIconRes(i, true);
    }

    @Override
    public void setSubtitle(String title) {
        setFirstActionText(title, true);
    }

    @Override
    public boolean isHidden() {
        // Reflects only whether the layout was found at construction; hide() makes the bar GONE
        // but does not change this result.
        return titleLayout == null;
    }

    /**
     * Creates the popup only on the first call, then resets the tick to the first row and shows
     * the down arrow on the sort icon.
     */
    private void initPopupMenu() {
        sortIcon = (ImageView) activity.findViewById(R.id.profile_header_title_sort);
        if (popupMenu == null) {
            popupMenu = new PopupMenu(activity);
            ensurePopupMenu();
        }
        setSelectedIndex(0);
        sortIcon.setVisibility(View.VISIBLE);
        sortIcon.setImageResource(R.drawable.arrow_down_grey);
        sortIcon.setOnClickListener(sortClickListener = (view -> onSortClick(view)));
        titleView.setOnClickListener(sortClickListener);
    }

    private void onSortClick(View view) {
        togglePopupMenu();
    }

    /**
     * The arrow is set here and again by onPopupShown/onPopupHidden once this class is the popup's
     * listener.
     */
    private void togglePopupMenu() {
        if (popupMenu.isShowing()) {
            sortIcon.setImageResource(R.drawable.arrow_down_grey);
            popupMenu.hide();
        } else {
            sortIcon.setImageResource(R.drawable.bookstore_title_arrow_up);
            popupMenu.show();
        }
    }

    private void ensurePopupMenu() {
        if (popupMenu == null) {
            return;
        }
    }

    public void setSelectedIndex(int i) {
        popupMenu.setSelectedIndex(i);
    }

    @Override
    public void setSubtitleRes(int color) {
        if (titleView != null) {
            // The value is used directly as a colour, not as a resource id.
            titleView.setTextColor(color);
        }
    }

    @Override
    public void setBackgroundRes(int res) {
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(res);
        }
    }

    /**
     * Hides the first right-hand button and drops actions[1]. When inflateMenu calls it for the
     * second menu item, actions is [back, item0], so item0's action is the one removed.
     */
    private void removeSecondaryAction() {
        TextView view = (TextView) activity.findViewById(R.id.profile_header_right_button);
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        // The size check keeps the back button at index 0 from ever being removed.
        if (actions != null && actions.size() > 1) {
            actions.remove(1);
        }
    }

    /**
     * Wraps the left button as the home action and hides the separate back view, so only one back
     * control shows. The back icon is applied except on Samsung ROMs.
     */
    private void addBackButton() {
        if (titleLayout == null) {
            return;
        }
        ToolbarTextItem action = new ToolbarTextItem(activity,R.id.profile_header_left_button);
        if(activity.findViewById(R.id.profile_header_left_back) != null){
            activity.findViewById(R.id.profile_header_left_back).setVisibility(View.GONE);
        }
        action.setVisible(true);

        if(!RomUtils.isSamsung()){
            action.setIconRes(R.drawable.titlebar_icon_back_selector);
        }
        action.setClickListener(this);
        action.setItemId(android.R.id.home);
        actions.add(action);
    }

    private void setFirstActionIconRes(int resId, boolean show) {
        Drawable drawable = activity.getResources().getDrawable(resId);
        setFirstActionIcon(drawable, show);
    }

    private void setFirstActionIcon(Drawable drawable, boolean show) {
        if (titleLayout == null) {
            return;
        }
        ToolbarItem action = actions.get(0);
        action.setVisible(show);
        action.setIcon(drawable);
    }

    private void setFirstActionText(String text, boolean show) {
        if (titleLayout == null) {
            return;
        }
        ToolbarItem action = actions.get(0);
        action.setVisible(show);
        action.setTitle(text);
    }

    /**
     * secondPos 1 binds to the first right button and 2 to the second; any other value gives view
     * id 0. A resId of 0 means no icon, which is what inflateMenu always passes.
     */
    private void addIconAction(int resId, int itemId, boolean enabled, int secondPos) {
        int id = 0;
        if (secondPos == 1) {
            id = R.id.profile_header_right_button;
        } else if (secondPos == 2) {
            id = R.id.profile_header_right_button2;
        }
        ToolbarTextItem action = new ToolbarTextItem(activity,id);
        action.setVisible(enabled);
        if (resId != 0) {
            action.setIcon(activity.getResources().getDrawable(resId));
        }
        action.setClickListener(this);
        action.setItemId(itemId);
        actions.add(action);
    }

    private void addTextAction(String text, int itemId, boolean enabled, int secondPos) {
        if (titleLayout == null) {
            return;
        }
        int id = 0;
        if (secondPos == 1) {
            id = R.id.profile_header_right_button;
        } else if (secondPos == 2) {
            id = R.id.profile_header_right_button2;
        }
        ToolbarTextItem action = new ToolbarTextItem(activity,id);
        action.setVisible(enabled);
        action.setTitle(text);
        action.setClickListener(this);
        action.setItemId(itemId);
        actions.add(action);
    }

    @Override
    public void inflateMenu(int resId, Menu menu) {
        if (resId == 0) {
            return;
        }
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(resId, menu);
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == null) {
                    return;
                }
                String title = (String) menu.getItem(i).getTitle();
                int itemId = menu.getItem(i).getItemId();
                // The menu item's visibility becomes the button's initial visibility.
                boolean enabed = menu.getItem(i).isVisible();
                if (i == 0) {
                    if (title != null) {
                        addTextAction(title, itemId, enabed, 1);
                    } else {
                        addIconAction(0, itemId, enabed, 1);
                    }
                } else if (i == 1) {
                    removeSecondaryAction();
                    if (title != null) {
                        addTextAction(title, itemId, enabed, 2);
                    } else {
                        addIconAction(0, itemId, enabed, 2);
                    }
                } else if (i == 2) {
                    if (title != null) {
                        addTextAction(title, itemId, enabed, 1);
                    } else {
                        addIconAction(0, itemId, enabed, 1);
                    }
                }
                // Each item is hidden in the menu after being copied, so it does not also appear
                // in the system menu.
                menu.getItem(i).setVisible(false);
            }
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ToolbarItem findItem(int id) {
        ToolbarItem action = null;
        // No break, so if several actions share an id the last one wins; the result is null when
        // none match.
        for (ToolbarItem toolbarTextMenuItem : actions) {
            if (toolbarTextMenuItem.getId() == id) {
                action = toolbarTextMenuItem;
            }
        }
        return action;
    }

    @Override
    public void setCustomView(View view) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNavigationAdapter(ItemSelectedListener selectionListener,
    		SpinnerAdapter spinnerAdapter, int index) {
        // Only the first call builds the popup; later calls only move the selection. Item ids are
        // the adapter positions, e.g. 0, 1, 2 for three entries, which matches PopupMenu comparing
        // ids with the selected index.
        if (menuLoaded == false) {
            initPopupMenu();
            menuLoaded = true;
            popupMenu.clearItems();
            for (int i = 0; i < spinnerAdapter.getCount(); i++) {
                popupMenu.addItem(i, spinnerAdapter.getItem(i).toString(), null);
            }
            this.spinnerAdapter = spinnerAdapter;
            this.navigationListener = selectionListener;
            popupMenu.setListener(this);
        }
        setSelectedIndex(index);
    }

    @Override
    public boolean onItemSelected(int position, Bundle bundle) {
        // The bounds check keeps a stale position from reading past the adapter; when it passes,
        // the title shows the chosen entry and the tick moves there.
        if (spinnerAdapter != null && spinnerAdapter.getCount() > position) {
            setTitle(spinnerAdapter.getItem(position).toString());
            setSelectedIndex(position);
        }

        // A NavigationListener takes priority and supplies the result; otherwise the
        // ItemSelectedListener is notified and the selection counts as handled.
        if (selectionListener != null) {
            return selectionListener.onNavigationItem(position, 0L);
        } else {
            if (navigationListener != null) {
                navigationListener.onItemSelected(position, 0L);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPopupShown() {
        // sortIcon is assigned in initPopupMenu before this class becomes the popup's listener, so
        // it is set whenever these callbacks run.
        sortIcon.setImageResource(R.drawable.bookstore_title_arrow_up);
    }

    @Override
    public void onPopupHidden() {
        sortIcon.setImageResource(R.drawable.arrow_down_grey);
    }


    @Override
    public void onClick(View view) {
        ToolbarItem action = null;
        // Actions are matched by group id against the clicked view's id; action stays null when
        // nothing matches and is still passed to the listener.
        for (ToolbarItem toolbarTextMenuItem : actions) {
            if (toolbarTextMenuItem.getGroupId() == view.getId()) {
                action = toolbarTextMenuItem;
            }
        }

        // A listener returning true stops the default handling; otherwise clicks on either back
        // view finish the activity.
        if (actionListener != null && actionListener.onClick(action)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.profile_header_left_back || id == R.id.profile_header_left_button) {
            activity.finish();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return true;
    }

    @Override
    public void setTitleRes(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    @Override
    public void hideDivider() {
        // Looked up on each call and skipped when the layout has no divider.
        View divider = activity.findViewById(R.id.black_divider);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    /** Hides the title bar, e.g. on full-screen pages. */
    public void hide() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBar() {

    }

    @Override
    public void reset() {

    }
}
