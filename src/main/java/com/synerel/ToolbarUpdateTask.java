/*
 * Applies toolbar settings from a JsApiObject to a VipFragment, in this order: navigation icon and
 * tint, title text, color and size, status-bar mode, then the right-hand menu item. Each key has a
 * default, so a missing key resets that part, such as an empty title. Bad colors or sizes are
 * logged and that one step is skipped. The menu is inflated lazily the first time and kept in
 * mMenuItemNext for later runs.
 */
package com.synerel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.vip.sdk.R;
import com.heytap.vip.webview.JsHelp;
import com.heytap.vip.webview.VipFragment;
import com.heytap.webview.extension.jsapi.JsApiObject;

public class ToolbarUpdateTask implements Runnable {
    public final JsApiObject apiObject;
    public final VipFragment fragment;

    public ToolbarUpdateTask(VipFragment fragment, JsApiObject apiObject) {
        this.fragment = fragment;
        this.apiObject = apiObject;
    }

    @Override
    public void run() {
        // isCloseIcon为true时使用关闭图标，否则使用原返回箭头
        boolean isCloseIcon = apiObject.getBoolean("isCloseIcon", false);
        // The icon must be set before the tint step, because that step tints whatever
        // getNavigationIcon returns.
        if (isCloseIcon) {
            fragment.mToolbar.setNavigationIcon(R.drawable.ic_back_close);
        } else {
            fragment.mToolbar.setNavigationIcon(fragment.originBackArrow);
        }
        // 如果backColor不为空，设置给返回图标着色
        String backColorStr = apiObject.getString("backColor", "");
        if (!TextUtils.isEmpty(backColorStr)) {
            // Like a malformed titleColor, a malformed backColor is skipped.
            try {
                // Unlike titleColor, no "#" is added here, so "FF0000" fails to parse and the icon
                // stays untinted, while "#FF0000" works.
                int backColor = Color.parseColor(backColorStr);
                Drawable backIcon = fragment.mToolbar.getNavigationIcon();
                DrawableTintUtil.tintDrawable(backIcon, backColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String title = apiObject.getString("title", "");
        String titleColor = apiObject.getString("titleColor", "");
        // 标题文字大小
        String titleSizeStr = apiObject.getString("titleSize", "");
        // A missing "title" key sets an empty title instead of keeping the previous one.
        fragment.mToolbar.setTitle(title);
        if (!TextUtils.isEmpty(titleColor)) {
            // Adds the prefix that Color.parseColor needs, so "FF0000" becomes "#FF0000".
            if (!titleColor.startsWith("#")) {
                titleColor = "#" + titleColor;
            }
            try {
                final int color = Color.parseColor(titleColor);
                fragment.mToolbar.setTitleTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 修改标题文字大小
        if (!TextUtils.isEmpty(titleSizeStr)) {
            // A non-integer titleSize such as "16sp" is skipped so the menu and status bar steps
            // below still run.
            try {
                int titleSize = Integer.parseInt(titleSizeStr);
                fragment.mToolbar.setTitleTextSize(titleSize);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String nextTxt = apiObject.getString("nextText", "");
        String nextTxtColor = apiObject.getString("nextTextColor", "");
        String rightIconID = apiObject.getString("rightIconID", "");
        String statusBarModel = apiObject.getString("statusBarModel", "");
        // 状态栏图标主题
        if (!TextUtils.isEmpty(statusBarModel)) {
            // Any value other than "light" or "dark" leaves the stored mode as it was.
            if (TextUtils.equals("light", statusBarModel)) {
                fragment.mIsLightStatusModel = true;
            } else if (TextUtils.equals("dark", statusBarModel)) {
                fragment.mIsLightStatusModel = false;
            }
        }
        // 应用状态栏模式
        fragment.setVipStatusBarModel(fragment.mIsLightStatusModel);
        // 查看Menu实现文件 menu_vip_fragement_toolbar.xml，这里若mMenuItemNext对象为不空，断定实例化好
        // 否则实例化一次getMenu().findItem
        if (fragment.mMenuItemNext == null) {
            // The menu is cleared before inflating so that the toolbar never ends up with the menu
            // items twice.
            fragment.mToolbar.getMenu().clear();
            fragment.mToolbar.inflateMenu(R.menu.menu_vip_fragement_toolbar);
            fragment.mMenuItemNext = fragment.mToolbar.getMenu().findItem(R.id.action_next);
        }
        // 右按钮文字和右icon，如果两个都为空则隐藏右Menu
        if (TextUtils.isEmpty(nextTxt) && TextUtils.isEmpty(rightIconID)) {
            fragment.mMenuItemNext.setVisible(false);
        } else {
            fragment.mMenuItemNext.setVisible(true);
            // 右icon资源ID，为空时清除之前的icon
            if (!TextUtils.isEmpty(rightIconID)) {
                fragment.mMenuItemNext.setIcon(JsHelp.getRigitIconResId(rightIconID));
            } else {
                // Clears an icon left over from an earlier update when only text is given this
                // time.
                fragment.mMenuItemNext.setIcon(null);
            }
            if (!TextUtils.isEmpty(nextTxt)) {
                // 右按钮标题文字，有颜色时按颜色着色
                if (TextUtils.isEmpty(nextTxtColor)) {
                    fragment.mMenuItemNext.setTitle(nextTxt);
                } else {
                    if (!nextTxtColor.startsWith("#")) {
                        nextTxtColor = "#" + nextTxtColor;
                    }
                    try {
                        // Color.parseColor throws IllegalArgumentException on a bad value, such as
                        // "zzz" becoming "#zzz". The item title is then left as it was.
                        final int color = Color.parseColor(nextTxtColor);
                        SpannableString ss = new SpannableString(nextTxt);
                        // The span covers the whole title, from 0 to its length.
                        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), 0);
                        fragment.mMenuItemNext.setTitle(ss);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Clears earlier text so that an icon-only item shows no stale title.
                fragment.mMenuItemNext.setTitle("");
            }
            // A new listener is set on every update and replaces the one from the previous run.
            fragment.mMenuItemNext.setOnMenuItemClickListener(new pageHeader(ToolbarUpdateTask.this));
        }

    }
}
