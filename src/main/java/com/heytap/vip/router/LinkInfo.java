/*
 * Opens one resolved link. Links with the ucvip scheme go to the VIP SDK's own link activity. Any
 * other link goes out as a view intent, held to the named package when there is one. When no app
 * can handle it, only the stack trace is printed.
 */
package com.heytap.vip.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.heytap.vip.sdk.VIPAgent;

/**
 * One resolved link: ucvip links open in the VIP pages, other links as a view intent, aimed at
 * their package when one is named.
 */
public class LinkInfo implements ILinkInfo {
    public final LinkData linkData;

    public LinkInfo(LinkData linkData) {
        this.linkData = linkData;
    }

    public void open(Context context) {
        open(context, linkData.linkUrl);
    }

    @Override
    public void open(Context context, String linkUrl) {
        if (context == null || TextUtils.isEmpty(linkUrl)) {
            return;
        }
        Uri uri = Uri.parse(linkUrl);
        if ("ucvip".equalsIgnoreCase(uri.getScheme())) {
            VIPAgent.startLinkActivity(context, uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(linkData.packageName)) {
            intent.setPackage(linkData.packageName);
        }
        // A context that is not an activity has no task to start into, so the intent asks for a
        // new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
