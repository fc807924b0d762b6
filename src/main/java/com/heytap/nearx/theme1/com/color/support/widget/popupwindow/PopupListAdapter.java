/*
 * Adapter that turns a list of PopupItem into popup list rows, reusing row views through a
 * ViewHolder kept in each view's tag. getView sets each row's padding and minimum height, then
 * bindIcon and bindTitle fill in the icon, title margins, text color and text size. Each call
 * picks one of two branches with AndroidThemeManager.isAndroidTheme1(): fixed dp and sp values
 * under theme1, or dimension resources otherwise, where the first and last rows also take the
 * list's outer vertical padding. PopupListWindow also calls getView to measure every row before it
 * shows the popup.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.theme.manager.AndroidThemeManager;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontScaleUtils;
import com.brivozo.R;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private Context context;
    private List<PopupItem> items;

    private int paddingVertical;
    private int itemPaddingVertical;
    private int itemMinHeight;

    public PopupListAdapter(Context context, List<PopupItem> items) {
        this.context = context;
        this.items = items;

        // These dimensions are read once here and are used only in the non-theme1 branch of
        // getView.
        Resources res = context.getResources();
        paddingVertical = res
                .getDimensionPixelSize(R.dimen.color_popup_list_padding_vertical);
        itemPaddingVertical = res
                .getDimensionPixelSize(R.dimen.color_popup_list_window_item_padding_top_and_bottom);
        itemMinHeight = res
                .getDimensionPixelSize(R.dimen.color_popup_list_window_item_min_height);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its ViewHolder in its tag, so the view lookups run only
        // when a row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.color_popup_list_window_item, parent, false);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.popup_list_window_item_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.popup_list_window_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item padding and height
        if (AndroidThemeManager.isAndroidTheme1()) {
            // The minimum height is cleared, so rows are sized only by 14dp of top and bottom
            // padding, converted to pixels with the display density.
            convertView.setMinimumHeight(0);

            Resources androidResource = convertView.getResources();
            DisplayMetrics metrics = androidResource.getDisplayMetrics();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);


            convertView.setPaddingRelative(0, padding, 0, padding);

        } else {
            // The list's outer vertical padding is folded into the edge rows: a lone row gets it
            // on both sides, the first row on top and the last row on the bottom. With
            // itemMinHeight 48, paddingVertical 8 and itemPaddingVertical 12, a lone row gets
            // minimum height 64 and padding 20/20, the first row 56 and 20/12, and a middle row 48
            // and 12/12.
            if (getCount() == 1) {
                convertView.setMinimumHeight(itemMinHeight + paddingVertical * 2);
                convertView
                        .setPadding(
                                0,
                                itemPaddingVertical + paddingVertical,
                                0,
                                itemPaddingVertical + paddingVertical);
            } else if (position == 0) {
                convertView.setMinimumHeight(itemMinHeight + paddingVertical);
                convertView.setPadding(0, itemPaddingVertical + paddingVertical,
                        0, itemPaddingVertical);
            } else if (position == getCount() - 1) {
                convertView.setMinimumHeight(itemMinHeight + paddingVertical);
                convertView.setPadding(0, itemPaddingVertical, 0,
                        itemPaddingVertical + paddingVertical);
            } else {
                convertView.setMinimumHeight(itemMinHeight);
                convertView.setPadding(0, itemPaddingVertical, 0,
                        itemPaddingVertical);
            }
        }

        // The enabled flag goes to the row, the icon and the title, so state-based colors and
        // drawables follow it.
        boolean enabled = items.get(position).isEnabled();
        convertView.setEnabled(enabled);

        bindIcon(holder.icon, holder.title, items.get(position), enabled);
        bindTitle(holder.title, items.get(position), enabled);

        return convertView;
    }

    private void bindIcon(ImageView imageView,
                          TextView titleView, PopupItem item, boolean enabled) {
        // The cast needs the title's parent to be a LinearLayout, and the margins are written into
        // the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView
                .getLayoutParams();
        if (item.getIconResId() == 0 && item.getIcon() == null) {
            // If no icon, hide the icon image view and use the no-icon title
            // margins.
            imageView.setVisibility(View.GONE);
            // Under theme1 both margins are 18dp; otherwise both use the no-icon margin resource.
            if (AndroidThemeManager.isAndroidTheme1()) {
                Resources androidResource = titleView.getResources();
                DisplayMetrics metrics = androidResource.getDisplayMetrics();
                params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
            } else {
                params.leftMargin = context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.color_popup_list_window_item_title_margin_with_no_icon);
                params.rightMargin = context
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.color_popup_list_window_item_title_margin_with_no_icon);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            params.leftMargin = context
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_popup_list_window_item_title_margin_left);
            params.rightMargin = context
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_popup_list_window_item_title_margin_right);
            imageView.setEnabled(enabled);
            Drawable icon;
            // A drawable set on the item takes priority over the resource id; the id is resolved
            // through DrawableUtil only when no drawable is present.
            if (item.getIcon() == null) {
                int iconResId = item.getIconResId();
                icon = DrawableUtil
                        .getDrawable(context, iconResId);
            } else {
                icon = item.getIcon();
            }
            imageView.setImageDrawable(icon);
        }
    }

    private void bindTitle(TextView view, PopupItem item, boolean enabled) {
        view.setEnabled(enabled);
        view.setText(item.getTitle());
        int titleTextSize;
        // Under theme1 the title gets one fixed color and 18sp; otherwise it gets a color state
        // list, so the enabled state set above changes its color, plus a dimension resource for
        // size.
        if (AndroidThemeManager.isAndroidTheme1()) {
            Resources androidResource = view.getResources();
            view.setTextColor(androidResource.getColor(R.color.toolbar_popupwindowcolor));


            DisplayMetrics metrics = androidResource.getDisplayMetrics();
            titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics);

        } else {
            view.setTextColor(context.getResources().getColorStateList(
                    R.color.color_popup_list_window_text_color_selector));
            titleTextSize = context
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.color_popup_list_window_item_title_text_size);
        }
        // The size is in pixels in both branches, so it is passed through
        // FontScaleUtils.getSuitableFontSize with the current font scale and the constant 5, then
        // set in PX units so that TextView does not scale it again.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontScaleUtils.getSuitableFontSize(titleTextSize, context
                .getResources().getConfiguration().fontScale, 5));
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
