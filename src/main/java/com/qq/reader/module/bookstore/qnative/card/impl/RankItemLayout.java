/*
 * Fills one ranking row. It shows an icon picked by the first letter of the item's extra, and up
 * to three book titles taken from the item's comma-separated intro.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.item.RankActionItem;

public class RankItemLayout extends LinearLayout {
    ImageView bankIcon;
    TextView book1Title;
    TextView book2Title;
    TextView book3Title;
    /**
     * Eight drawables, where index 0 to 7 matches the letters 'A' to 'H' of the item's extra.
     */
    int[] rankIcons;

    public RankItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rankIcons = new int[]{R.drawable.rank_a_yuanchuang, R.drawable.rank_b_changxiao, R.drawable.rank_c_qianlixinshu, R.drawable.rank_d_baoyue, R.drawable.rank_e_dashang, R.drawable.rank_f_tuijian, R.drawable.rank_g_wanjie, R.drawable.rank_h_shinianwanwen};
        // The layout is attached to this LinearLayout, so initViews must run after inflation for
        // findViewById to find the children.
        LayoutInflater.from(context).inflate(R.layout.localstore_card_bankcard_item, this, true);
        initViews();
    }

    private void initViews() {
        this.bankIcon = (ImageView) findViewById(R.id.bank_icon);
        this.book1Title = (TextView) findViewById(R.id.book1_title);
        this.book2Title = (TextView) findViewById(R.id.book2_title);
        this.book3Title = (TextView) findViewById(R.id.book3_title);
    }

    public void setItemData(RankActionItem item) {
        // The extra must be non-empty. For example, an extra starting with 'C' gives 'C' - 'A' =
        // 2, which selects the third drawable.
        int index = item.getExtra().charAt(0) - 'A';
        // Letters outside 'A' to 'H' clear the icon, so a reused view does not keep the
        // previous row's icon.
        if (index >= 0 && index <= 7) {
            this.bankIcon.setImageResource(this.rankIcons[index]);
        } else {
            this.bankIcon.setImageDrawable(null);
        }
        // When the title is empty, the three book fields are not touched and keep whatever text
        // they already had.
        if (!TextUtils.isEmpty(item.getTitle())) {
            // For example, an intro of "X,Y" splits into two parts, so the third slot is cleared.
            // String.split also drops trailing empty parts, so "X,," yields one part.
            String[] books = item.getIntro().split(",");
            // Slots beyond the number of split parts are cleared.
            if (books.length > 0) {
                this.book1Title.setText(books[0]);
            } else {
                this.book1Title.setText("");
            }
            if (books.length > 1) {
                this.book2Title.setText(books[1]);
            } else {
                this.book2Title.setText("");
            }
            if (books.length > 2) {
                this.book3Title.setText(books[2]);
            } else {
                this.book3Title.setText("");
            }
        }
    }
}
