/*
 * Builds JSON descriptions of a view for statistics logging: its class name, numeric id, resource
 * entry name looked up through the application's Resources, and its hit rectangle in parent
 * coordinates. getTouchEventInfo additionally records the MotionEvent text, its action code and
 * the touch coordinates. Both methods log the finished object at debug level and return it. JSON
 * or resource-lookup errors are logged, and the object built so far is still returned.
 */
package com.qq.reader.common.monitor.debug;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewStatUtils {

    public static JSONObject getViewInfo(View view) {
        int[] touchpoint = new int[2];

        //获取控件在父容器中的点击区域
        Rect rect=new Rect();
        view.getHitRect(rect);

        String viewName = view.getClass().getName();
        int resourceid = view.getId();
        //-1时，资源不存在
        String viewResourceName = "";
        try {
            // Ids of zero or below, such as View.NO_ID (-1), skip the lookup; a missing resource
            // is logged and leaves the name empty.
            viewResourceName = resourceid > 0 ? BaseApplication.Companion.getInstance().getResources().getResourceName(resourceid) : "";
        } catch (Resources.NotFoundException exception) {
            Log.printErrStackTrace("ViewStatUtils", exception, null, null);
        }

        JSONObject viewObject = new JSONObject();
        try {
            viewObject.put("touchpointx", touchpoint[0]);
            viewObject.put("touchpointy", touchpoint[1]);
            viewObject.put("class", viewName);
            viewObject.put("resourceid", resourceid);
            viewObject.put("resourcename", viewResourceName);
            viewObject.put("location", rect);
        } catch (JSONException e) {
            Log.printErrStackTrace("ViewStatUtils",e,null, null);
            e.printStackTrace();
        }
        Log.d("ViewStatUtils", ""+viewObject.toString());

        return viewObject;
    }

    public static JSONObject getTouchEventInfo(View view, MotionEvent event) {
        int[] touchpoint = new int[2];

        //获取控件在父容器中的点击区域
        Rect rect=new Rect();
        view.getHitRect(rect);
        // getX and getY are relative to the view itself, and the cast truncates, so 12.7 becomes
        // 12.
        touchpoint[0] = (int)event.getX();
        touchpoint[1] = (int)event.getY();
        // This is the raw action, not masked, so for multi-touch pointer actions it also carries
        // the pointer index bits.
        int touchaction = event.getAction();

        String viewName = view.getClass().getName();
        int resourceid = view.getId();

        JSONObject viewObject = new JSONObject();
        try {
            String viewResourceName ="";
            if(resourceid>0) //-1时，资源不存在
              viewResourceName = BaseApplication.Companion.getInstance().getResources().getResourceName(resourceid);
            viewObject.put("event", event.toString());
            viewObject.put("action", touchaction);
            viewObject.put("touchpointx", touchpoint[0]);
            viewObject.put("touchpointy", touchpoint[1]);
            viewObject.put("class", viewName);
            viewObject.put("resourceid", resourceid);
            viewObject.put("resourcename", viewResourceName);
            viewObject.put("location", rect);
        } catch (JSONException e) {
            Log.printErrStackTrace("ViewStatUtils",e, null, null);
            e.printStackTrace();
        }catch (Resources.NotFoundException exception) {
            Log.printErrStackTrace("ViewStatUtils",exception, null, null);

        }
        Log.d("ViewStatUtils", ""+viewObject.toString());

        return viewObject;
    }

}
