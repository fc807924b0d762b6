/*
 * Hosts a rotating bottom advertisement on the reading page and keeps its look in step with the
 * reader's day, night and custom color styles. attach creates the ad manager, hands it this view's
 * handler and shows an error view until an ad arrives. From then on handler messages drive the
 * view: message 201 polls the manager for the ad at positionId and re-posts itself every
 * durationMillis, 202 shows a given position, and the other codes restyle the current ad or
 * forward the page-exit event. Each shown ad is restyled through setExternalAdStyle using
 * getTextColor and getBackGroundColor, whose results are cached so repeated restyling skips
 * drawable color extraction.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.ColorExtractUtil;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.externalad.ReadExternalAdManager;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.widget.ReaderTextView;
import com.tencent.mars.xlog.Log;
import com.tencent.theme.SkinnableBitmapDrawable;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

public class BottomAdView extends RelativeLayout implements Handler.Callback {
    /**
     * Receives both the polling messages this view posts and the messages the ad manager posts
     * after attach hands the handler over.
     */
    private WeakHandler handler = new WeakHandler(this);
    private ViewGroup container;
    private ReadExternalAdManager adManager; //页面广告插件
    private FrameLayout adFrame;
    /**
     * Static, so every instance shares the position polled by message 201.
     */
    public static long positionId; //轮询的pid
    private long durationMillis = 10 * 1000; //轮询间隔，默认为10秒
    private int lastStyle; // 记录上一次的样式，避免重复计算
    private final int[] imageIds = new int[]{R.id.iv_img, R.id.iv_img1, R.id.iv_img2};
    /**
     * Cached day background for built-in styles; 0 means not yet computed.
     */
    private int styleBgColor;
    /**
     * Night background, computed once and then reused for the life of the view.
     */
    private int nightBgColor;
    private AdLayout adLayout; //当前广告布局
    private int lastCustomBgSource; // 自定义样式对应的源颜色
    private int cachedCustomBgColor; // 自定义样式计算后的背景色
    /**
     * Secondary text color set through setmNewColor and used for content, error and label text
     * when an ad is restyled.
     */
    private int newColor;


    public BottomAdView(Context context) {
        super(context);
    }

    public BottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Handler getMsgHandler() {
        return handler;
    }

    /**
     * Must run before polling starts, because messages 201, 202 and 10000515 use adManager.
     */
    public void attach(String adFileName, ViewGroup pageViewContainer) {
        container = pageViewContainer;
        if (container != null) {
            container.setBackgroundColor(getBackGroundColor());
            applyContainerBackground();
        }
        adManager = new ReadExternalAdManager(getContext(), adFileName);
        adManager.setHandler(handler);
        LayoutParams adFrameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adFrame = new FrameLayout(getContext());
        addView(adFrame, adFrameParams);
        // The error view fills the width at 54dp on Oppo and 48dp elsewhere, the same strip height
        // applyContainerBackground uses, and stays until the first ad replaces it.
        FrameLayout.LayoutParams adError = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtility.dip2px(RomUtils.isOppo() ? 54 : 48));
        TextView textView = adManager.createBottomErrorView(new ReaderTextView(getContext()));
        adFrame.addView(textView, adError);
        applyNightFilter();
    }

    /**
     * Replaces the plain container color with a screen-wide bitmap one ad strip high, filled with
     * the same adjusted background color; nothing changes if either size is not positive.
     */
    private void applyContainerBackground() {
        int width = container.getResources().getDisplayMetrics().widthPixels;
        int adHeight = CommonUtility.dip2px(RomUtils.isOppo() ? 54 : 48);
        if (width <= 0 || adHeight <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, adHeight, Bitmap.Config.RGB_565);
        bitmap.eraseColor(getBackGroundColor());
        container.setBackground(new BitmapDrawable(bitmap));
    }

    public void startLoop() {
        // Guarded so at most one polling message is queued; the first poll runs immediately.
        if (!handler.hasMessages(201)) {
            handler.sendEmptyMessage(201);
        }
    }

    public void stopLoop() {
        if (handler.hasMessages(201)) {
            handler.removeMessages(201);
        }
    }

    public void setDurationTime(long time) {
        // The argument is in seconds and 0 keeps the current interval; restarting the loop makes
        // the new interval apply at once, starting with an immediate poll.
        if (time != 0L) {
            durationMillis = time * 1000L;
        }
        stopLoop();
        startLoop();
    }

    public void setPositionId(long id) {
        positionId = id;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 201: {
                // Only fetches an ad while the parent is visible, but re-posts in every case so
                // polling resumes when the page shows again; the parent must be a ViewGroup.
                if (((ViewGroup) getParent()).getVisibility() == View.VISIBLE) {
                    LinearLayout ll = adManager.getAdvContainer(positionId);
                    showAdLayout(ll);
                }
                handler.sendEmptyMessageDelayed(201, durationMillis);
                break;
            }
            case 202:
                // The position id arrives boxed as a Long in msg.obj.
                long nextPositionId = (long) msg.obj;
                showAdLayout(adManager.getAdvContainer(nextPositionId));
                break;
            case 10000512:
                setExternalAdStyle(adLayout);
                break;
            case 10000510:
                applyAdStyle(adLayout);
                return true;
            case 10000515:
                Log.d("ReadExternalAdManager", "BottomAdView handleMessage: MESSAGE_READ_LAYER_ON_PAGE_EXIT");
                adManager.onReaderPageExit();
                break;
            default:
                break;
        }
        return true;
    }

    private void showAdLayout(LinearLayout adView) {
        // The ad is taken only if its first child is an AdLayout; otherwise the current ad, or the
        // initial error view, stays on screen.
        AdLayout adLayout = findAdLayout(adView);
        if (adView == null || adFrame == null) {
            return;
        }
        if (adLayout == null) {
            return;
        }
        this.adLayout = adLayout;
        setExternalAdStyle(adLayout);
        // Clears the previous ad or the initial error view so the frame holds a single child.
        if (adFrame.getChildCount() > 0) {
            adFrame.removeAllViews();
        }
        adFrame.addView(adView);
        // Forces both the wrapper and the ad layout to fill the frame, overriding sizes the ad
        // manager set.
        if (adView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setLayoutParams(params);
        }
        if (adLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            adLayout.setLayoutParams(params);
        }
        adFrame.invalidate();
    }

    /**
     * Restyles an ad for the current theme: refreshes the page container background, sets the
     * button backgrounds, pads the ad content to line up with the page text, then colors titles
     * and labels for day or night mode.
     */
    private void setExternalAdStyle(AdLayout adSdkView) {
        if (adSdkView == null) {
            return;
        }
        int textColor = getTextColor();
        if (container != null) {
            container.setBackgroundColor(getBackGroundColor());
            applyContainerBackground();
        }
        TextView btn = adSdkView.findViewById(R.id.tv_click_text);
        TextView smallBtn = adSdkView.findViewById(R.id.small_tv_click_text);
        if (btn != null) {
            // Oppo devices get their own button selector; others use the blue one.
            btn.setBackground(getContext().getResources().getDrawable(RomUtils.isOppo() ? R.drawable.second_button_bg_selector_33 : R.drawable.bg_button_blue_selector));
            btn.setPadding((int) getContext().getResources().getDimension(R.dimen.padding_m), 0, (int) getContext().getResources().getDimension(R.dimen.padding_m), 0);
        }
        if (smallBtn != null) {
            smallBtn.setBackground(getContext().getResources().getDrawable(R.drawable.bg_small_button_blue_selector));
            smallBtn.setPadding((int) getContext().getResources().getDimension(R.dimen.padding_m), 0, (int) getContext().getResources().getDimension(R.dimen.padding_m), 0);
        }
        // This local shadows the container field, so the padding below goes on the ad item, not
        // the page container.
        ConstraintLayout container = adSdkView.findViewById(R.id.external_ad_sdk_item_container);
        if (container != null) {
            // The renderer's left and right paddings are added on their own sides.
            int padding = PageRenderer.getRightPadding();
            int leftPadding = PageRenderer.getLeftPadding();
            container.setPadding(getPaddingLeft() + leftPadding, getPaddingTop(), getPaddingRight() + padding, getPaddingBottom());
        }
        TextView tvBottomTitle = adSdkView.findViewById(R.id.tv_title);
        TextView tvError = adSdkView.findViewById(R.id.read_external_bottom_error);
        TextView tvBottomContent = adSdkView.findViewById(R.id.tv_content);
        TextView advTextView = adSdkView.findViewById(R.id.adv_text);
        FrameLayout flContainer = adSdkView.findViewById(R.id.fl_container);
        // Night mode uses night resource colors and adds a frame foreground; day mode uses the
        // style text color and newColor and removes the foreground.
        if (com.qq.reader.common.utils.CommonConfig.isNightMode) {
            if (tvBottomTitle != null) {
                tvBottomTitle.setTextColor(RomUtils.isOppo() ? Color.WHITE : textColor);
            }
            if (tvError != null) {
                tvError.setTextColor(getContext().getResources().getColor(R.color.defualt_readerpage_info_text_color));
            }
            if (tvBottomContent != null) {
                tvBottomContent.setTextColor(RomUtils.isOppo() ? getContext().getResources().getColor(R.color.new_oppo_color_c112) : newColor);
            }
            if (advTextView != null) {
                advTextView.setTextColor(getContext().getResources().getColor(RomUtils.isOppo() ? R.color.new_oppo_color_c112 : R.color.bottom_adv_text_night));
            }
            if (advTextView != null) {
                // Draws the label as a rounded box with a 2-pixel stroke in the night label color.
                advTextView.setTextColor(getContext().getResources().getColor(R.color.bottom_adv_text_night));
                GradientDrawable advDrawable = new GradientDrawable();
                advDrawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.padding_xs));
                advDrawable.setStroke(2, getContext().getResources().getColor(R.color.bottom_adv_text_night));
                advTextView.setBackground(advDrawable);
            }
            if (flContainer != null) {
                Drawable advFrameDrawable = getContext().getResources().getDrawable(R.drawable.adv_frame_layer);
                flContainer.setForeground(advFrameDrawable);
            }
        } else {
            if (tvBottomTitle != null) {
                tvBottomTitle.setTextColor(textColor);
            }
            if (tvError != null) {
                tvError.setTextColor(newColor);
            }
            if (tvBottomContent != null) {
                tvBottomContent.setTextColor(newColor);
            }
            if (advTextView != null) {
                advTextView.setTextColor(newColor);
                GradientDrawable advDrawable = new GradientDrawable();
                advDrawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.padding_xs));
                advDrawable.setStroke(2, newColor);
                advTextView.setBackground(advDrawable);
            }
            if (flContainer != null) {
                flContainer.setForeground(null);
            }
        }
        // Reapplies image dimming, which reads the current adLayout field rather than the
        // argument.
        applyNightFilter();
    }

    private void applyAdStyle(AdLayout layout) {
        if (layout == null) {
            return;
        }
        setExternalAdStyle(layout);
        applyNightFilter();
    }

    /**
     * Dims up to three ad images with a translucent dark filter at night and removes the filter by
     * day; images missing from the layout are skipped.
     */
    private void applyNightFilter() {
        if (adLayout == null) {
            return;
        }
        if (com.qq.reader.common.utils.CommonConfig.isNightMode) {
            for (int id : imageIds) {
                ImageView image = adLayout.findViewById(id);
                if (image != null) {
                    image.setColorFilter(0x4C1A1A1A); // 夜间模式压暗图片
                }
            }
        } else {
            for (int id : imageIds) {
                ImageView image = adLayout.findViewById(id);
                if (image != null) {
                    image.clearColorFilter();
                }
            }
        }
    }

    /**
     * Built-in styles below 8 take their text color from the textStyles array at the style index,
     * and higher styles use the first custom color; at night one skin id uses the reader tip color
     * and the rest use a night resource. Returns 0 when the custom color array is empty.
     */
    private int getTextColor() {
        int textColor = 0;
        int curStyle = com.qq.reader.common.utils.CommonConfig.getStyle();
        if (!com.qq.reader.common.utils.CommonConfig.isNightMode) {
            if (curStyle < 8) {
                TypedArray colorStyle = BaseApplication.Companion.getInstance().getResources().obtainTypedArray(R.array.textStyles);
                textColor = colorStyle.getColor(curStyle, 0);
                colorStyle.recycle();
            } else {
                int[] color = ReaderSettings.getColors(getContext());
                if (color != null && color.length > 0) {
                    textColor = color[0];
                }
            }
        } else if ("2017".equals(SkinPrefs.getSkinId(getContext()))) {
            textColor = ReaderSettings.tipTextColor;
        } else {
            textColor = BaseApplication.Companion.getInstance().getResources().getColor(R.color.skin_set_reading_textcolor_night);
        }
        return textColor;
    }


    /**
     * Built-in styles cache by style index, custom styles by their source color, and night mode
     * once; a cached value of 0 counts as not cached and is recomputed.
     */
    private int getBackGroundColor() {
        int defaultColor = Color.parseColor("#FAF6ED"); //0xFFFAF6ED
        int bgColor = defaultColor;
        int curStyle = com.qq.reader.common.utils.CommonConfig.getStyle();
        if (!com.qq.reader.common.utils.CommonConfig.isNightMode) {
            if (curStyle < 8) {
                if (styleBgColor != 0 && curStyle == lastStyle) {
                    return styleBgColor;
                }
                lastStyle = curStyle;
                TypedArray bkStyle = BaseApplication.Companion.getInstance().getResources().obtainTypedArray(R.array.bkStyles);
                // On Huawei every built-in style but 7, and elsewhere styles 0, 1 and 3, read a
                // plain color from bkStyles; the other styles are drawables whose color is
                // extracted.
                if (RomUtils.isHuawei() && curStyle != 7) {
                    bgColor = bkStyle.getColor(curStyle, Color.WHITE);
                } else if (curStyle == 0 || curStyle == 1 || curStyle == 8 || curStyle == 3) {
                    bgColor = bkStyle.getColor(curStyle, Color.WHITE);
                } else {
                    // Decoding a large background drawable can run out of memory; the default
                    // color is then kept.
                    try {
                        bgColor = extractColor(bkStyle.getDrawable(curStyle));
                    } catch (OutOfMemoryError e) {
                        // 解码失败时沿用默认颜色
                    }
                }
                bkStyle.recycle();
                styleBgColor = adjustBrightness(bgColor);
                return styleBgColor;
            } else {
                // Custom styles keep the background at index 1 of the color array.
                int[] color = ReaderSettings.getColors(getContext());
                if (color != null && color.length > 0) {
                    bgColor = color[1];
                }
                if (cachedCustomBgColor != 0 && lastCustomBgSource == bgColor) {
                    return cachedCustomBgColor;
                }
                lastCustomBgSource = bgColor;
                cachedCustomBgColor = adjustBrightness(bgColor);
                return cachedCustomBgColor;
            }
        } else {
            if (nightBgColor != 0) {
                return nightBgColor;
            }
            if ("2017".equals(SkinPrefs.getSkinId(getContext()))) {
                bgColor = ReaderSettings.nightTextColor;
            } else {
                bgColor = extractColor(BaseApplication.Companion.getInstance().getResources().getDrawable(R.drawable.skin_read_bg_set_night));
            }
            nightBgColor = adjustBrightness(bgColor);
            return nightBgColor;
        }
    }

    /**
     * Nudges HSV brightness by 0.03 so the ad strip stands apart from the page: B 0.99 becomes
     * 0.96 and B 0.50 becomes 0.53, while hue and saturation stay the same.
     */
    private int adjustBrightness(int color) {
        float h;
        float s;
        float b;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        h = hsv[0];
        s = hsv[1];
        float oldB = hsv[2];
        if (oldB > 0.97f) {
            b = oldB - 0.03f;
        } else {
            b = oldB + 0.03f;
        }
        Log.i("BottomAdView", "----> 原色值B = " + oldB + "----> 更改后的色值B = " + b);
        return Color.HSVToColor(new float[]{h, s, b});
    }


    /**
     * A null drawable yields the default color; any other drawable, whatever its type, goes to
     * ColorExtractUtil.extractHeadColor.
     */
    public int extractColor(Drawable backGroundDrawable) {
        int defaultColor = Color.parseColor("#FAF6ED");
        if (backGroundDrawable == null) {
            return defaultColor;
        } else if (backGroundDrawable instanceof BitmapDrawable) {
            defaultColor = ColorExtractUtil.extractHeadColor(backGroundDrawable);
        } else if (backGroundDrawable instanceof SkinnableBitmapDrawable) {
            defaultColor = ColorExtractUtil.extractHeadColor(backGroundDrawable);
        } else if (backGroundDrawable instanceof ColorDrawable) {
            defaultColor = ColorExtractUtil.extractHeadColor(backGroundDrawable);
        } else {
            defaultColor = ColorExtractUtil.extractHeadColor(backGroundDrawable);
        }
        return defaultColor;
    }

    private static final int[] STATE_UNPRESSED = {-android.R.attr.state_pressed};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private StateListDrawable stateDrawable = null;
    private long lastShowTime = 0;

    public void setmNewColor(int mNewColor) {
        // The new color is applied on the next restyle, not immediately.
        newColor = mNewColor;
    }

    /**
     * Only a direct first child that is an AdLayout counts; an empty or differently built
     * container returns null.
     */
    private AdLayout findAdLayout(LinearLayout adView) {
        if (adView == null) return null;
        if (adView.getChildCount() <= 0) return null;
        View child = adView.getChildAt(0);
        if (child instanceof AdLayout) {
            return (AdLayout) child;
        }
        return null;
    }
}
