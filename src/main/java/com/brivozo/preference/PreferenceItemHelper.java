/*
 * Reads a preference item's styling attributes once, then applies them to the item's view: a
 * background picked by position and group mode, a border and corner radius on the icon, and zero
 * top margins for the summary and status texts under a custom theme. loadAttributes (or
 * applyAttributes with a caller's TypedArray) fills the fields that applyToView reads, so it has
 * to run first. Without it groupMode is false and position is 0, giving the head background, and
 * both radius bounds are 0. applyToView also overwrites iconRadius, so later calls start from the
 * derived value.
 */
package com.brivozo.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView;
import com.brivozo.R;

class PreferenceItemHelper {

    private boolean groupMode;
    private int position;
    private int iconRadius;
    private boolean border;
    private Resources resources;
    private int minIconRadius;
    private int maxIconRadius;
    private float density;

    /**
     * Indexed directly by position, so its order must match the position values 0 to 3;
     * applyToView only indexes it after checking that range.
     */
    static final int[] itemBackgrounds = new int[]{
            R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};

    /**
     * The Resources kept here are needed later by applyAttributes to read the screen density.
     */
    PreferenceItemHelper(Context context) {
        if (context == null) {
            throw new RuntimeException();
        }
        resources = context.getResources();
    }

    void applyAttributes(TypedArray a) {
        // Default 3 picks the last background entry when group mode is off; group mode defaults to
        // true, so the group selector is used unless a style turns it off.
        position = a.getInt(R.styleable.NearPreference_preferencePosition, 3);
        groupMode = a.getBoolean(R.styleable.NearPreference_isGroupMode, true);
        border = a.getBoolean(R.styleable.NearPreference_isBorder, false);
        // The default of 14 is returned unchanged by getDimensionPixelSize, so it counts as 14 raw
        // pixels, not dp.
        iconRadius = a.getDimensionPixelSize(R.styleable.NearPreference_iconRadius, 14);

        density = resources.getDisplayMetrics().density;
        // Bounds scale with density and truncate: at density 3.0 they are 14 and 36 px; at 2.0,
        // 9.33 becomes 9 and 24 stays 24.
        minIconRadius = (int) (14.0f * density / 3.0f);
        maxIconRadius = (int) (36.0f * density / 3.0f);
    }

    /**
     * The TypedArray is recycled right after applyAttributes because every needed value has
     * already been copied into fields.
     */
    void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NearPreference,
                defStyleAttr, defStyleRes);
        applyAttributes(a);
        a.recycle();
    }

    void applyToView(View holder) {
        final int adapterPosition = getPosition();
        // Group mode, or a position outside 0..3, falls back to the group selector; force-dark is
        // turned off only in that branch.
        if (!groupMode && adapterPosition >= 0 && adapterPosition <= 3) {
            holder.setBackgroundResource(itemBackgrounds[adapterPosition]);
        } else {
            holder.setBackgroundResource(R.drawable.color_group_list_selector_item);
            ButtonUtils.setForceDarkAllowed(holder, false);
        }
        View iconFrame = holder.findViewById(android.R.id.icon);
        // Border and radius are set on the icon even when the radius is not recomputed, so a zero
        // height or null drawable keeps the attribute value or the one derived on an earlier call.
        if (iconFrame instanceof NearRoundImageView) {
            // A height of 0 usually means the view has not been laid out yet, so the radius is not
            // derived from the drawable in that case.
            if (iconFrame.getHeight() != 0) {
                Drawable mImageDrawable = ((NearRoundImageView) iconFrame).getDrawable();
                if (mImageDrawable != null) {
                    // Corner radius follows the icon size, clamped to the allowed range
                    int mImageHeight = mImageDrawable.getIntrinsicHeight();
                    // Example at density 3.0: height 96 gives 16 and is kept; height 60 gives 10
                    // and is raised to 14; height 300 gives 50 and is lowered to 36. A drawable
                    // without an intrinsic size reports -1, and -1 / 6 is 0, which is raised to
                    // the minimum.
                    iconRadius = mImageHeight / 6;
                    if (iconRadius < minIconRadius) {
                        iconRadius = minIconRadius;
                    } else if (iconRadius > maxIconRadius) {
                        iconRadius = maxIconRadius;
                    }

                }
            }
            ((NearRoundImageView) iconFrame).setHasBorder(border);
            ((NearRoundImageView) iconFrame).setBorderRectRadius(iconRadius);
        }
        if (ThemeConfig.isCustomTheme()) {

            TextView summary = holder.findViewById(android.R.id.summary);
            TextView statusSlash = holder.findViewById(R.id.slash);
            TextView statusName = holder.findViewById(R.id.near_statusText);
            // Each text view is changed only if the layout has it and its parameters are
            // RelativeLayout ones; other layouts are left alone.
            if (summary != null && summary.getLayoutParams() != null && summary.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) summary.getLayoutParams();
                layoutParams.topMargin = 0;
                summary.setLayoutParams(layoutParams);
            }
            if (statusSlash != null && statusSlash.getLayoutParams() != null && statusSlash.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusSlash.getLayoutParams();
                layoutParams.topMargin = 0;
                statusSlash.setLayoutParams(layoutParams);
            }

            if (statusName != null && statusName.getLayoutParams() != null && statusName.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusName.getLayoutParams();
                layoutParams.topMargin = 0;
                statusName.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Returns the raw attribute value, which may lie outside 0..3.
     */
    public int getPosition() {
        return position;
    }
}
