/*
 * Rebuilds an inflated search view once inflation finishes, but only when the custom-style check
 * passes. The constructor resolves view ids, colors, dimensions and the icon drawable into fields,
 * and onFinishInflate only uses these values. Inside the search plate, a new weighted row is
 * inserted first. That row gets a new icon button followed by the search text view, which is moved
 * out of the plate. The close button is hidden, the edit frame gets equal margins on every side,
 * and the search button loses its background. A hidden, focusable icon view is appended to the end
 * of the plate.
 */
package com.calvofen.support.internal.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.appcompat.R;
import androidx.appcompat.widget.ViewUtils;

import com.calvofen.support.util.StyleUtil;

/**
 * Search view layout: when the custom style is enabled, the search text is
 * moved into a new container together with a search icon, and a hidden
 * search icon is appended to the search plate.
 */
public class ColorSearchViewLayout extends LinearLayout {

    /**
     * Each id stays -1 unless the custom style is on, and is only looked up in that case.
     */
    private int searchButtonId = -1;

    private int searchEditFrameId = -1;

    private int searchSrcTextId = -1;

    private int closeButtonId = -1;

    private int searchIconId = -1;

    private int searchSrcIconId = -1;

    private int searchPlateId = -1;

    private int searchSrcId = -1;

    /**
     * The size, color and drawable fields below keep their zero or null defaults unless the custom
     * style is on.
     */
    private int searchBarHeight = 0;

    private int editFrameMargin = 0;

    private ColorStateList hintTextColor = null;

    private int textColor = 0;

    private int closeBtnPaddingStart = 0;

    private int closeBtnPaddingEnd = 0;

    private Drawable searchIconDrawable = null;

    private int limitPaddingRight = 0;

    private final boolean useCustomStyle;
    
    /**
     * Kept so onFinishInflate can create new child views with the same context the layout was
     * built with.
     */
    private Context context;

    public ColorSearchViewLayout(Context context) {
        this(context, null);
    }

