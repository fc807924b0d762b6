/*
 * Binds the style-18 ad layout, where the body text is wrapped in drawn quote marks and the click
 * label always shows. setQuoteText builds a padded SpannableString and replaces its first and last
 * characters with QuoteStartSpan and QuoteEndSpan, which draw the quote drawables at their own
 * vertical offsets instead of the ImageSpan default. There is no title binding in this style. The
 * main image uses the external-ad loader options, and the logo gets only the platform and bitmap.
 */
package com.ixlefen.cooperate.adsdk.aditem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.LocalStoreImageLoader;
import com.qq.reader.core.imageloader.core.ImageLoader;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdDrawableRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdLayoutRes;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdResId;
import com.ixlefen.cooperate.adsdk.AdSdkResources.AdStringRes;
import com.ixlefen.cooperate.adsdk.item.AdItemHolder;
import com.ixlefen.cooperate.adsdk.model.AdvBean;
import com.ixlefen.cooperate.adsdk.model.AdvMaterialBean;
import com.ixlefen.cooperate.adsdk.view.AdLogoView;

public class AdStyle18Binder extends AdItemHolder<AdvBean> {
    public AdStyle18Binder(Context context, int sourceFrom) {
        super(context, sourceFrom);
    }

    @Override
    public int getLayoutId() {
        return AdLayoutRes.base_exernal_adv_style18;
    }

    @Override
    public boolean isAdVisible() throws Exception {
        // Any missing input returns false before a view is bound.
        if (viewHolderRef == null || adData == null || viewHolderRef.get() == null || context == null) {
            return false;
        }
        RecyclerViewHolder holder = viewHolderRef.get();
        AdvMaterialBean materialBean;
        // Absent material still returns true and leaves the views untouched.
        if (adData == null || adData.getMaterial() == null) {
            return true;
        } else {
            materialBean = adData.getMaterial();
        }
        TextView tvContent = holder.getView(AdResId.external_ad_sdk_item_tv_content);
        // Content is quoted only when non-empty; an empty body keeps its previous visibility.
        if (tvContent != null && !TextUtils.isEmpty(materialBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            String content = materialBean.getContent() != null ? materialBean.getContent() : "";
            setQuoteText(tvContent, content);
        }
        TextView tvClick = holder.getView(AdResId.external_ad_sdk_item_tv_click_text);
        // Click text falls back to the default label when absent. There is no ad-type fallback.
        if (tvClick != null) {
            // Unlike the other styles, the click view is always made visible when present.
            tvClick.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(materialBean.getClickBtnText())){
                tvClick.setText(materialBean.getClickBtnText());
            }else {
                tvClick.setText(AdStringRes.ad_click_to_show);
            }
        }
        ImageView image = holder.getView(AdResId.external_ad_sdk_item_iv_img);
        String[] images = materialBean.getImageUrls();
        // The image view is null-checked here. Only the first URL is loaded, even if it is empty,
        // using the external-ad options rather than local-store ones.
        if (image != null && images != null && images.length > 0) {
            ImageLoader.getInstance().displayImage(images[0], image,
                    LocalStoreImageLoader.getExternalAdOptions(), 3);
        }

        AdLogoView logoView = (AdLogoView) holder.getView(AdResId.external_ad_sdk_item_ad_logo_view);
        if (logoView != null) {
            // The two-argument form is used here, without the flag passed by styles 14 and 15.
            logoView.setDataOnlyBitmap(materialBean.getPlatform(), materialBean.getLogoBitmap());
        }
        return true;
    }

    // Pads the content and draws quote marks over its first and last characters
    private void setQuoteText(TextView textView, String content) {
        // Four spaces are added on each side, and the spans below replace only the outermost space
        // on each side. For content "Hi" the string has length 10, and the spans cover indices 0
        // and 9.
        String splitContent = "    " + content.toString() + "    ";
        SpannableString spanString = new SpannableString(splitContent);
        Drawable drawableStart = context.getResources().getDrawable(AdDrawableRes.content_quote_start);
        // Both quote drawables are given 15 dp square bounds. ImageSpan uses these bounds for the
        // width the replaced space takes up.
        drawableStart.setBounds(0, 0, CommonUtility.dip2px(15), CommonUtility.dip2px(15));
        QuoteStartSpan startSpan = new QuoteStartSpan(drawableStart);

        Drawable drawableEnd = context.getResources().getDrawable(AdDrawableRes.content_quote_end);
        drawableEnd.setBounds(0, 0, CommonUtility.dip2px(15), CommonUtility.dip2px(15));
        QuoteEndSpan endSpan = new QuoteEndSpan(drawableEnd);

        // Exclusive-exclusive flags keep the spans from growing over text inserted at their edges.
        spanString.setSpan(startSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(endSpan, splitContent.length() - 1, splitContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * Draws its drawable so that its bottom sits above the line bottom by three quarters of the
     * font descent.
     */
    public static class QuoteEndSpan extends ImageSpan {

        public QuoteEndSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Integer arithmetic applies to the descent term: a descent of 9 gives 27 / 4 = 6, so
            // with bottom 100 and a drawable bottom of 30, transY is 64.
            float transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent * 3 / 4;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws its drawable at a fixed offset from the canvas origin rather than from the line's top
     * or baseline.
     */
    public static class QuoteStartSpan extends ImageSpan {

        public QuoteStartSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Only the font descent sets the vertical shift, so the top, y and bottom arguments
            // are ignored.
            float transY = paint.getFontMetricsInt().descent;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
