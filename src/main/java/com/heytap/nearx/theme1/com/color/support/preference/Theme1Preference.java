/*
 * Base list-item preference for this library: it reads the row's position, group mode, icon border
 * and clickable-summary options, then applies them on each bind. The row background comes from the
 * position unless group mode is on. The round icon gets a border radius derived from its drawable
 * and clamped to density-based limits. An optional touch listener gives links in the summary a
 * pressed look while leaving the event to the text view.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView;
import com.brivozo.R;

public class Theme1Preference extends Preference {

    /**
     * Indexed by position: 0 head, 1 middle, 2 tail, 3 full.
     */
    private static final int[] backgroundResIds = {R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full};

    /**
     * Set to 3 (full background) by the constructor when the attribute is absent.
     */
    private int position = -1;

    private boolean hasBorder;

    private boolean enableClickSpan;

    private float density;


    private boolean showDivider = true;

    private boolean isGroupMode = false; // 默认单独模式的方式

    /**
     * Starts from the styled icon radius, 14 px when unset, and is overwritten with a
     * drawable-based value on binds where the icon has already been laid out.
     */
    private int borderRadius;

    private int minRadius;

    private int maxRadius;

    public Theme1Preference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public Theme1Preference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public Theme1Preference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        // Unlike the shorter constructors, this one forwards defStyleRes to the attribute lookup.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, defStyleRes);
        position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);

        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        // When the attribute is absent, group mode is on, so the group selector is used unless a
        // layout turns it off.
        isGroupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, true);

        hasBorder = a.getBoolean(R.styleable.ColorPreference_hasBorder, false);
        borderRadius = a.getDimensionPixelSize(R.styleable.ColorPreference_preference_icon_radius, 14);
        enableClickSpan = a.getBoolean(R.styleable.ColorPreference_colorEnalbeClickSpan, false);
        a.recycle();
        density = context.getResources().getDisplayMetrics().density;
        // At density 3 these limits are 14 and 36 px; at density 2 they truncate to 9 and 24.
        minRadius = (int) (14 * density / 3);
        maxRadius = (int) (36 * density / 3);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        int position = getPosition();
        // Position 1 with group mode off selects the middle background; -1 or 4 falls back to the
        // group selector.
        if (isGroupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResIds[position]);
        }

        View iconView = view.findViewById(android.R.id.icon);
        if (iconView != null && iconView instanceof NearRoundImageView) {
            // Once the icon has a height, the radius is a sixth of the drawable's intrinsic height
            // clamped to the density limits; at density 3 a 240 px drawable gives 40, which is
            // lowered to 36.
            if (iconView.getHeight() != 0) {
                Drawable drawable = ((NearRoundImageView) iconView).getDrawable();
                if (drawable != null) {
                    borderRadius = drawable.getIntrinsicHeight() / 6;
                    if (borderRadius < minRadius) {
                        borderRadius = minRadius;
                    } else if (borderRadius > maxRadius) {
                        borderRadius = maxRadius;
                    }
                }
            }
            ((NearRoundImageView) iconView).setHasBorder(hasBorder);
            ((NearRoundImageView) iconView).setBorderRectRadius(borderRadius);
        }

        if (enableClickSpan) {
            final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
            if (summaryView != null) {
                // The transparent highlight hides the selection behind a tapped link, and the
                // movement method makes summary spans clickable.
                summaryView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                summaryView.setMovementMethod(LinkMovementMethod.getInstance());
                summaryView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int action = event.getActionMasked();
                        boolean clickOutSpan = true;
                        int startSelection = summaryView.getSelectionStart();
                        int endSelection = summaryView.getSelectionEnd();

                        float x = event.getX();
                        float y = event.getY();
                        int offset = summaryView.getOffsetForPosition(x, y);
                        // Inside means strictly between the ends of a non-empty selection, so a
                        // touch at the selection's first offset counts as outside.
                        if (startSelection != endSelection
                                && (offset > startSelection && offset < endSelection)) {
                            clickOutSpan = false;
                        }

                        // Returning false in every case leaves the event to the TextView, so links
                        // still fire.
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                if (clickOutSpan) {
                                    return false;
                                }
                                summaryView.setPressed(true);
                                summaryView.invalidate();
                                return false;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                summaryView.setPressed(false);
                                summaryView.postInvalidateDelayed(70);
                                return false;
                            default:
                                return false;
                        }
                    }

                });
            }
        }

    }

    public int getPosition() {
        return position;
    }

}