    public ColorSearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        useCustomStyle = StyleUtil.isOppoStyle(context);
        this.context = context;
        if (useCustomStyle) {
            searchButtonId = R.id.search_button;
            
            searchEditFrameId = R.id.search_edit_frame;
            searchSrcTextId = R.id.search_src_text;
            closeButtonId = R.id.search_close_btn;
            searchIconId = R.id.search_icon;
            searchPlateId = R.id.search_plate;
            searchSrcIconId = R.id.search_src_icon;
            searchSrcId = R.id.search_src;
            searchBarHeight = getResources().getDimensionPixelSize(R.dimen.color_search_bar_height);
            editFrameMargin = getResources().getDimensionPixelSize(
                    R.dimen.color_search_edit_frame_margin);
            hintTextColor = getResources()
                    .getColorStateList(R.color.color_search_src_text_hint_color);
            textColor = getResources().getColor(R.color.color_searchview_text_color_normal);
            closeBtnPaddingStart = getResources().getDimensionPixelSize(
                    R.dimen.color_close_btn_padding_start);
            closeBtnPaddingEnd = getResources().getDimensionPixelSize(
                    R.dimen.color_close_btn_padding_end);
            searchIconDrawable = getResources().getDrawable(R.drawable.color_searchview_icon);
            limitPaddingRight = getResources().getDimensionPixelSize(
                    R.dimen.color_search_view_limit_padding_right);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (useCustomStyle) {
            // The inflated layout must contain a LinearLayout with the plate id. Otherwise the
            // cast fails, or the later addView and removeView calls hit a null.
            LinearLayout searchPlate = (LinearLayout) findViewById(searchPlateId);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(searchSrcId);
            if (null != linearLayout) {
                // Zero width with weight 1 gives the new row whatever width is left after the
                // plate's other children.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                linearLayout.setLayoutParams(layoutParams);
                // Only the right edge is padded, reserving space between the text row and whatever
                // follows it in the plate.
                linearLayout.setPadding(0, 0, limitPaddingRight, 0);
                // Index 0 makes the row the plate's first child, ahead of the views that were
                // inflated into it.
                searchPlate.addView(linearLayout, 0);
                linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            
            // The icon is drawn as the button's background, so its size follows the drawable
            // because the layout params are wrap_content.
            ImageButton imageButton = new ImageButton(context);
            imageButton.setId(searchSrcIconId);
            if (null != imageButton) {
                imageButton.setBackgroundDrawable(searchIconDrawable);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                imageButton.setLayoutParams(layoutParams);
                // Index 0 places the icon at the start of the row.
                linearLayout.addView(imageButton, 0);
            }

            TextView searchSrcTextView = (TextView) this.findViewById(searchSrcTextId);
            // A view can have only one parent, so the text view must be detached here before it is
            // added to the new row. This only works if the text view is a direct child of the
            // plate.
            searchPlate.removeView(searchSrcTextView);
            // The text view keeps its existing params object, and addView reuses it. The edits
            // below therefore take effect in the new row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchSrcTextView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // A fixed height of the search bar size replaces whatever height the inflated
                // layout gave. Weight 0 stops it from sharing leftover space the way it did in the
                // plate.
                layoutParams.height = searchBarHeight;
                layoutParams.weight = 0f;
                layoutParams.width = LayoutParams.MATCH_PARENT;
            }
            searchSrcTextView.setPadding(0, 0, 0, 0);
            searchSrcTextView.setHintTextColor(hintTextColor);
            // The moved text view no longer takes focus on its own.
            searchSrcTextView.setFocusable(false);
            searchSrcTextView.setTextColor(textColor);
            // Index 1 puts the text directly after the icon added at index 0.
            linearLayout.addView(searchSrcTextView, 1);

            ImageView closeImageView = (ImageView) this.findViewById(closeButtonId);
            // Relative padding is used when ViewUtils.isLayoutRtl(this) is true; absolute padding otherwise. Both
            // branches use the same start and end values.
            if (ViewUtils.isLayoutRtl(this)) {
                closeImageView.setPaddingRelative(closeBtnPaddingStart, 0,
                        closeBtnPaddingEnd, 0);
            } else {
                closeImageView.setPadding(closeBtnPaddingStart, 0,
                        closeBtnPaddingEnd, 0);
            }
            // The close button keeps its new padding but is removed from layout until something
            // makes it visible again.
            closeImageView.setVisibility(View.GONE);

            LinearLayout parentLinearLayout = (LinearLayout) this.findViewById(searchEditFrameId);

            layoutParams = (LinearLayout.LayoutParams) parentLinearLayout.getLayoutParams();
            if (null != layoutParams) {
                // setMargins only sets left, top, right and bottom.
                layoutParams.setMargins(editFrameMargin, editFrameMargin, editFrameMargin,
                        editFrameMargin);
                // From API 17, start and end margins are also set to the same value, so the result
                // matches in both layout directions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.setMarginStart(editFrameMargin);
                    layoutParams.setMarginEnd(editFrameMargin);
                }
            }

            ImageView imageView = (ImageView) this.findViewById(searchButtonId);
            // Only the background is cleared; the search button's image and click handling are
            // left as they were.
            imageView.setBackgroundDrawable(null);

            ImageView searchimageIcon =  new ImageView(context);
            searchimageIcon.setId(searchIconId);
            if (null != searchimageIcon) {
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;

                searchimageIcon.setLayoutParams(imageLayoutParams);
                // Uses the close button's start and end padding so the two icons line up the same
                // way at the end of the plate.
                searchimageIcon.setPadding(closeBtnPaddingStart, 0, closeBtnPaddingEnd, 0);
                // Added without an index, so it becomes the plate's last child, after the views
                // already there.
                searchPlate.addView(searchimageIcon);
                searchimageIcon.setFocusable(true);
                // It starts hidden, even though it is focusable, until code elsewhere shows it.
                searchimageIcon.setVisibility(View.GONE);
            }
        }
    }
}
