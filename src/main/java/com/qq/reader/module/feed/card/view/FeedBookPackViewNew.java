/*
 * Binds a DataItemElement to a discounted book-pack card: three covers from a comma-separated id
 * string, discount and original prices, description, and a title with the book count. The original
 * price gets a strike-through when the percent field is not "100". On Oppo ROMs the count is
 * appended to the title instead of going to its own text view. setDividerVisible does nothing on
 * Oppo ROMs.
 */
package com.qq.reader.module.feed.card.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;

public class FeedBookPackViewNew extends LinearLayout {
    private ImageView coverMiddle;
    private ImageView coverLeft;
    private ImageView coverRight;
    private TextView titleText;  //书包名称
    private TextView nextText; //书包数量
    private TextView lastPriceText;//最终价格
    private TextView originPriceText;//原始价格
    private TextView contentText; //书包文案
    private View divider;

    public FeedBookPackViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.concept_bookpackviewnew, this, true);
        initViews();
    }

    private void initViews() {
        this.coverMiddle = (ImageView) this.findViewById(AppResources.ViewIds.iv_cover_middle);
        this.coverLeft = (ImageView) this.findViewById(AppResources.ViewIds.iv_cover_left);
        this.coverRight = (ImageView) this.findViewById(AppResources.ViewIds.iv_cover_right);
        this.titleText = (TextView) this.findViewById(AppResources.ViewIds.tv_title);
        this.contentText = (TextView) this.findViewById(AppResources.ViewIds.tv_content);
        this.lastPriceText = (TextView) this.findViewById(AppResources.ViewIds.tv_last_price);
        this.originPriceText = (TextView) this.findViewById(AppResources.ViewIds.tv_origin_price);
        this.divider = this.findViewById(AppResources.ViewIds.concept_divider);
        this.nextText = (TextView) this.findViewById(AppResources.ViewIds.tv_next);
    }

    public void setDividerVisible(boolean _visibility) {
        if ((this.divider != null) && (!RomUtils.isOppo())) {
            if (_visibility) {
                this.divider.setVisibility(View.VISIBLE);
            } else {
                this.divider.setVisibility(View.GONE);
            }
        }

    }

    public void setBookBagItemData(DataItemElement _data) {
        String bidStrs = _data.getBids();
        String [] bids = bidStrs.split(",");
        // There are always three slots. Ids that are missing or fail to parse stay 0, and 0 is
        // still passed to getMatchIconUrlByBid below.
        long [] bidLongs = new long[3];
        try {
            // A parse failure or a fourth id ends the loop through the catch, and ids already
            // parsed are kept. For "11, 22, x" the array becomes {11, 22, 0}. For "1,2,3,4"
            // writing index 3 throws and {1, 2, 3} remains.
            for (int i = 0; i < bids.length; i++) {
                bidLongs[i] = Long.parseLong(bids[i].trim());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The left, middle and right covers take the first, second and third id, in that order.
        ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bidLongs[0]), this.coverLeft, ImageLoaderUtil.getCoverOptionsNoCache());
        ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bidLongs[1]), this.coverMiddle, ImageLoaderUtil.getCoverOptionsNoCache());
        ImageLoaderUtil.loadImage(this.getContext(), CommonUtility.getMatchIconUrlByBid(bidLongs[2]), this.coverRight, ImageLoaderUtil.getCoverOptionsNoCache());
        this.lastPriceText.setText(_data.getDiscountPrice());
        this.originPriceText.setText(_data.getOriginalPrice());
        //价格打折
        String percentStr = _data.getPercent();
        // Any percent other than the exact string "100", including null, is treated as discounted.
        if(!"100".equals(percentStr)){
            // The strike-through flag is added to the existing paint flags.
            this.originPriceText.getPaint().setFlags(this.originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.originPriceText.setVisibility(View.VISIBLE);
            this.lastPriceText.setVisibility(View.VISIBLE);
        }else{
            // This branch hides only the original price. The last price's visibility and the
            // strike-through flag on the paint are left as they were.
            this.originPriceText.setVisibility(View.GONE);
        }
        this.contentText.setText(_data.getContent());
        // On Oppo ROMs the title reads like "Name（count text）" with full-width parentheses and
        // nextText is not set. Otherwise the count text goes to nextText.
        if(RomUtils.isOppo()){//如果是oppo就把作品数显示在书包名称后边
            this.titleText.setText(_data.getTitle()+"（"+CommonUtility.formatStringById(AppResources.StringIds.author_page_write_book_num, _data.getCount())+"）");
        }else {
            this.titleText.setText(_data.getTitle());
            this.nextText.setText(CommonUtility.formatStringById(AppResources.StringIds.author_page_write_book_num, _data.getCount()));
        }
    }
}
