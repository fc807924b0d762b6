/*
 * Shows the header card above a premium article list. The constructor keeps the card root name as
 * the card type, and attachView uses it to pick between the P_CONTENT label and the other label.
 * The first ROM branch builds a styled title that includes the count, hides the "more" text and
 * starts loadImage. loadImage downloads mImgUrl in a ReaderNetTask, blurs it and posts it to
 * ivBanner on the UI thread. The second ROM branch fills separate left and right header texts and
 * loads mImgUrl through ImageLoaderUtil. On any other ROM only the banner view is looked up. The
 * count and image URL come from setters rather than JSON, so they must be set before attachView.
 */
package com.qq.reader.module.discovery.card;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderNetTask;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class ListArticleTopCard extends BaseCard {

    public static final String P_CONTENT = "20001";
    public static final String Q_CONTENT = "20002";
    /**
     * Holds the constructor's card root name. Any value other than P_CONTENT gets the
     * premium_content_q label.
     */
    private String mTopCardType;
    private int mCount = 0;
    private String mImgUrl;
    private ImageView advImageReflectionView;
    /**
     * Kept as a field so the UI-thread runnable posted by loadImage can reach the banner after
     * attachView has returned.
     */
    private ImageView ivBanner;

    public ListArticleTopCard(String cardRootName) {
        super(cardRootName);
        mTopCardType = cardRootName;
    }

    @Override
    protected boolean parseData(JSONObject json) throws Exception {
        // The JSON is ignored. The card's data comes from setCount and setmImgUrl, so parsing
        // always reports success.
        return true;
    }

    @Override
    public void attachView() {
        ivBanner = (ImageView) ViewHolderUtil.getView(getRootView(), R.id.img_cover);
        String content;
        if (mTopCardType.equals(P_CONTENT)) {
            content = Utility.getStringById(R.string.premium_content_p);
        } else {
            content = Utility.getStringById(R.string.premium_content_q);
        }
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            TextView tvTitle = (TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_title);
            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            TextAppearanceSpan textSpan = new TextAppearanceSpan(
                    BaseApplication.Companion.getInstance(), R.style.premium_content_text_title);
            // The header string is filled with the chosen label and the count. The span then
            // styles everything from index 5 to the end, so the first five characters keep the
            // TextView's own style. For example, in a 12-character title indices 5 through 11 are
            // styled.
            String headerTitle = String.format(Utility.getStringById(R.string.premium_header_title),
                    content, getCount());
            spanStr.append(headerTitle);
            spanStr.setSpan(textSpan, 5, headerTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spanStr);
            advImageReflectionView=(ImageView)ViewHolderUtil.getView(getRootView(), R.id.premium_adv_card_reflection);
            ((TextView) ViewHolderUtil.getView(getRootView(), R.id.tv_subtitle_more)).setVisibility(
                    View.GONE);
            // The image arrives asynchronously. attachView returns before the banner is set.
            loadImage();
        } else if (RomUtils.isHuawei()) {
            TextView tvTitleLeft = (TextView) ViewHolderUtil.getView(
                    getRootView(), R.id.tv_header_title_left);
            TextView tvTitleRight = (TextView) ViewHolderUtil.getView(
                    getRootView(), R.id.tv_header_title_right);
            tvTitleLeft.setText(String.format(
                    Utility.getStringById(R.string.premium_header_title_left), content));
            tvTitleRight.setText(String.format(
                    Utility.getStringById(R.string.premium_header_title_right), getCount()));
            // On this branch the image goes straight into ivBanner, with no blur.
            ImageLoaderUtil.loadLocalStoreIcon(ivBanner, mImgUrl);
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    private void loadImage() {
        // Without a listener and activity the result could not be posted through runOnUiThread, so
        // no task is started.
        if (getEvnetListener() == null || getEvnetListener().getFromActivity() == null) {
            return;
        }
        final ReaderNetTask rn = new ReaderNetTask() {
            @Override
            public void run() {
                super.run();
                // A null or empty URL ends the task without touching the banner.
                if (TextUtils.isEmpty(mImgUrl)) {
                    return;
                }
                Drawable drawable = null;
                // An IOException before the decode leaves drawable null and the banner is left as
                // it was; a failing close is only printed and leaves drawable as assigned.
                try (InputStream in = new URL(mImgUrl).openStream()) {
                    // createFromStream returns null when the bytes cannot be decoded; the null
                    // check below then stops the task. The second argument is only a source name.
                    drawable = Drawable.createFromStream(in, "image.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (drawable == null) {
                    return;
                }

                // The casts bind before the arithmetic, so each dimension is truncated to whole
                // pixels before the multiply and divide. With 60 and 279 pixels: 60 * 100 = 6000,
                // and 6000 / 279 = 21 in integer division. With 20 and 93 pixels the result is
                // also 21, so the radius barely changes with density.
                int bluredRadius = (int) BaseApplication.Companion.getInstance().getResources().getDimension(
                        R.dimen.common_dp_20) * 100 / (int) BaseApplication.Companion.getInstance()
                        .getResources().getDimension(R.dimen.common_dp_93);
                BitmapUtils.blur(((BitmapDrawable) drawable).getBitmap(),
                        bluredRadius);

                // This is checked again because the task runs after attachView returned, and the
                // listener or activity may be gone by then.
                if (getEvnetListener() != null && getEvnetListener().getFromActivity() != null) {
                    // captured by the UI-thread runnable
                    final Drawable bluredDrawable = drawable;
                    getEvnetListener().getFromActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // View changes have to happen on the UI thread, so the banner is made
                            // visible and given the image inside this runnable.
                            ivBanner.setVisibility(View.VISIBLE);
                            ivBanner.setBackground(bluredDrawable);
                        }
                    });
                }
            }
        };
        // attachView does not wait for this task; its only effect on the screen is the later
        // runOnUiThread post.
        ReaderTaskManager.getInstance().addTask(rn);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.premium_article_layout_top;
    }
}
