/*
 * Renders a checkbox-style preference whose checked state appears as a mark either after or before
 * the entry, chosen by a styled mark style. The constructor reads that style plus the shared
 * list-item attributes (position, group mode, border, icon radius, clickable summary) and derives
 * icon radius limits from screen density. onBindView then applies them to the row on every bind:
 * it toggles the tail and head marks, picks a row background from the position, sizes the round
 * icon's border corners, and can make links in the summary clickable.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.widget.NearRoundImageView;
import com.brivozo.R;

/**
 * This preference is based on CheckBoxPreference.
 * It shows its checked state as a mark in the tail or in the head of the entry.
 */
public class Theme1MarkPreference extends CheckBoxPreference {

    /**
     * the style id is 0 by default, display as a check mark in the tail,
     * if the style id is 1, display as a mark in the head.
     */
    int markStyle = 0;

    /**
     * Row backgrounds indexed by position: 0 head, 1 middle, 2 tail, 3 full, matching the range
     * check in onBindView.
     */
    private static final int[] backgroundResIds = { R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full };

    private Drawable dividerDrawable;

    /**
     * Index into backgroundResIds; the constructor sets it from the position attribute, defaulting
     * to 3 (full).
     */
    private int position = -1;

    private boolean hasBorder;

    private boolean enableClickSpan;

    private float density;

    private boolean showDivider = true;

    private boolean isGroupMode = false;

    /**
     * Corner radius handed to the icon; it starts from the styled value and may be replaced by a
     * size derived from the icon's drawable during a bind.
     */
    private int iconRadius;

    private int minRadius;

    private int maxRadius;

    public Theme1MarkPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorMarkPreferenceStyle);
    }

    public Theme1MarkPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Both attribute sets are read against defStyle with no default style resource, and each
     * TypedArray is recycled as soon as it has been read.
     */
    public Theme1MarkPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorMarkPreference, defStyle, 0);
        markStyle = a.getInt(R.styleable.ColorMarkPreference_colorMarkStyle, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyle, 0);
        position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        // Group mode defaults to true when the attribute is absent, so rows use the group selector
        // background unless a layout turns it off.
        isGroupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, true);
        dividerDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorPreference_colorDividerDrawable);
        hasBorder = a.getBoolean(R.styleable.ColorPreference_hasBorder, false);
        iconRadius = a.getDimensionPixelSize(R.styleable.ColorPreference_preference_icon_radius, 14);
        enableClickSpan = a.getBoolean(R.styleable.ColorPreference_colorEnalbeClickSpan, false);
        a.recycle();

        // The preference starts out checked.
        setChecked(true);

        density = context.getResources().getDisplayMetrics().density;
        // Radius limits scale with density: at density 3 they are 14 and 36 px, and at density 2
        // the casts truncate 9.33 and 24 to 9 and 24.
        minRadius = (int) (14 * density / 3);
        maxRadius = (int) (36 * density / 3);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Only the mark matching markStyle is shown and given the current checked state; a style
        // other than 0 or 1 hides both marks.
        View tailMark = view.findViewById(R.id.color_tail_mark);
        if (tailMark != null && tailMark instanceof Checkable) {
            if (markStyle == 0) {
                tailMark.setVisibility(View.VISIBLE);
                ((Checkable) tailMark).setChecked(isChecked());
            } else {
                tailMark.setVisibility(View.GONE);
            }
        }

        View headMark = view.findViewById(R.id.color_head_mark);
        if (headMark != null && headMark instanceof Checkable) {
            if (markStyle == 1) {
                headMark.setVisibility(View.VISIBLE);
                ((Checkable) headMark).setChecked(isChecked());
            } else {
                headMark.setVisibility(View.GONE);
            }
        }

        int position = getPosition();
        // Group mode or a position outside 0..3 falls back to the group selector; otherwise, for
        // example, position 2 with group mode off picks the tail background.
        if (isGroupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResIds[position]);
        }

        View iconView = view.findViewById(android.R.id.icon);
        if (iconView != null && iconView instanceof NearRoundImageView) {
            // A height of 0 means the icon has not been laid out yet, so the styled radius is
            // kept; after layout the radius is a sixth of the drawable's height clamped to
            // [minRadius, maxRadius], e.g. at density 3 a 144 px drawable gives 24, and a 48 px
            // one gives 8, which is raised to 14.
            if (iconView.getHeight() != 0) {
                Drawable drawable = ((NearRoundImageView) iconView).getDrawable();
                if (drawable != null) {
                    iconRadius = drawable.getIntrinsicHeight() / 6;
                    if (iconRadius < minRadius) {
                        iconRadius = minRadius;
                    } else if (iconRadius > maxRadius) {
                        iconRadius = maxRadius;
                    }
                }
            }
            ((NearRoundImageView) iconView).setHasBorder(hasBorder);
            ((NearRoundImageView) iconView).setBorderRectRadius(iconRadius);
        }

        if (enableClickSpan) {
            final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
            if (summaryView != null) {
                // A transparent highlight hides the selection drawn around a touched span, and the
                // movement method lets clickable spans in the summary receive taps.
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
                        // A touch counts as inside a span only when a non-empty selection exists
                        // and the touch offset lies strictly between its ends; with selection
                        // 5..12, offset 8 is inside and offset 5 is outside.
                        if (startSelection != endSelection
                                && (offset > startSelection && offset < endSelection)) {
                            clickOutSpan = false;
                        }

                        // Every branch returns false, so the event still reaches the TextView and
                        // its movement method; the listener only drives the pressed look.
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
                                // Releasing or cancelling clears the pressed state and redraws 70
                                // ms later.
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
