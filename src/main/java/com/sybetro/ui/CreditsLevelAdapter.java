/*
 * List adapter for sign-in reward tiers. Each row shows a tier's credit amount as one or two digit
 * images and the days the tier covers. Rows come from the SignRule list given at construction.
 * Every row but the last uses the low-level format with start and end day and shows a connector
 * line. The last row uses the top-level format with only the start day and hides the line. Both
 * format strings are read from resources once, in the constructor.
 */
package com.sybetro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.uccreditlib.R;
import com.heytap.uccreditlib.model.SignInInfo.SignRule;
import com.platform.usercenter.common.lib.utils.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class CreditsLevelAdapter extends BaseAdapter {

    public List<SignRule> items;
    public String lowLevelText;
    public String topLevelText;

    public CreditsLevelAdapter(Context context, List<SignRule> items) {
        // The list may be null or empty; every accessor below checks for that before indexing.
        this.items = items;
        lowLevelText = context.getString(R.string.uc_safe_credits_level_low);
        topLevelText = context.getString(R.string.uc_safe_credits_level_top);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return CollectionUtils.isEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideHolder holder;
        if (convertView == null) {
            holder = new GuideHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .widget_credits_sign_guide_item, parent, false);
            holder.amount1 = (ImageView) convertView.findViewById(R.id.credites_sign_guide_amount1);
            holder.amount2 = (ImageView) convertView.findViewById(R.id.credites_sign_guide_amount2);
            holder.date = (TextView) convertView.findViewById(R.id.credits_sign_guide_date);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (GuideHolder) convertView.getTag();
        }
        SignRule item = CollectionUtils.isEmpty(items) ? null : items.get(position);
        // True only for the final row of a non-empty list; with an empty list the position is
        // compared with -1, so this is false.
        boolean isLastItem = position == (CollectionUtils.isEmpty(items) ? 0 : items.size()) - 1;

        if (holder != null && item != null) {
            // Values of 10 or more are drawn as tens then units, so 27 shows digit 2 followed by
            // digit 7. Values below 10 hide the second image, which has to be reset because a
            // recycled row may have shown two digits.
            int credit = item.getCredits();
            if (credit >= 10) {
                holder.amount1.setImageResource(getPointRes(credit / 10));
                holder.amount2.setImageResource(getPointRes(credit % 10));
                holder.amount2.setVisibility(View.VISIBLE);
            } else {
                holder.amount1.setImageResource(getPointRes(credit));
                holder.amount2.setVisibility(View.GONE);
            }
            if (isLastItem) {
                holder.line.setVisibility(View.GONE);
                // Formatting with Locale.US keeps the day numbers in ASCII digits whatever the
                // device locale.
                holder.date.setText(String.format(Locale.US, topLevelText, item.getStartDay()));
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.date.setText(String.format(Locale.US, lowLevelText, item.getStartDay(), item.getEndDay()));
            }
        }
        return convertView;
    }

    /**
     * Maps a single digit from 0 to 9 to its image; any other value falls back to the zero image.
     */
    public final int getPointRes(int level) {
        switch (level) {
            case 0:
                return R.drawable.credits_point_0;
            case 1:
                return R.drawable.credits_point_1;
            case 2:
                return R.drawable.credits_point_2;
            case 3:
                return R.drawable.credits_point_3;
            case 4:
                return R.drawable.credits_point_4;
            case 5:
                return R.drawable.credits_point_5;
            case 6:
                return R.drawable.credits_point_6;
            case 7:
                return R.drawable.credits_point_7;
            case 8:
                return R.drawable.credits_point_8;
            case 9:
                return R.drawable.credits_point_9;
            default:
                return R.drawable.credits_point_0;
        }
    }

    /**
     * Caches the row's views so that rebinding a recycled row needs no lookups.
     */
    private static class GuideHolder {
        public TextView date;
        public ImageView amount1;
        public ImageView amount2;
        public ImageView line;
    }
}
