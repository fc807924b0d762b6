/*
 * Wraps a single "more" button inflated from a layout. Its label comes from the android:text XML
 * attribute, and callers choose its background by a corner type and attach its click handler.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;

public class CardMoreView extends LinearLayout {
    private TextView moreButton;

    public CardMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.concept_card_more_layout, this, true);
        initViews();
        // Reads only android:text from the XML attributes, so index 0 in getText refers to the
        // single entry of this array.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = array.getText(0);
        if (text != null) {
            String textString = text.toString();
            // A missing or empty text leaves the label that the layout itself defines.
            if (!TextUtils.isEmpty(textString)) {
                this.setText(textString);
            }
        }

        array.recycle();
    }

    public void setCornersType(int type) {
        // Only types 0, 2, 3 and 4 change the background. Any other value, such as 1, leaves the
        // current background as it is.
        if (moreButton != null)
            switch (type) {
                case 0:
                    moreButton.setBackgroundResource(R.drawable.concept_card_bg_selector);
                    break;
                case 2:
                    moreButton.setBackgroundResource(R.drawable.list_item_corners_top_press_selector);
                    break;
                case 3:
                    moreButton.setBackgroundResource(R.drawable.list_item_corners_bottom_press_selector);
                    break;
                case 4:
                    moreButton.setBackgroundResource(R.drawable.list_item_corners_middle_press_selector);
                default:
                    break;
            }
    }

    private void initViews() {
        this.moreButton = (TextView) this.findViewById(R.id.concept_more_button);
    }

    public void setText(CharSequence text) {
        this.moreButton.setText(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.moreButton.setOnClickListener(listener);
    }
}
