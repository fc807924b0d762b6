/*
 * Bookstore tag helpers built on ItemViewBinder: a non-empty string check, the same in-place list
 * shuffle as BookstoreViewUtils, a title binder with an empty stat tag, and setTagText. setTagText
 * sets a tag's text and picks a background by keyword, with extra margin, padding and colour
 * changes on Oppo devices.
 */
package com.qq.reader.module.bookstore.dataprovider.helper2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.common.utils.CommonUtility;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Extending ItemViewBinder lets the static bindTitle call below be written without a class prefix.
 */
public class TagViewHelper  extends ItemViewBinder{

    public static boolean hasText(String value){
        return !TextUtils.isEmpty(value);
    }

    /**
     * Backward Fisher–Yates pass identical to BookstoreViewUtils.shuffleElements; lists that are
     * null or have fewer than 2 entries are untouched.
     */
    public static void shuffleElements(List<DataItemElement> elements) {
        Random random = new Random(System.currentTimeMillis());
        if (elements != null && elements.size() > 1) {
            for (int i = elements.size() - 1; i >= 0; i--) {
                Collections.swap(elements, random.nextInt(i + 1), i);
            }
        }
    }

    public static void bindTitleSimple(BaseDataItem<DataItemBean> dataItem, Activity activity, View titleLayout,
                                TextView titleTextView, ImageView titleIcon, View moreText, boolean reportMoreClick) {
        // Passes an empty cli, so the "more" click report is sent without a cli value.
        bindTitle("",dataItem,activity,titleLayout,titleTextView,titleIcon,moreText,reportMoreClick);
    }

    public static void setTagText(TextView tagView,String text){
        if(tagView!=null&&!TextUtils.isEmpty(text)) {
            // On Oppo, every tag first gets a 4dp left margin and the c101 text colour. The member
            // branch below then overrides both.
            if (RomUtils.isOppo()) {
                if (tagView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
                    params.leftMargin = CommonUtility.dip2px(4.0F);
                }
                tagView.setTextColor(CommonUtility.getColorById(AppResources.ColorRes.new_oppo_color_c101));
            }

            tagView.setText(text);


            //根据不同标签指定背景资源
            if (text.contains("会员免费") || text.contains("包月")) {
                // The member keywords must be tested first: "会员免费" also contains "免费", and
                // checking the free/discount branch first would paint member tags red.
                if(RomUtils.isOppo()){
                    if (tagView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
                        params.leftMargin = 0;
                    }
                    // On Oppo, member tags get a zero left margin, 3dp side padding, a fixed brown
                    // text colour and the VIP background; other devices only get the orange
                    // background.
                    tagView.setPadding(CommonUtility.dip2px(3.0F),tagView.getPaddingTop(),CommonUtility.dip2px(3.0F),tagView.getPaddingBottom());
                    tagView.setTextColor(Color.parseColor("#624630"));
                    tagView.setBackgroundResource(AppResources.DrawableRes.book_cover_tag_vip);
                }else{
                    tagView.setBackgroundResource(AppResources.DrawableRes.book_cover_tag_orange);
                }
            }else if(text.contains("折")||text.contains("免费")||text.contains("限免")){
                // Tags mentioning a discount or free reading get the red background.
                tagView.setBackgroundResource(AppResources.DrawableRes.book_cover_tag_red);
            }
            else{
                // Any other non-empty tag text falls back to green. A null view or empty text
                // changes nothing, so a recycled view keeps its previous tag.
                tagView.setBackgroundResource(AppResources.DrawableRes.book_cover_tag_green);
            }
        }
    }
}
