/*
 * Hosts an external ad over the reading page at a PageBlock's position and recolors it to match
 * the reader's skin and night mode. layoutForItem places the layer at the block's offset and
 * clears it. It then either adds a container the ReadExternalAdManager already holds, or asks the
 * manager to load one; a later message 202 carrying the ad time brings the loaded container into
 * addAdView. addAdView stores the container in contentLayout, which applyTextColors and
 * applyCoverColors read again when messages 10000512 and 10000510 arrive. Background colors come
 * from the skin, are shifted slightly in brightness, and are cached in fields; the subclasses pick
 * block types and get instanceof-based sizing and placement here.
 */
package com.qq.reader.module.readpage.adlayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.DrawableUtils;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.readpage.PageLayer;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.externalad.ReadExternalAdManager;
import com.qq.reader.pluginmodule.skin.prefs.SkinPrefs;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.layout.PageBlock;
import com.qq.reader.readengine.kernel.line.AdvLine;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.view.ReaderViewGroup;
import com.tencent.mars.xlog.Log;
import com.tencent.theme.SkinnableBitmapDrawable;
import com.ixlefen.cooperate.adsdk.interfaces.AdContainer;
import com.ixlefen.cooperate.adsdk.interfaces.AdCoverView;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.util.List;

public class AdLayer extends PageLayer implements Handler.Callback, ActivityHolder, ReaderPageSwither.PageStateListener{
    private Context context;

    /**
     * The ad container most recently added by addAdView; null until then, and both recolor methods
     * do nothing while it is null.
     */
    private LinearLayout contentLayout;
    /**
     * Routes messages back to handleMessage; it is also handed to the ad manager in layoutForItem
     * so load results arrive here.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    private ReadExternalAdManager adViewManager;
    /**
     * Day cache for built-in skins: cachedBgColor is the adjusted background for the style stored
     * in cachedBgStyle.
     */
    private int cachedBgColor;
    /**
     * Day cache for custom skins: cachedImageColor is the adjusted form of the raw skin color
     * stored in cachedSourceColor.
     */
    private int cachedSourceColor;
    private int cachedImageColor;
    private int cachedBgStyle;
    private int dayColor;
    private int nightColor;
    /**
     * Last color passed to onColorChange; by day it colors the error and description texts.
     */
    private int pageColor;
    /**
     * Night background, computed once; zero means not yet computed.
     */
    private int nightBgColor;

    /**
     * The manager has to exist before createLayerView runs, because that method sets its bottom
     * margin for the center layer.
     */
    public AdLayer(Context context, String pageKey) {
        this.context = context;
        this.pageKey = pageKey;
        adViewManager = new ReadExternalAdManager(context, pageKey);
        createLayerView();
    }

