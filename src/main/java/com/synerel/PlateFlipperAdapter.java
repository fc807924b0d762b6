/*
 * Supplies the rows for a flipping banner. It maps each VipEntrance to a title, content and
 * optional action button, and picks layout 1 or 2 from viewType. Views are recycled through a
 * FlipperViewHolder stored as the view tag. viewType is final, so a recycled view always has the
 * same layout the holder was built for.
 */
package com.synerel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.heytap.vip.model.VIPCardOperationResult;
import com.heytap.vip.sdk.R;
import com.platform.usercenter.common.lib.utils.CollectionUtils;

import java.util.List;

public class PlateFlipperAdapter extends BaseAdapter {
    /**
     * 1 and 2 select their own layouts, and any other value falls back to layout 1.
     */
    public final int viewType;
    public Context context;
    public List<VIPCardOperationResult.OperationInfo.VipEntrance> items;
    public PlateFlipperAdapter(Context context, List<VIPCardOperationResult.OperationInfo.VipEntrance> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as no rows.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public VIPCardOperationResult.OperationInfo.VipEntrance getItem(int position) {
        // Returns null instead of throwing for a missing list or an out-of-range position. getView
        // checks for this.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FlipperViewHolder hold;
        if (convertView == null) {
            if (viewType == 1) {
                // The row is inflated without a parent, so the root layout's own layout parameters
                // are not applied to it.
                view = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper1, null);
            } else if (viewType == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper2, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_bottom_view_flipper1, null);
            }
            hold = new FlipperViewHolder();
            hold.titleView = view.findViewById(R.id.tv_title);
            hold.contentView = view.findViewById(R.id.tv_content);
            hold.actionView = view.findViewById(R.id.tv_go_an_see);
            view.setTag(hold);
        } else {
            view = convertView;
            // The holder saved on first inflation is reused, so findViewById runs only once per
            // row view.
            hold = (FlipperViewHolder) view.getTag();
        }
        VIPCardOperationResult.OperationInfo.VipEntrance item = getItem(position);
        // With no item, a recycled row keeps the text it showed last.
        if (item != null) {
            hold.titleView.setText(item.title);
            hold.contentView.setText(item.content);
            // An empty or null button text hides the button. A recycled row that hid it shows it
            // again when its next item has text.
            if (TextUtils.isEmpty(item.buttonText)) { // 为空则隐藏按钮
                hold.actionView.setVisibility(View.GONE);
            } else {
                hold.actionView.setVisibility(View.VISIBLE);
                hold.actionView.setText(item.buttonText);
            }
        }
        return view;
    }


    public static class FlipperViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView actionView;
    }
}
