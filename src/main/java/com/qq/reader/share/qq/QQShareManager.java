/*
 * Shares a title, summary, target URL and image to QQ chats and QZone through the Tencent SDK, and
 * reports each outcome. The constructor creates one Tencent instance from the inherited
 * shareSource; if that fails, the field stays null and both share methods return without doing
 * anything. Each share builds a Bundle with buildParams, reads the target URL back from it, and
 * hands the SDK a QqShareListener that shows a toast and broadcasts the result. The static
 * onActivityResult forwards the SDK's activity results.
 */
package com.qq.reader.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.widget.ToastMaker;
import com.qq.reader.resource.R;
import com.qq.reader.share.settings.ShareConstants;
import com.qq.reader.share.sns.platform.ShareChannel;
import com.tencent.mars.xlog.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** 
 * Wrapper for Tencent API<br/>
 * Now supports sharing to QQ and QZone
 */
public class QQShareManager extends ShareChannel
{
    private Tencent tencent;

    public QQShareManager()
    {
        try
        {
            // Catching Throwable also covers Errors such as a missing SDK class, so construction
            // never throws; a null tencent disables sharing.
            tencent = Tencent.createInstance(shareSource, BaseApplication.Companion.getInstance());
        }
        catch (Throwable e)
        {
            Log.printErrStackTrace("ShareDialog",e, null, null);
            tencent = null;
        }
    }

    /**
     * 分享
     * 
     * @param activity
     * @param shareType
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     */
    @Override
    public void shareToSession(final Activity activity, int shareType, String title,
            String summary, String targetUrl, String imageUrl)
    {
        // With no SDK instance the share is dropped silently: no toast and no broadcast.
        if (tencent == null)
        {
            return;
        }
        try
        {
            Bundle params = buildParams(shareType, title, summary, targetUrl, imageUrl);
            // Taken from the Bundle, so it equals targetUrl for share types 1 and 2 and is null
            // for any other type, whose Bundle is empty.
            final String qshareUrl = params.getString("targetUrl");
            {
                tencent.shareToQQ(activity, params, createQqListener(activity,qshareUrl));
            }
        }
        catch (Exception e)
        {
            // Exceptions thrown while building or starting the share are only logged; the user
            // sees no message and no result is broadcast.
            Log.printErrStackTrace("QQShareManager",e, null, null);
            Log.e("share", "share2QQ ERROR : " + e.toString());
        }
    }

    /**
     * 
     * @param activity
     * @param shareType
     * @param title
     * @param summary
     * @param targetUrl
     * @param imageUrl
     */
    @Override
    public void shareToTimeline(Activity activity, int shareType, String title, String summary,
            String targetUrl, String imageUrl)
    {
        if (tencent == null)
        {
            return;
        }
        try
        {
            Bundle params = buildParams(shareType, title, summary, targetUrl, imageUrl);
            final String qshareUrl = params.getString("targetUrl");
            // Uses the QZone listener, so its broadcast carries type 3 instead of 2.
            tencent.shareToQzone(activity, params, createQzoneListener(activity,qshareUrl));
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("QQShareManager",e, null, null);
            Log.e("share", "share2QZone ERROR : " + e.toString());
        }
    }

    private Bundle buildParams(int shareType, String title, String summary, String targetUrl,
            String imageUrl)
    {
        Bundle params = new Bundle();
        // The two layouts differ: type 1 sends imageUrl as a single string plus site and appName,
        // while type 2 sends it as a one-element string list; both set req_type to 1.
        switch (shareType)
        {
        case 1:
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", summary);
            params.putString("site", "http://reading.example");
            params.putString("appName",
                    BaseApplication.Companion.getInstance().getString(R.string.app_name));
            params.putInt("req_type", 1);
            break;
        case 2:
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targetUrl);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            break;

        // Any other type yields an empty Bundle, which the SDK receives as it is.
        default:
            break;
        }
        return params;
    }

    /**
     * QQ和QZone分享的回调
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     * @return 处理则true,否则false
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only these two request codes are forwarded to the SDK and reported as handled; anything
        // else returns false so the caller can try other handlers.
        if (requestCode == 10103)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return true;
        }
        else if (requestCode == 10104)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return true;
        }
        return false;
    }

    /**
     * 创建qq分享监听
     * 
     * @param ctx
     * @return
     */
    public static QqShareListener createQqListener(Activity ctx,String shareUrl)
    {
        // Listener type 0, which the broadcast reports as type 2.
        return new QqShareListener(ctx, 0,shareUrl);
    }

    /**
     * 创建Qzone分享监听
     * 
     * @param ctx
     * @return
     */
    public static QqShareListener createQzoneListener(Activity ctx,String shareUrl)
    {
        // Listener type 1, which the broadcast reports as type 3.
        return new QqShareListener(ctx, 1,shareUrl);
    }

    /** 
     * 分享到QQ或QZone的监听<br/>
     * 弹Toast并将分享结果广播
     */
    public static class QqShareListener implements IUiListener
    {
        /** 分享结果广播的地址Url */
        private String shareUrl;

        /**
         * Held weakly so a pending SDK callback does not keep the Activity alive; once it is
         * collected, callbacks show no toast and send no broadcast.
         */
        private WeakReference<Activity> activityRef;
        
        private int shareType = 0; // 0:qq 1:qZone

        public QqShareListener(Activity ctx, int shareType,String shareUrl)
        {
            this.shareUrl = shareUrl;
            activityRef = new WeakReference<Activity>(ctx);
            this.shareType = shareType;
        }
        
        /**
         * On success, shows a toast and broadcasts responseAction with the type, success true and
         * the shared URL; for example, a QZone share sends type 3.
         */
        @Override public void onComplete(Object response)
        {
            Activity ctx = activityRef.get();
            if (ctx != null)
            {
                ToastMaker.makeText(ctx, "分享成功", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent();
                if(shareType ==0){
                    intent.putExtra("type", 2);
                }else{
                    intent.putExtra("type", 3);
                }
                
                intent.putExtra("success", true);
                intent.putExtra("sharedurl", shareUrl);
                intent.setAction(ShareConstants.responseAction);
                
                // Only receivers holding BROADCAST_PERMISSION get the result.
                ctx.sendBroadcast(intent,CommonConstant.BROADCAST_PERMISSION);
            }

        }

        /**
         * A cancelled share gives no toast and no broadcast, so receivers hear nothing.
         */
        @Override public void onCancel()
        {
        }

        /**
         * Mirrors onComplete with success false; nothing from the UiError is passed on.
         */
        @Override public void onError(UiError e)
        {
            Activity ctx = activityRef.get();
            if (ctx != null)
            {
                ToastMaker.makeText(ctx, "分享失败", Toast.LENGTH_SHORT)
                        .show();
                Intent intent = new Intent();
                
                if(shareType == 0){
                    intent.putExtra("type", 2);
                }else{
                    intent.putExtra("type", 3);
                }
                
                intent.putExtra("success", false);
                intent.putExtra("sharedurl", shareUrl);
                intent.setAction(ShareConstants.responseAction);
                ctx.sendBroadcast(intent,CommonConstant.BROADCAST_PERMISSION);
            }
        }
    }
}
