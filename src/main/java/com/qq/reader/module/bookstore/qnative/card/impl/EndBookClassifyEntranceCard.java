/*
 * A bookstore card that shows how many finished books one category holds and opens that category's
 * finished-book zone when tapped. The card's value selects the category, and parseData uses it to
 * choose which count field to read. attachView then writes the title and the formatted count,
 * wires the click and reports an exposure. setPageSelect reports the exposure again only while the
 * card is displayed, marked attached and a dialog is popping up.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.common.utils.ActivityJumper;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import org.json.JSONObject;

public class EndBookClassifyEntranceCard extends BaseCard {

    private int finishCount = 0;
    private boolean mAttached = false;
    private boolean mCurDisplay = false;

    public EndBookClassifyEntranceCard (String cardId) {
        super(cardId);
    }

    @Override
    protected boolean parseData (JSONObject jSONObject) throws Exception {
        // The card value must parse as an integer, or the NumberFormatException propagates out of
        // parseData. For example, "2" reads girlBookFinishCount, and a missing key gives 0.
        switch (Integer.valueOf(mValue)) {
            case 1:{
                finishCount = jSONObject.optInt("boyBookFinishCount", 0);
            }
            break;
            case 2:{
                finishCount = jSONObject.optInt("girlBookFinishCount", 0);
            }
            break;
            case 3:{
                finishCount = jSONObject.optInt("pubBookFinishCount", 0);
            }
            break;
            default:
                // Any value other than 1, 2 or 3 rejects the data and leaves finishCount at its
                // previous value.
                return false;
        }
        return true;
    }

    @Override
    public void attachView () {
        TextView titleView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.end_book_title);
        TextView countView = (TextView) ViewHolderUtil.getView(getRootView(), R.id.end_book_count);
        titleView.setText(mShowTitle);
        // The parsed count is inserted into the end_book_count_total string resource.
        countView.setText(Utility.formatStringById(R.string.end_book_count_total, finishCount));
        View view = ViewHolderUtil.getView(getRootView(), R.id.end_book_container);
        view.setOnClickListener(v->{
            // The value is parsed again at click time, so the zone opened matches the category
            // parseData chose.
            ActivityJumper.gotoFinishBookZone(getEvnetListener().getHostActivity(), Integer.valueOf(mValue), null);
            statClick("J_123", "store", null);
        });
        // An exposure is reported each time the view is bound.
        statExposure("J_122", "store", null);
    }

    @Override
    public void setPageSelect (boolean pageSelect, boolean popupDialog) {
        mCurDisplay = pageSelect;
        super.setPageSelect(pageSelect);
        // All three conditions must hold for a repeat exposure. Otherwise mAttached is cleared, so
        // later selections stay silent until it is set again.
        if (mCurDisplay && mAttached && popupDialog) {
            statExposure("J_122", "store", null);
        } else {
            mAttached = false;
        }
    }

    @Override
    public int getResLayoutId () {
        return R.layout.card_advheader_layout;
    }
}
