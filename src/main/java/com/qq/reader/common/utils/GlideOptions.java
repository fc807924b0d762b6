/*
 * Holds lazily built Glide RequestOptions for avatar images in synchronized static getters, plus
 * fixed card cover sizes. The getters for small, rounded small and full avatars reapply a
 * MediaStoreSignature built from lastRefreshTime on every call. Setting lastRefreshTime to a new
 * value therefore gives avatars loaded afterwards new cache keys. The default and message avatar
 * options carry no such signature.
 */
package com.qq.reader.common.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.qq.reader.databinding.ResourceIds;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideOptions {
	private static RequestOptions smallAvatarOptions;
    private static RequestOptions roundedSmallAvatarOptions;
	private static RequestOptions avatarOptions;
	private static RequestOptions messageAvatarOptions;
    private static RequestOptions defaultAvatarOptions;

	public synchronized static RequestOptions getSmallAvatarOptions() {
		if (smallAvatarOptions == null) {
            smallAvatarOptions = new RequestOptions()
                    .placeholder(ResourceIds.drawable.profile_default_small_avator)
                    .error(ResourceIds.drawable.profile_default_small_avator);
		}
        // The signature is rebuilt from the current lastRefreshTime on each call and the field
        // holds the result, so the shared options follow the latest value.
        smallAvatarOptions = smallAvatarOptions.signature(new MediaStoreSignature("image/jpeg", lastRefreshTime, 0));
		return smallAvatarOptions;
	}

    public synchronized static RequestOptions getRoundedSmallAvatarOptions(float radius) {
        if (roundedSmallAvatarOptions == null) {
            roundedSmallAvatarOptions = new RequestOptions()
                    .bitmapTransform(new RoundedCornersTransformation(CommonUtility.dip2px(radius), 0))
                    .placeholder(ResourceIds.drawable.profile_default_small_avator)
                    .error(ResourceIds.drawable.profile_default_small_avator);
        }

        roundedSmallAvatarOptions = roundedSmallAvatarOptions.signature(new MediaStoreSignature("image/jpeg", lastRefreshTime, 0));
        return roundedSmallAvatarOptions;
    }

	public synchronized static RequestOptions getAvatarOptions() {
		if (avatarOptions == null) {
            // Skips both memory and disk caches, so each full avatar load fetches the image again.
            avatarOptions = new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(ResourceIds.drawable.profile_default_avatar)
                    .error(ResourceIds.drawable.profile_default_avatar);
		}
        avatarOptions = avatarOptions.signature(new MediaStoreSignature("image/jpeg", lastRefreshTime, 0));
		return avatarOptions;
	}

    public synchronized static RequestOptions getDefaultAvatarOptions() {
        if (defaultAvatarOptions == null) {
            defaultAvatarOptions=new RequestOptions().placeholder(ResourceIds.drawable.profile_default_avatar)
                    .error(ResourceIds.drawable.profile_default_avatar);
        }
        return defaultAvatarOptions;
    }

	public synchronized static RequestOptions getMessageAvatarOptions() {
		if (messageAvatarOptions == null) {
            messageAvatarOptions=new RequestOptions().placeholder(ResourceIds.drawable.my_message_default_avator)
                    .error(ResourceIds.drawable.my_message_default_avator);
		}
		return messageAvatarOptions;
	}

    /**
     * Version stamp for the avatar signatures; a change takes effect at the next call of a signed
     * getter.
     */
    public static long lastRefreshTime;
    /**
     * Maps a card type to its cover size. H4, FLAHSALE and REPEAT_SCROLL share 68 by 91, any other
     * value returns null, and a null cardType throws in the switch.
     */
    public static ImageSize getCardSize(BookStoreEnum cardType) {
        ImageSize p = null;
        switch (cardType) {
        case H3:
            p = new ImageSize(92, 124);
            break;
        case H2V3:
            p = new ImageSize(50, 67);
            break;
        case H4:
        case FLAHSALE:
        case REPEAT_SCROLL:
            p = new ImageSize(68, 91);
            break;
        case H2V5:
            p = new ImageSize(32, 43);
            break;
        }
        return p;
    }
}
