/*
 * A row that shows one heat entry of a book's bright points: an icon, a title line, a percentage
 * and a description. The constructor that takes a type picks one of four layouts and keeps the
 * type in heatType, which bindHeat then reads to choose how the texts are built. The constructors
 * that take a model set a selector background and horizontal padding, then bind. The plain
 * constructors only inflate the detail layout.
 */
package com.qq.reader.module.bookstore.qnative.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.card.impl.bean.DetailBrightPointBean;

public class BrightPointHeatView  extends RelativeLayout {
    /**
     * Indexed by the model's type in bindHeat, so that type must be 0, 1 or 2.
     */
    int[] iconIds = {R.drawable.detail_brightpoint_read_hot_icon,R.drawable.detail_brightpoint_pay_icon,R.drawable.detail_brightpoint_read_deep_icon};

    /**
     * Stays 0 for the constructors without a type, which puts them on the default text path.
     */
    private int heatType = 0;

    public BrightPointHeatView(Context mcontext) {
        super(mcontext);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_detail_brightpoint_heat_item, this, true);
    }

    public BrightPointHeatView(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_detail_brightpoint_heat_item, this, true);
    }


    /**
     * Always the page layout, with heatType left at 0.
     */
    public BrightPointHeatView(Context mcontext, DetailBrightPointBean.HeatListBean model) {
        super(mcontext);
        LayoutInflater.from(mcontext).inflate(R.layout.localstore_card_page_brightpoint_heat_item, this, true);
        setClickAble( true);
        applyPadding();
        bindHeat(model);
    }

    public BrightPointHeatView(Context mcontext, DetailBrightPointBean.HeatListBean model, int type) {
        super(mcontext);
        heatType = type;
        // Type 1 selects the detail layout, 2 the empty one, 3 the single one, and any other value
        // keeps the page layout.
        int layoutId = R.layout.localstore_card_page_brightpoint_heat_item;
        if (heatType == 1) {
            layoutId = R.layout.localstore_card_detail_brightpoint_heat_item;
        } else if (heatType == 2) {
            layoutId = R.layout.localstore_card_detail_brightpoint_heat_item_empty;
        } else if (heatType == 3) {
            layoutId = R.layout.localstore_card_detail_brightpoint_heat_item_single;
        }
        LayoutInflater.from(mcontext).inflate(layoutId, this, true);
        setClickAble( true);
        applyPadding();
        bindHeat(model);
    }

    private void applyPadding() {
        int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.localstore_brightpoint_heat_item_padding_left_right);
        setPadding(marginLeftRight,0,marginLeftRight, 0);
    }

    /**
     * false sets a fixed unselected background; true sets a selector drawable, so the background
     * follows the view's state.
     */
    public void setClickAble(boolean enable) {
        if (!enable) {
            setBackgroundResource(R.drawable.detail_brightpoint_heat_bg_unselected);
        } else {
            setBackgroundResource(R.drawable.detail_brightpoint_heat_bg_selector);
        }
    }

    private void bindHeat(DetailBrightPointBean.HeatListBean model) {
        ImageView heatLeftImageView = (ImageView) findViewById(R.id.detail_brightpoint_icon);
        TextView text1 = (TextView) findViewById(R.id.detail_brightpoint_text1);
        TextView pointTV = (TextView) findViewById(R.id.detail_brightpoint_point);
        TextView text2 = (TextView) findViewById(R.id.detail_brightpoint_text2);

        // The icon is set only when the inflated layout contains it; the local heatType here comes
        // from the model and is separate from the field tested below.
        if (heatLeftImageView != null) {
            int heatType = model.getType();
            heatLeftImageView.setImageResource(iconIds[heatType]);
        }

        String title1Str = "";
        StringBuilder title1Builder = new StringBuilder();
        String pointStr = "";
        String hotDesc = "";

        // Type 3 appends the raw book length number to the length phrase, while the default path
        // first maps the length to a label.
        if (heatType == 3) {
            title1Builder.append(model.getName());
            if (model.getBookLength() != 0) {
                title1Builder.append(getResources().getString(R.string.brightpoint_heat_book_length_type, model.getBookLength() + ""));
            }
            title1Builder.append(getResources().getString(R.string.brightpoint_heat_top));
            title1Str = title1Builder.toString();
            pointStr = model.getTop() + getResources().getString(R.string.brightpoint_heat_top_percent);
            hotDesc = model.getDesc();
        } else if (heatType == 2) {
            return;
        } else {
            // Type 1 on a vendor ROM moves the name into the description line and leaves only the
            // top text on the title line.
            if (heatType == 1 && RomUtils.isVendorRom()) {
                hotDesc = title1Builder.append(model.getName()).toString();
                title1Str = getResources().getString(R.string.brightpoint_heat_top);
                pointStr = model.getTop() +  getResources().getString(R.string.brightpoint_heat_top_percent);
            } else {
                title1Builder.append(model.getName());
                int bookLength = model.getBookLength();
                // A length of 0 skips the length phrase entirely.
                if (bookLength != 0) {
                    String lengthType = bookLengthText(bookLength);
                    title1Builder.append(getResources().getString(R.string.brightpoint_heat_book_length_type, lengthType + ""));
                }
                title1Builder.append(getResources().getString(R.string.brightpoint_heat_top));
                title1Str = title1Builder.toString();
                pointStr = model.getTop() +  getResources().getString(R.string.brightpoint_heat_top_percent);
                hotDesc = model.getDesc();
            }
        }

        text1.setText(title1Str);
        pointTV.setText(pointStr);
        text2.setText(hotDesc);
    }

    /**
     * Maps lengths 1, 2 and 3 to fixed labels and any other value to an empty string, so a length
     * of 4 still appends the phrase with an empty label.
     */
    private String bookLengthText(int bookLength) {
        String lengthType = "";
        if (bookLength == 1) {
            lengthType = "\u77ed\u7BC7";
        } else if (bookLength == 2) {
            lengthType = "\u4E2D\u7BC7";
        } else if (bookLength == 3) {
            lengthType = "\u957F\u7BC7";
        }
        return lengthType;
    }

}
