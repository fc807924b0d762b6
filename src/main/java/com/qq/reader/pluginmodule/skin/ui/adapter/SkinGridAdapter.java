/*
 * Feeds a sticky grid of skin cards. It keeps its own list, which setData replaces wholesale, and
 * getView binds each card's name, price, bought badge, current-skin check box and preview image.
 * The preview size is computed once at construction from the screen width for three columns. Cards
 * in the first firstRowCount positions get extra top padding. The sticky header contract is met
 * with zero sections and no header views.
 */
package com.qq.reader.pluginmodule.skin.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.handler.SkinPluginHandler;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.pluginmodule.skin.bean.SkinPluginData;
import com.qq.reader.widget.stickygridview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SkinGridAdapter extends BaseAdapter implements StickyHeaderAdapter {

    /**
     * Created in the constructor and only cleared and refilled afterwards, so it is never null and
     * keeps the same instance.
     */
    private List<SkinPluginData> skins;

    private Context context;

    /**
     * Pixel size of each preview image, set once by computeItemSize and not recomputed after
     * construction.
     */
    private int itemWidth;

    private int itemHeight;

    /**
     * Number of leading positions treated as the first row; getView gives them a 16dp top padding.
     */
    private int firstRowCount;

    public SkinGridAdapter(Context context, int firstRowItemCount) {
        skins = new ArrayList<SkinPluginData>();
        this.context = context;
        this.firstRowCount = firstRowItemCount;

        // Must run after context is assigned, because the screen width is read through it.
        computeItemSize();
    }


    /**
     * The caller's elements are copied in, so later changes to data do not reach the adapter; a
     * null data throws from addAll after the list has already been cleared.
     */
    public void setData(List<SkinPluginData> data) {
        skins.clear();
        skins.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first skin whose id equals skinId; a null id or no match gives
     * null.
     */
    public SkinPluginData findSkin(String skinId) {
        if (skinId != null && skins != null) {
            for (SkinPluginData data : skins) {
                if (skinId.equals(data.getSkinId())) {
                    return data;
                }
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        if (skins != null) {
            return skins.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond the size return null instead of throwing.
        if (skins == null || position >= skins.size()) {
            return null;
        } else {
            return skins.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, PluginResources.LayoutRes2.theme_list_grid_ui, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));

            viewHolder = new ViewHolder();
            viewHolder.layoutRoot = (LinearLayout) convertView.findViewById(PluginResources.IdRes2.root_layout);
            viewHolder.themeImage = (ImageView) convertView.findViewById(PluginResources.IdRes2.img_theme_pic);
            viewHolder.selectBox = (CheckBox) convertView.findViewById(PluginResources.IdRes2.cb_select);
            viewHolder.nameText = (TextView) convertView.findViewById(PluginResources.IdRes2.tv_theme_name);
            viewHolder.priceText = (TextView) convertView.findViewById(PluginResources.IdRes2.tv_theme_price);
            viewHolder.boughtText = (TextView) convertView.findViewById(PluginResources.IdRes2.tv_bought);

            // Fixes every preview to the precomputed size so the three columns line up.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

            viewHolder.themeImage.setLayoutParams(params);

            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        // Skips binding when the holder is missing or the position is past the end of the list.
        if (viewHolder != null && skins != null && position < skins.size()) {
            SkinPluginData item = skins.get(position);

            if (item != null) {
                viewHolder.nameText.setText(item.getPluginName());
                viewHolder.priceText.setText(item.getPrice());
                // The bought badge shows only for purchased skins whose free kind differs from
                // SkinPluginHandler.KIND_FOUR.
                if (!SkinPluginHandler.KIND_FOUR.equals(item.getPluginFree()) && item.isBought()) {
                    viewHolder.boughtText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.boughtText.setVisibility(View.GONE);
                }
                // The current skin id is read from preferences on every bind, so only the card
                // whose id matches shows the check box.
                String curSkinId = SkinPrefs.getCurrentSkinId(BaseApplication.getInstance().getApplicationContext());
                if (curSkinId.equals(item.getSkinId())) {
                    viewHolder.selectBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectBox.setVisibility(View.GONE);
                }

                // Id 2017 uses a bundled drawable; any other skin loads its image URL, with the
                // plugin background as both placeholder and error image.
                if ("2017".equals(item.getSkinId())) {// 如果是默认皮肤
                    viewHolder.themeImage.setImageResource(PluginResources.DrawableRes2.skin_default_img);
                } else {
                    RequestOptions options = new RequestOptions().placeholder(PluginResources.DrawableRes2.plugin_skin_default_bg).error(PluginResources.DrawableRes2.plugin_skin_default_bg);
                    ImageLoaderUtil.loadImage(context, item.getImageUrl(), viewHolder.themeImage, options);
                }
            }

            // Padding is set in both branches because a recycled view may still carry the padding
            // of the other row kind.
            if (viewHolder.layoutRoot != null) {
                if (position < firstRowCount) {
                    viewHolder.layoutRoot.setPadding(0, CommonUtility.dip2px(16.0F), 0, 0);
                } else {
                    viewHolder.layoutRoot.setPadding(0, 0, 0, 0);
                }
            }

        }

        return convertView;
    }

    private void computeItemSize() {
        // Subtracts two 16dp outer margins and two 8dp gaps between the three columns before
        // splitting the width.
        int spaceTotal = 2 * CommonUtility.dip2px(16.0F) + 2 * CommonUtility.dip2px(8.0F);
        // For example, at 3x density spaceTotal is 96 + 48 = 144, so a 1044px screen gives (1044 -
        // 144) / 3 = 300px.
        itemWidth = (DisplayUtils.getScreenWidth(context) - spaceTotal)/3;
        // Height is the width divided by 0.5652174 and truncated, so a 300px width gives 530px.
        itemHeight = (int) (itemWidth / 0.5652174f);
        Log.i("SkinListActivity", "mItemWidth = " + itemWidth + " mItemHeight = " + itemHeight);
    }

    /**
     * Holds the child views of one card so recycled rows avoid repeated findViewById calls.
     */
    public class ViewHolder {
        public LinearLayout layoutRoot;
        public ImageView themeImage;
        public CheckBox selectBox;
        public TextView nameText;
        public TextView priceText;
        public TextView boughtText;
    }

    /**
     * No sections: the sticky grid gets a count of zero and no header views.
     */
    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public int getCountForSection(int section) {
        return 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }
}
