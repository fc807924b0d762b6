/*
 * Builds a TipManager for a reader or shelf hint. The two-argument overload passes bookshelfTag 0,
 * which picks the constructor without the tag. The tipFlag switch then sets gravity, x and y
 * offsets from dimension resources, touchability, background, guide image and text for that flag.
 * Unlisted flags, and flag 9 on non-Huawei ROMs, return the tip with only its constructor
 * settings. Several cases read RomUtils.isHuawei or CommonConfig.isNightMode, which are checked
 * once, at creation time.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.view.tip.TipManager;

/**
 * 提示卡片工厂
 */
public class TipFactory {
    public static TipManager createTip(int tipFlag, Activity activity){
        return createTip(tipFlag, activity, 0);
    }

    public static TipManager createTip(int tipFlag, Activity activity, int bookshelfTag) {
        TipManager tip = null;
        // A bookshelfTag of 0 means no tag; any other value, negative ones included, goes to the
        // three-argument constructor.
        if (bookshelfTag == 0) {
            tip = new TipManager(activity, tipFlag);
        } else {
            tip = new TipManager(activity, tipFlag, bookshelfTag);
        }
        // Cases end with break either inside or after their block; both forms stop fall-through,
        // so no flag picks up another's settings.
        switch (tipFlag) {
            case 2: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                // X and y are set from pixel offsets for the tip's margins,
                // converted from dimension resources for this density.
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.vote_tip_marginright));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.vote_tip_margintop));
                // Touchable is the inverse of night mode, so in night mode the tip does not take
                // touches.
                tip.setTouchable(!CommonConfig.isNightMode);
                tip.setGuideImageVisibility(View.VISIBLE);
                // Text comes from the activity's string resources, so it follows that activity's
                // locale.
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.reader_tip_vote));
            }
                break;
            // Flag 1 matches flag 2 except for its margin and text resources.
            case 1: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.batdownload_tip_marginRight));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.batdownload_tip_marginTop));
                tip.setTouchable(!CommonConfig.isNightMode);
                tip.setGuideImageVisibility(View.VISIBLE);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.reader_tip_offline_download));
                break;
            }
            // Flag 14 uses its own background drawable instead of showing the guide image.
            case 14: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.audio_and_read_tip_marginright));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.audio_and_read_tip_margintop));
                tip.setTouchable(!CommonConfig.isNightMode);
                tip.setRootBackground(ResourceIds.DrawableRes.audio_and_read_tips);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.tip_audio_and_read_tip));
                break;
            }
            // Flags 16, 18 and 17 share the left-top background and never call setTouchable,
            // unlike the reader tips above.
            case 16: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_sign_tip_marginright));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_sign_tip_margintop));
                tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_left_top);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.tip_bookshelf_sign));
                break;
            }
            case 18: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_manage_tip_marginright));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_manage_tip_margintop));
                tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_left_top);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.tip_bookshelf_manage));
                break;
            }
            case 17: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_history_tip_marginright));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bookshelf_history_tip_margintop));
                tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_left_top);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.tip_bookshelf_history));
                break;
            }
            // Flag 0 takes its x and y from resources named for width and height, used here as
            // offsets.
            case 0: {
                tip.setGravity(Gravity.TOP | Gravity.RIGHT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bightmodel_tip_width));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.bightmodel_tip_height));
                tip.setTouchable(!CommonConfig.isNightMode);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.reader_tip_nightmode));
            }
            break;
            case 10: {
                // Flag 10 anchors bottom-left and calls showContent; on Huawei ROMs it also gets
                // the guide image and a subtext line.
                tip.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.ink_screen_tip_width));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.ink_screen_tip_height));
                tip.setTouchable(!CommonConfig.isNightMode);
                tip.showContent();
                if (RomUtils.isHuawei()) {
                    tip.setGuideImageVisibility(View.VISIBLE);
                    tip.setSubText(activity.getResources().getString(ResourceIds.StringRes.ink_screen_mode_guide));
                }
            }
            break;
            case 9: {
                // Flag 9 is configured only on Huawei: untouchable, on a black background.
                if (RomUtils.isHuawei()) {
                    tip.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_margin_left));
                    tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_margin_bottom));
                    tip.setTouchable(false);
                    tip.setRootBackground(ResourceIds.DrawableRes.black_tip_bg);
                    // hide is called during creation, so this tip starts hidden until something
                    // shows it.
                    tip.hide();
                    tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.private_feature_tip));
                }
            }
            break;
            case 7: {
                // Flag 7 picks its background by ROM: right-bottom with the guide image gone on
                // Huawei, left-bottom otherwise.
                tip.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_feed_margin_left));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_margin_bottom));
                if (RomUtils.isHuawei()) {
                    tip.setGuideImageVisibility(View.GONE);
                    tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_right_bottom);
                } else {
                    tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_left_bottom);
                }
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.feed_tip_back_to_top));
                break;
            }
            case 11: {
                // Flag 11 reuses flag 7's bottom margin and text but always takes the right-bottom
                // background.
                tip.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                tip.setX(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_discover_margin_left));
                tip.setY(activity.getResources().getDimensionPixelOffset(ResourceIds.DimenRes.maintab_tip_margin_bottom));
                if (RomUtils.isHuawei()) {
                    tip.setGuideImageVisibility(View.GONE);
                }
                tip.setRootBackground(ResourceIds.DrawableRes.tip_common_bg_right_bottom);
                tip.setTipText(activity.getResources().getString(ResourceIds.StringRes.feed_tip_back_to_top));
                // The title width is capped at 110 dp, converted for this activity by
                // DisplayUtils.dpToPx.
                tip.setTitleMaxWidth(DisplayUtils.dpToPx(activity, 110));
            }
            break;
        }
        return tip;
    }
}