    private void createLayerView() {
        // 解析advLayer
        layerView = LayoutInflater.from(context).inflate(ReaderResources.LayoutRes2.readerpage_adv_layer, null);
        // 高度为wrap_content
        layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // ------ 处理广告宽和高 ------
        if (this instanceof AdLayerCenter) {
            // Center layer height is the full display height, navigation bar included (see
            // getScreenHeight), less 54dp. Example: a 2340 px display at density 3 gives 2340 -
            // 162 = 2178; in portrait with a counted 126 px bar it becomes 2052, and the manager's
            // bottom margin becomes 254.
            int dispalyHeight = getScreenHeight((Activity) this.context) - CommonUtility.dip2px(54.0F);
            int orientation = this.context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                boolean hasNavigationBar = SysDeviceUtils.hasNavigationBarOnDevice(context);
                // The bar is subtracted only when the device has one and it is shown: reading is
                // not full screen, or the setting keeps navigation visible.
                if (hasNavigationBar && (!CommonConfig.getReadFullScreen() || ReaderSettings.isShowNavigation(context))) {
                    dispalyHeight = dispalyHeight - AppConstant.navigationBarHeight;
                    this.adViewManager.setBottomMargin(AppConstant.navigationBarHeight + 128);
                } else {
                    this.adViewManager.setBottomMargin(128);
                }
            }

            // These RelativeLayout params replace the wrap_content params set above; the top layer
            // keeps the wrap_content ones.
            layerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dispalyHeight));
        }
        if (this instanceof AdLayerBottom) {
            // The bottom layer is the display height less 80dp, with no navigation-bar adjustment.
            int dispalyHeight = getScreenHeight((Activity) this.context) - SysDeviceUtils.dpToPx(80.0F);
            layerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dispalyHeight));
        }
    }

    @Override
    protected boolean acceptsType(int type) {
        // The base layer takes blocks of type 104; each subclass overrides this with its own type.
        return type == 104;
    }

    public void showLayer() {
        onInvalidate(layerView);
        applyCoverColors();
    }

    /**
     * Walks every cover view of the current ad, making it transparent by day and a
     * semi-transparent black overlay at night; a null list or null entries are skipped.
     */
    private void applyCoverColors(){
        if(contentLayout != null) {
            AdLayout adLayout = adViewManager.getAdLayout(contentLayout);
            if (adLayout != null) {
                AdContainer adContainer = adLayout.getAdContainer();
                if (adContainer != null) {
                    List<AdCoverView> coverViewList = adContainer.getAdCoverView();
                    if(coverViewList == null){
                        return;
                    }
                    for(AdCoverView coverView :coverViewList){
                        if(coverView == null){
                            continue;
                        }
                        if(!CommonConfig.isNightMode){
                            coverView.setAdCoverViewBgColor(Color.parseColor("#00000000"));
                        }else{
                            coverView.setAdCoverViewBgColor(Color.parseColor("#4C000000"));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void layoutForItem(PageBlock item) {
        // The block's page must be an AdvLine; its ad time is the key used to look up or load the
        // ad.
        AdvLine adLine = (AdvLine) item.getPage();
        if (adViewManager != null) {
            // Giving the manager the handler here lets its later messages, such as 202, reach
            // handleMessage.
            adViewManager.setHandler(messageHandler);
        }
        // The line's offset plus the page top padding gives the vertical position; the bottom
        // layer ignores it and starts at 0.
        int realOffset = (int) adLine.getOffset() + PageRenderer.getTopPadding();
        if (this.layerView != null) {
            if (this instanceof AdLayerBottom)
                realOffset = 0;

            // 位置
            ((ReaderViewGroup) this.layerView).setY(realOffset);
            // 边距
            this.layerView.setPadding(PageRenderer.getLeftPadding(), realOffset, PageRenderer.getRightPadding(), 0);

            // 清除子View
            ((ViewGroup) this.layerView).removeAllViews();
            this.layerView.requestLayout();
        }

        // 获取广告框
        LinearLayout layout = adViewManager.getAdvContainer(adLine.getAdTime());
        // A container the manager already holds is shown at once; otherwise a load is requested
        // and the result comes back through message 202.
        if (null != layout) {
            addAdView(layout);
        } else {
            adViewManager.requestAdData(adLine.getAdTime());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 10000510 redraws, recolors and stops there; the other handled codes still fall through
        // to the base handler.
        switch (msg.what) {
            case 10000510:
                showLayer();
                return true;
            case 10000512:
                applyTextColors(contentLayout);
                break;
            case 10000515:
                Log.d("ReadExternalAdManager", "handleMessage: MESSAGE_READ_LAYER_ON_PAGE_EXIT");
                adViewManager.onReaderPageExit();
                break;
            case 202:
                // obj holds the ad time as a boxed long, the same key layoutForItem used for the
                // request.
                addAdView(adViewManager.getAdvContainer((long) msg.obj));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void addAdView(LinearLayout adLayout) {
        // 将AdLayout添加至AdvLayer中
        if (null == adLayout || null == layerView) {
            Log.i("ReaderPageLayerAdv", "drawAdLayer----> adLayout is null");
            return;
        }
        // Kept so that later recolor messages can reach the ad after it has been added.
        this.contentLayout = adLayout;

        // The layer shows at most one ad, so any previous child is removed first.
        if (((ViewGroup) this.layerView).getChildCount() > 0) {
            ((ViewGroup) this.layerView).removeAllViews();
        }
        ((ViewGroup) this.layerView).addView(adLayout);
        applyTextColors(adLayout);
        // Center ads are centered in the layer; the cast assumes the container's params are
        // RelativeLayout.LayoutParams once it has been added.
        if (this instanceof AdLayerCenter) {
            ((RelativeLayout.LayoutParams) adLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        if (this instanceof AdLayerBottom) {
            // Bottom ads go to the bottom edge only for the special_style12 template with read
            // mode enabled; every other template is centered.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
            // 是否特殊模板
            if (adLayout.findViewById(ReaderResources.IdRes2.special_style12) != null && ReadEngineUtils.isReadModeEnabled()) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

        applyCoverColors();

        // 冻结时只标记待刷新
        if (frozen) {
            pendingRefresh = true;
        } else {
            onInvalidate(layerView);
        }
    }

    @Override
    public Activity getHostActivity() {
        // Null when the layer was built on a non-Activity context.
        if (this.context instanceof Activity) {
            return (Activity) this.context;
        } else {
            return null;
        }
    }

    @Override
    public void onTimeChange(String str) {
    }

    @Override
    public void onBatteryFlagChange(boolean b) {
    }

    @Override
    public void onColorChange(int bookfinishcolor) {
        refreshOnColor(bookfinishcolor);
        pageColor = bookfinishcolor;
        Log.i("ReaderPageLayerAdv", "----> PageColorChange = " + bookfinishcolor);
    }

    private void refreshOnColor(int pagecolor) {
        requestRefresh();
    }

    /**
     * Posts 10000512 so that applyTextColors runs from handleMessage against the current
     * contentLayout.
     */
    public void requestRefresh() {
        messageHandler.sendEmptyMessage(10000512);
    }

    private void applyTextColors(LinearLayout contentLayout) {

        if (null == contentLayout) {
            return;
        }

        AdLayout adLayout = adViewManager.getAdLayout(contentLayout);//给AdLayout赋值
        int titleColor = getTextColor();
        Log.i("ReaderPageLayerAdv", "----> getTextColor() = " + Integer.toHexString(titleColor));

        // ------ 设置整个广告框背景：渐变色 ------
        if (adLayout != null) {
            // The rounded background goes on adview_container when the template has one; otherwise
            // it goes on the whole AdLayout.
            ViewGroup adviewContainer = adLayout.findViewById(ReaderResources.IdRes2.adview_container);
            Log.i("ReaderPageLayerAdv", "----> adviewContainer = " + adviewContainer);
            if (adviewContainer != null){
                setGradientBackground(adviewContainer);
            }else {
                setGradientBackground(adLayout);
            }

            //设置原生视频容器背景色
            AdContainer adContainer = adLayout.getAdContainer();
            if(adContainer != null){
                // A native video container gets the same background color as a flat fill, without
                // rounded corners.
                RelativeLayout mNativeVideoContainer = adContainer.getNativeVideoContainer();
                if(mNativeVideoContainer != null){
                    mNativeVideoContainer.setBackgroundColor(getBackgroundColor());
                }
            }
        }

        if (adLayout == null) {
            return;
        }

        //设置颜色
        TextView titleTextView = adLayout.findViewById(ReaderResources.IdRes2.external_ad_sdk_item_tv_title);
        TextView errorTextView = adLayout.findViewById(ReaderResources.IdRes2.read_external_read_page_error);
        TextView desText = adLayout.findViewById(ReaderResources.IdRes2.external_ad_sdk_item_tv_content);

        // At night the title is white and the other texts use fixed resource colors. By day the
        // title follows the skin text color and the error and description texts use pageColor.
        // Views the template lacks are skipped.
        if (CommonConfig.isNightMode) {
            if (titleTextView != null) {
                titleTextView.setTextColor(Color.WHITE);
            }
            if (errorTextView != null) {
                errorTextView.setTextColor(context.getResources().getColor(ReaderResources.ColorRes2.defualt_readerpage_info_text_color));
            }

            if (desText != null) {
                desText.setTextColor(context.getResources().getColor(ReaderResources.ColorRes2.new_oppo_color_c112));
            }
        } else {
            if (titleTextView != null) {
                titleTextView.setTextColor(titleColor);
            }
            if (errorTextView != null) {
                errorTextView.setTextColor(pageColor);
            }

            if (desText != null) {
                desText.setTextColor(pageColor);
            }
        }
    }

    /**
     * 设置圆角背景色
     */
    private void setGradientBackground(ViewGroup contentView) {
        int backGroundColor = getBackgroundColor();
        Log.i("ReaderPageLayerAdv", "----> getBackGroundColor() = " + Integer.toHexString(backGroundColor));

        GradientDrawable bgNormal = new GradientDrawable();
        //将形状设置为矩形
        bgNormal.setShape(GradientDrawable.RECTANGLE);
        //设置圆角的半径
        bgNormal.setCornerRadius(CommonUtility.dip2px(4.0F));
        //设置背景颜色
        bgNormal.setColor(backGroundColor);
        // Unpressed states cover all four focused/selected combinations, and pressed is covered by
        // the last entry. Every state therefore maps to the same drawable, so touch or focus never
        // changes the background.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, new int[]{-android.R.attr.state_focused, android.R.attr.state_selected,
                -android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused, android.R.attr.state_selected,
                -android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed}};
        StateListDrawable newDrawable = new StateListDrawable();
        for (int[] state : states) {
            newDrawable.addState(state, bgNormal);
        }
        contentView.setBackground(newDrawable);
    }

    private int getTextColor() {
        int style = CommonConfig.getStyle();
        int color = 0;
        //在白天的情况下
        if (!CommonConfig.isNightMode) {
            // Built-in styles below 8 index the textStyles array, with 0 if the entry has no
            // color. Custom skins take the first entry of ReaderSettings.getColors, and the color
            // stays 0 if that array is null or empty.
            if (style < 8) {//内置皮肤
                TypedArray textStyles = BaseApplication.Companion.getInstance()
                        .getResources().obtainTypedArray(ReaderResources.ArrayRes.textStyles);
                color = textStyles.getColor(style, 0);
                textStyles.recycle();
            } else {
                int[] colors = ReaderSettings.getColors(context);
                if (colors != null && colors.length > 0) {
                    color = colors[0];
                }
            }
        } else {
            // At night, skin id "2017" uses the reader's tip text color; any other skin uses the
            // night text color resource.
            if ("2017".equals(SkinPrefs.getSkinId(context))) {
                color = ReaderSettings.tipTextColor;
            } else {
                color = BaseApplication.Companion.getInstance().getResources().getColor(ReaderResources.ColorRes2.skin_set_reading_textcolor_night);
            }
        }
        return color;
    }

    private int getBackgroundColor() {
        // Fallback color used when no skin color can be read.
        int copyColor = Color.parseColor("#FAF6ED");
        //获取当前的模式，
        int style = CommonConfig.getStyle();
        //判断当前是否是夜间模式
        if (CommonConfig.isNightMode) {
            //夜间的色值缓存在nightBgColor中
            if (nightBgColor != 0) {
                // Reused from then on; HSVToColor returns an opaque color, so a computed value is
                // never 0.
                return nightBgColor;
            } else {
                // Skin "2017" derives the night background from the night text color; other skins
                // sample the night background drawable.
                if ("2017".equals(SkinPrefs.getSkinId(context))) {
                    nightBgColor = adjustBrightness(ReaderSettings.nightTextColor);
                } else {
                    Drawable bgDrawable2 = BaseApplication.Companion.getInstance().getResources().getDrawable(
                            ReaderResources.DrawableRes2.skin_read_bg_set_night);
                    nightBgColor = adjustBrightness(getDrawableColor(bgDrawable2));
                }
                return nightBgColor;
            }
        } else {//非夜间模式
            if (style < 8) {//当自带皮肤小于八的时候，自定义皮肤大于8
                // The built-in cache is valid only for the style it was computed for, so switching
                // style recomputes the color.
                if (cachedBgColor != 0 && style == cachedBgStyle) {//设置了背景颜色
                    return cachedBgColor;
                }
                cachedBgStyle = style;
                //获得bkStyles数组中的颜色值
                TypedArray bkStyles = BaseApplication.Companion.getInstance().getResources().obtainTypedArray(ReaderResources.ArrayRes.bkStyles);
                // These styles are read as plain colors. Other styles are drawables sampled by
                // getDrawableColor, and if that runs out of memory the fallback color stays.
                if (style == 0 || style == 1 || style == 8 || style == 3) {
                    copyColor = bkStyles.getColor(style, -1);
                } else {
                    try {
                        copyColor = getDrawableColor(bkStyles.getDrawable(style));
                    } catch (OutOfMemoryError e) {
                    }
                }
                bkStyles.recycle();
                cachedBgColor = adjustBrightness(copyColor);
                return cachedBgColor;
            } else {
                //获取皮肤数组的背景色值
                int[] colors = ReaderSettings.getColors(context);
                if (colors != null && colors.length > 0) {
                    // Custom skins use the second entry of the skin color array as the background.
                    copyColor = colors[1];
                }
                //设置了背景颜色，皮肤颜色没有发生变化
                if (cachedImageColor != 0 && cachedSourceColor == copyColor) {
                    return cachedImageColor;
                }
                cachedSourceColor = copyColor;
                cachedImageColor = adjustBrightness(copyColor);
                return cachedImageColor;
            }
        }
    }

    /**
     * 获取 Drawable Color
     */
    public int getDrawableColor(Drawable mDrawable) {
        // Returns the fallback for null; any other drawable, whatever its type, is sampled by
        // DrawableUtils.getColor.
        int color = Color.parseColor("#FAF6ED");

        if (mDrawable == null) {
            return color;
        }

        if (mDrawable instanceof BitmapDrawable) {
            color = DrawableUtils.getColor(mDrawable);
        } else if (mDrawable instanceof SkinnableBitmapDrawable) {
            color = DrawableUtils.getColor(mDrawable);
        } else if (mDrawable instanceof ColorDrawable) {
            color = DrawableUtils.getColor(mDrawable);
        } else {
            color = DrawableUtils.getColor(mDrawable);
        }

        return color;
    }


    /**
     * 调整颜色的亮度
     */
    private int adjustBrightness(int color) {
        if (!CommonConfig.isNightMode) {
            dayColor = color;
        } else {
            nightColor = color;
        }

        float[] hsvValues = new float[3];
        Color.colorToHSV(color, hsvValues);
        //修改原来的数据，得到一个新的色值（修改颜色值的亮度）
        int newColor = 0;

        float tempB = 0f;
        // HSV value moves 0.03 away from the top so it stays in range: 0.99 becomes 0.96, 0.50
        // becomes 0.53, and 0.97 becomes 1.00. Hue and saturation are kept, so the ad box is a
        // slightly different shade of the page.
        if (hsvValues[2] > 0.97f) {
            tempB = hsvValues[2] - 0.03f;
        } else{
            tempB = hsvValues[2] + 0.03f;
        }


        Log.i("ReaderPageLayerAdv", "----> 原色值B = " + hsvValues[2]
                + "----> 更改后的色值B = " + tempB);

        hsvValues[2] = tempB;

        newColor = Color.HSVToColor(hsvValues);

        return newColor;
    }

    /**
     * 获取屏幕的高度（包括底部导航栏）
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics measures the whole display, including system bars, not just the app
        // window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public void restoreState(Bundle data) {
    }

    @Override
    public void onBatteryLevelChange(double v) {
    }

}
