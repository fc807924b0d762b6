/*
 * Callback the user center activity calls with its page. When that page is a ProfilePage with a
 * non-empty avatar URL, it loads the avatar blurred into out_frame and, on Oppo or Vivo, puts the
 * page's header title into the header view. The avatar is loaded through Glide with a blur
 * transform, and the default rectangle avatar, blurred the same way, shows as a thumbnail until
 * the real image arrives.
 */
package com.qq.reader.module.bookstore.profile;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.oppo.book.R;
import com.qq.reader.activity.UserCenterNewActivity;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.ProfilePage;
import com.qq.reader.utils.AvatarUtils;

public class ColorAlertController implements UserCenterNewActivity.UserCenterCallback {
    private UserCenterNewActivity activity;

    public ColorAlertController(UserCenterNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageUpdate(NativePage2 nativepage) {
        // instanceof is already false for null; the title is only looked at when the avatar URL is
        // non-empty.
        if (nativepage != null && nativepage instanceof ProfilePage) {
            ProfilePage profilePage = (ProfilePage) nativepage;

            String avator = profilePage.avatarUrl;
            if (!TextUtils.isEmpty(avator)) {
                loadAvatar(avator, true);
                String title = profilePage.headerTitle;
                if(!TextUtils.isEmpty(title)){
                    if (RomUtils.isOppo() || RomUtils.isVivo()) {
                        TextView header = activity.findViewById(R.id.profile_header_title);
                        header.setText(title);
                    }
                }
            }

        }
    }


    private void loadAvatar(String avatar, boolean vip) {
        ImageView heytapAvator = activity.findViewById(R.id.out_frame);
        avatar = AvatarUtils.filterDefaultAvatar(avatar);
        // This request serves only as the thumbnail, shown until the avatar load completes.
        RequestBuilder<Bitmap> builder = Glide.with(activity)
                .asBitmap()
                .load(R.drawable.ic_default_avatar_rect)
                .apply(buildTransform());

        Glide.with(activity)
                .asBitmap()
                .load(avatar)
                .apply(buildTransform())
                .thumbnail(builder)
                .into(heytapAvator);
    }

    private RequestOptions buildTransform() {
        // Blur with radius 25 on an image sampled down by a factor of 5.
        return RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 5));
    }
}
