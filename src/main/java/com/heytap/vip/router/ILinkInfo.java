/*
 * Contract for opening a link URL with an Android context.
 */
package com.heytap.vip.router;

import android.content.Context;

public interface ILinkInfo {
    void open(Context context, String linkUrl);
}
