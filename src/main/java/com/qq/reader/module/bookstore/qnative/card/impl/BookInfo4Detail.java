/*
 * Renders the header of a book detail page. The constructor inflates the cover layout, binds the
 * child views and pushes the bottom container below the status bar. setBookInfo fills text and
 * visibility for either an inner book or an outside one. The cover bitmap arrives asynchronously
 * and is sampled with Palette to tint the root view with a vertical gradient; until then the root
 * shows a gradient built from defaultColor. The background fade runs only once per view instance,
 * guarded by firstTransition.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.a.g;
import com.bumptech.glide.request.b.b;
import com.oppo.book.R;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.module.bookstore.qnative.item.BookDetailItem;

/**
 * book info for detail page
 *
 */
public class BookInfo4Detail extends RelativeLayout {
    public BookInfo4Detail(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        LayoutInflater.from(pContext).inflate(R.layout.base_card_xcover_style1, this, true);
        initViews();
    }

    private TextView name;
    private TextView status;
    private TextView advPayTag;
    private TextView author;
    private TextView price;
    private TextView words;
    private ImageView cover;
    private TextView score;
    private TextView readers;
    private TextView action;
    private RatingBar ratingBar;
    private View divider,dividerInside,priceLayout;
    private TextView category;

    private View rootView;
    private View bottomContainer;
    private LinearLayout rankView;
    private TextView rankName, rankPosition;
    private ImageView actionArrow;
    /**
     * Base color for the initial gradient, and the fallback when no dark muted swatch exists or
     * memory is too low for Palette.
     */
    private final int defaultColor = 0x807973;
    /**
     * Initial root background: both stops keep defaultColor's hue and saturation but force
     * brightness to 0.65 at the top and 0.45 at the bottom; it is also the first layer of the
     * fade.
     */
    Drawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            adjustBrightness(defaultColor, 0.65f),
            adjustBrightness(defaultColor, 0.45f)
    });
    /**
     * Cleared after the first setGradientBackground call, so later palette results no longer
     * change the background.
     */
    private boolean firstTransition = true;

    private void initViews() {
        cover = (ImageView) findViewById(R.id.bookinfo_cover);
        status = (TextView) findViewById(R.id.bookinfo_status);
        advPayTag = (TextView) findViewById(R.id.tag_adv_pay);
        name = (TextView) findViewById(R.id.bookinfo_name);
        author = (TextView) findViewById(R.id.bookinfo_author);
        words = (TextView) findViewById(R.id.bookinfo_words);
        price = (TextView) findViewById(R.id.bookinfo_price);
        priceLayout = (LinearLayout)findViewById(R.id.bookinfo_price_layout);
        action = (TextView) findViewById(R.id.bookinfo_action);
        divider = findViewById(R.id.divider);
        dividerInside = findViewById(R.id.divider_inside_1);
        category = (TextView) findViewById(R.id.bookinfo_type);
        // 二级页的rank
        initSecondaryViews();
    }

    private void initSecondaryViews() {
        rootView = findViewById(R.id.root_view);
        bottomContainer = findViewById(R.id.bottom_container);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
        // The container starts 48dp below the status bar, whose height is added at runtime.
        layoutParams.topMargin = Utility.dip2px(48) + AppConstant.statusBarHeight;
        bottomContainer.setLayoutParams(layoutParams);
        rankView = (LinearLayout) findViewById(R.id.ll_group_rank);
        rankName = (TextView) findViewById(R.id.group_rank_name);
        rankPosition = (TextView) findViewById(R.id.group_rank_position);
        actionArrow = (ImageView) findViewById(R.id.bookinfo_action_right_arrow);
        rootView.setBackgroundDrawable(background);
    }

    public void setImageClickListener(View.OnClickListener listener) {
        cover.setOnClickListener(listener);
    }

    /**
     * set values
     */
    public void setBookInfo(BookDetailItem book) {
        // The Glide target both sets the cover and starts palette sampling; the resource is cast
        // to Bitmap, so the loader must deliver a bitmap.
        ImageLoaderUtil.loadBitmap(getContext(), book.getCoverUrl(), new g() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable b transition) {
                setBitmap((Bitmap) resource, transition);
            }

            public void setBitmap(@NonNull Bitmap resource, @Nullable b<? super Bitmap> transition) {
                cover.setImageBitmap(resource);
                applyPaletteBackground(resource, rootView);
            }
        });
        if (Utility.isInnerBook(book.getBookId())) {
            name.setText(book.getName());
            //状态为空 隐藏
            String bookStatus = book.getStatus();
            setTextOrHide(status, bookStatus);
            Log.d("", "setBookInfo: isIsfree = " + FreeUserManager.getInstance().isFree());
            // The pre-paid tag is shown only when the book is adv-pay and the user is free; this
            // branch never hides it.
            if (book.isAdvPay() && FreeUserManager.getInstance().isFree()) {
                advPayTag.setVisibility(View.VISIBLE);
            }
            int groupRank = book.getGroupRank();
            String groupRankName = book.getGroupRankName();
            // The rank row shows for any nonzero rank below 100 that has a name: rank 7 shows
            // "No.7", while 0 or 100 hides the row.
            if (groupRank != 0 && groupRank < 100 && !TextUtils.isEmpty(groupRankName)) {
                rankView.setVisibility(VISIBLE);
                rankPosition.setText(String.valueOf("No." + groupRank));
                rankName.setText(groupRankName);
                // Builds a ShownEvent for column C_041 carrying the book id and the rank id, only
                // when the rank row is shown.
                new ShownEvent.ShownEventBuilder("DetailPage")
                        .setColumnId("C_041")
                        .setBookId(String.valueOf(book.getBookId()))
                        .setExtraKey("rankId")
                        .setExtraValue(String.valueOf(book.getRankId()))
                        .withDefaults().build();
            } else {
                rankView.setVisibility(GONE);
            }
            category.setText(book.getCategory());
            author.setText(book.getAuthor());
            words.setText(book.getWords() );
            //作者 为空
            if (TextUtils.isEmpty(book.getCategory()) || TextUtils.isEmpty(book.getAuthor())) {
                divider.setVisibility(GONE);
            }
            // getPrice must be non-null since toString is called on it; a string longer than one
            // character reveals the inner divider.
            if (book.getPrice().toString().length() > 1) {
                dividerInside.setVisibility(VISIBLE);
            }
            //设置价格
            if(priceLayout!=null){
                if(TextUtils.isEmpty(book.getPrice())){
                    priceLayout.setVisibility(View.GONE);
                }else{
                    priceLayout.setVisibility(View.VISIBLE);
                }
            }
            price.setVisibility(VISIBLE);
            price.setText(book.getPrice());
            // Only on Huawei ROMs, and only when the item asks for it, does the price text drop to
            // 10dp.
            if (RomUtils.isHuawei() && book.needSmallPriceText()) {
                price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            //设置按钮
            String actionText = book.getActionText();
            // A null or empty action text hides the action; otherwise it is selected, given the
            // text and shown.
            if(!Utility.isNullString(actionText)){
                action.setSelected(true);
                action.setText(actionText);
                action.setVisibility(View.VISIBLE);
            }else{
                action.setVisibility(View.GONE);
            }
            // Any of clickable, link or jump shows the right arrow and uses the arrow color;
            // otherwise the arrow hides and the ad-link color is used.
            if (book.isActionClickable() || book.hasActionLink() || book.hasActionJump()) {
                int color = getResources().getColor(R.color.detail_bookinfo_action_right_arrow);
                actionArrow.setVisibility(VISIBLE);
                action.setTextColor(color);
            } else {
                int color = getResources().getColor(R.color.detail_open_monthvip_adlink);
                actionArrow.setVisibility(GONE);
                action.setTextColor(color);
            }
        } else {
            // score, ratingBar and readers are never bound in initViews. They are only hidden when
            // present.
            if (score != null) {
                score.setVisibility(GONE);
            }
            if (ratingBar != null) {
                ratingBar.setVisibility(GONE);
            }
            if (readers != null) {
                readers.setVisibility(GONE);
            }
            // Outside books hide word count, status and tag, and always show a fixed not-inner
            // hint as the action in color c106, with no arrow.
            words.setVisibility(GONE);
            name.setText(book.getName());
            author.setText(book.getAuthor());
            action.setVisibility(VISIBLE);
            action.setSelected(true);
            action.setText(getResources().getString(R.string.detail_page_not_inner_hint));

            action.setTextColor(getResources().getColor(R.color.new_oppo_color_c106));


            status.setVisibility(GONE);
            advPayTag.setVisibility(GONE);
            if (TextUtils.isEmpty(book.getCategory()) || TextUtils.isEmpty(book.getAuthor())) {
                divider.setVisibility(GONE);
            }
            // Here the inner divider needs a price string longer than two characters, unlike the
            // threshold of one for inner books.
            if (book.getPrice().toString().length() > 2) {
                dividerInside.setVisibility(VISIBLE);
            }
            actionArrow.setVisibility(GONE);
        }


    }

    public TextView getCategory() {
        return category;
    }

    /**
     * An empty string hides the view; otherwise the text is cleared and TagViewHelper renders s as
     * a tag. The parameter shadows the status field.
     */
    private void setTextOrHide(TextView status, String s) {
        if (TextUtils.isEmpty(s)) {
            status.setVisibility(View.GONE);
        } else {
            status.setText("");
            TagViewHelper.setTagText(status, s);
        }
    }

    public TextView getAction(){
        return action;
    }

    public TextView getAuthor()
    {
        return this.author;
    }

    public LinearLayout getmRankView() {
        return rankView;
    }

    private void applyPaletteBackground(@NonNull Bitmap resource, View view) {
        // Palette runs only if three times the bitmap's byte size fits in free heap: a 2 MB cover
        // needs 6 MB, or the default gradient is used.
        boolean enough = (resource.getAllocationByteCount() * 3L) <= getTotalFreeMemory();
        if (enough) {
            // generate works asynchronously and hands its result to applyPalette.
            Palette.from(resource).generate(palette -> applyPalette(view, palette));
        } else {
            setGradientBackground(view, defaultColor);
        }
    }

    /**
     * Uses the dark muted swatch when present; a null palette or swatch falls back to
     * defaultColor.
     */
    private void applyPalette(View view, Palette p) {
        int color = defaultColor;
        if (p != null) {
            Palette.Swatch swatch = p.getDarkMutedSwatch();
            if (swatch != null) {
                color = swatch.getRgb();
            }
        }
        setGradientBackground(view, color);
    }

    private long getTotalFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free heap is the room the heap may still grow (max minus total) plus the free space
        // inside the current heap.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    }

    private void setGradientBackground(View view, int color) {
        GradientDrawable mask = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                adjustBrightness(color, 0.65f),
                adjustBrightness(color, 0.45f)
        });
        // Only the first call takes effect: it cross-fades from the initial gradient to the new
        // one over 1000 ms, and if building the transition throws, the initial gradient is set
        // instead.
        if (firstTransition) {
            try {
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {background, mask});
                view.setBackgroundDrawable(transitionDrawable);
                transitionDrawable.startTransition(1000);
            } catch (Exception e) {
                e.printStackTrace();
                view.setBackgroundDrawable(background);
            } finally {
                firstTransition = false;
            }
        }
    }

    /**
     * Replaces the HSV value component with the given number rather than scaling it. Passing 0.65
     * yields brightness 0.65 for any input color, while hue and saturation stay the same.
     */
    private int adjustBrightness(int defaultColor, float value) {
        float[] hsv = new float[3];
        int r = Color.red(defaultColor);
        int g = Color.green(defaultColor);
        int b = Color.blue(defaultColor);
        Color.RGBToHSV(r, g, b, hsv);
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }
}
