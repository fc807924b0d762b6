/*
 * Turns device, app and account details plus queued statistics beans into JSON text for upload.
 * Each public pack method returns null for a null or empty input, and otherwise wraps a "head"
 * object and a "body" into one JSON string. The head comes from getHeaderObject, or from
 * buildSpecialAppStartHead for the special app-start case. The body is either an array with one
 * object per bean, or an object that groups bean bodies under their type. Every builder catches
 * its own exceptions and logs them, so a failure yields partly filled JSON rather than an
 * exception.
 */
package com.oppo.statistics.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.common.EnvConstants;
import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.BaseEventBean;
import com.oppo.statistics.data.DownloadActionBean;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.NativeInfoBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.SpecialAppStartBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.util.AccountUtil;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.NetInfoUtil;
import com.oppo.statistics.util.SystemInfoUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonProvider {


	/**
	 * Builds the device and app header shared by every pack method except packSpecialAppStart.
	 * clientTime is read at call time, so each call stamps a fresh value.
	 */
	public static JSONObject getHeaderObject(Context context) {

		JSONObject head = new JSONObject();

		try {

			head.put("model", SystemInfoUtil.getModel());
			head.put("imei", SystemInfoUtil.getImei(context));
			head.put("carrier", SystemInfoUtil.getCarrierName(context));
			head.put("appId", ApkInfoUtil.getAppCode(context));
			head.put("appVersion", ApkInfoUtil.getVersionName(context));
			head.put("channel", ApkInfoUtil.getChannel(context));
			head.put("sdkVersion", 50303);
			head.put("ssoid", AccountUtil.getSsoId(context));
			head.put("clientTime", String.valueOf(TimeInfoUtil.getCurrentTime()));
			head.put("romVersion", SystemInfoUtil.getRomVersion());
            head.put("osVersion", SystemInfoUtil.getOsVersion());
            head.put("androidVersion", SystemInfoUtil.getAndroidVersion());
			head.put("access", NetInfoUtil.getNetworkType(context));
			head.put("region", SystemInfoUtil.getRegion());

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return head;
	}

	/**
	 * Builds one counted event. The caller supplies the time string as is; nothing here formats
	 * it.
	 */
	public static JSONObject getEventObject(Context context, String eventID, String tag, int count, String time, long duration) {

		JSONObject event = new JSONObject();
		try {
			event.put("eventID", eventID);
			event.put("eventCount", count);
			event.put("eventTime", time);
			event.put("appId", ApkInfoUtil.getAppCode(context));
			event.put("appVersion", ApkInfoUtil.getVersionName(context));
			// A null or empty tag leaves eventTag out of the object rather than writing a blank
			// value.
			if (!TextUtils.isEmpty(tag)) {
				event.put("eventTag", tag);
			}
			// A zero duration means none was measured, so the key is left out. Any other value,
			// negative included, is written.
			if(duration != 0){
				event.put("duration", duration);
			}
		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}
		return event;
	}

	/**
	 * Writes the same keys under the same rules as getEventObject.
	 */
	public static JSONObject getBaseEventObject(Context context, String eventID, String tag, int count, String time, long duration) {

		JSONObject event = new JSONObject();
		try {
			event.put("eventID", eventID);
			event.put("eventCount", count);
			event.put("eventTime", time);
			event.put("appId", ApkInfoUtil.getAppCode(context));
			event.put("appVersion", ApkInfoUtil.getVersionName(context));
			if (!TextUtils.isEmpty(tag)) {
				event.put("eventTag", tag);
			}
			if(duration != 0){
				event.put("duration", duration);
			}
		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}
		return event;
	}

	/**
	 * Builds an event from free-form key-value pairs. The pairs are written after the fixed
	 * fields, so a key such as "eventID" in kv replaces the fixed value.
	 */
	public static JSONObject getKVEventObject(Context context, String eventID,  Map<String,String> kv, String time, long duration) {

		JSONObject event = new JSONObject();
		try {
			event.put("eventID", eventID);
			event.put("eventTime", time);
			event.put("appId", ApkInfoUtil.getAppCode(context));
			event.put("appVersion", ApkInfoUtil.getVersionName(context));
			if(duration != 0){
				event.put("duration", duration);
			}

			// A null kv throws here. The exception is caught below, so the object keeps only the
			// fixed fields. A null map value makes put drop that key.
			Set<String> keys = kv.keySet();
            for (String key : keys) {
                    event.put(key, kv.get(key));
            }
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}
		return event;
	}

	/**
	 * The parameter order is tag before eventId, unlike the other event builders. Unlike
	 * getEventObject, eventTag and duration are always put, so a zero duration is sent as 0.
	 */
	public static JSONObject getBaseEventObject(Context context, String tag, String eventId, Map<String,String> kvmap, String time, long duration) {

		JSONObject event = new JSONObject();
		try {
			event.put("eventID", eventId);
			event.put("eventTag", tag);
			event.put("eventTime", time);
			event.put("appId", ApkInfoUtil.getAppCode(context));
			event.put("appVersion", ApkInfoUtil.getVersionName(context));
			event.put("duration", duration);
            Set<String> keys = kvmap.keySet();
            for(String key : keys){
                event.put(key, kvmap.get(key));
            }
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}
		return event;
	}

	/**
	 * Serializes only the three fields of info. info must not be null, because only JSONException
	 * is caught here.
	 */
	public static String packNativeInfo(Context context, NativeInfoBean info) {

		JSONObject body = new JSONObject();

		try {

			body.put("configMd5", info.getConfigMd5());
			body.put("appPackage", info.getAppPackage());
			body.put("appVersion", info.getAppVersion());

		} catch (JSONException e) {

			LogUtil.e("com.android.statistics", e);
		}

		return body.toString();
	}

	/**
	 * Envelope for crash reports: the header plus an array with one object per ExceptionBean, in
	 * list order.
	 */
	public static String packException(Context context, LinkedList<ExceptionBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {

			exception.put("head", getHeaderObject(context));
			exception.put("body", buildExceptionArray(context, list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();
	}

	/**
	 * Builds one object per bean. The time is run through TimeInfoUtil.getFormatTime, appId comes
	 * from the context, and app_version (snake case) comes from the bean. A failure stops the
	 * loop, and the entries already added are kept.
	 */
	private static JSONArray buildExceptionArray(Context context, LinkedList<ExceptionBean> list) {

		JSONArray ary = new JSONArray();

		try {
			for (ExceptionBean bean : list) {

				JSONObject body = new JSONObject();
				long time = bean.getEventTime();

				body.put("exception", bean.getException());
				body.put("count", bean.getCount());
				body.put("time", TimeInfoUtil.getFormatTime(time));
				body.put("appId", ApkInfoUtil.getAppCode(context));
				body.put("app_version", bean.getAppVersion());

				ary.put(body);
			}
		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}
		return ary;
	}

	/**
	 * Returns null for a null or empty list. If buildAppLogObject fails it returns null, and
	 * putting a null value removes the key, so the envelope then carries only "head".
	 */
	public static String packAppLog(Context context, LinkedList<AppLogBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildAppLogObject(list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();
	}

	/**
	 * Same envelope and null rules as packAppLog, with the body grouped by BaseEventBean type.
	 */
	public static String packBaseEvent(Context context, LinkedList<BaseEventBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildBaseEventObject(list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();
	}

	/**
	 * Groups bean bodies into arrays keyed by bean type, keeping list order within each type. For
	 * example, types A, B, A give {"A":[b1,b3],"B":[b2]}.
	 */
	private static JSONObject buildAppLogObject(LinkedList<AppLogBean> list) {

		JSONObject body = new JSONObject();

		try {

			for (AppLogBean bean : list) {

				String type = bean.getType();
				JSONObject object = bean.getBody();

				JSONArray array = null;

				// Only arrays are ever stored under a type, so getJSONArray finds the array built
				// earlier. Putting that array back again just rewrites the same reference.
				if (body.has(type)) {

					array = body.getJSONArray(type);
					array.put(object);
				} else {

					array = new JSONArray();
					array.put(object);
				}

				body.put(type, array);

			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
			body = null;
		}

		return body;
	}

	/**
	 * Same grouping and the same all-or-nothing failure rule as buildAppLogObject, for
	 * BaseEventBean.
	 */
	private static JSONObject buildBaseEventObject(LinkedList<BaseEventBean> list) {

		JSONObject body = new JSONObject();

		try {

			for (BaseEventBean bean : list) {

				String type = bean.getType();
				JSONObject object = bean.getBody();

				JSONArray array = null;

				if (body.has(type)) {

					array = body.getJSONArray(type);
					array.put(object);
				} else {

					array = new JSONArray();
					array.put(object);
				}

				body.put(type, array);

			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
			body = null;
		}

		return body;
	}

	/**
	 * Page-visit envelope: the header plus page-visit bodies grouped by type.
	 */
	public static String packPageVisit(Context context, LinkedList<PageVisitBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildPageVisitObject(list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();

	}

	/**
	 * Groups by type like buildAppLogObject. On failure, however, it returns the groups built so
	 * far instead of null.
	 */
	private static JSONObject buildPageVisitObject(LinkedList<PageVisitBean> list) {

		JSONObject body = new JSONObject();

		try {

			for (PageVisitBean bean : list) {

				String type = bean.getType();
				JSONObject object = bean.getBody();

				JSONArray array = null;

				if (body.has(type)) {

					array = body.getJSONArray(type);
					array.put(object);
				} else {

					array = new JSONArray();
					array.put(object);
				}

				body.put(type, array);

			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return body;
	}

	/**
	 * App-start envelope: the header plus one login record per bean.
	 */
	public static String packAppStart(Context context, List<AppStartBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildAppStartArray(list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();

	}

	/**
	 * Each bean becomes {"ssoId", "loginTime"}. This is the same shape buildSpecialAppStartBody
	 * uses.
	 */
	private static JSONArray buildAppStartArray(List<AppStartBean> list) {

		JSONArray ary = new JSONArray();

		try {

			for (AppStartBean bean : list) {

				JSONObject body = new JSONObject();

				body.put("ssoId", bean.getSsoid());
				body.put("loginTime", bean.getTime());

				ary.put(body);
			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return ary;

	}

	/**
	 * User-action envelope: the header plus one object per UserActionBean, in list order.
	 */
	public static String packUserAction(Context context, List<UserActionBean> list) {

		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildUserActionArray(list));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();

	}

	/**
	 * Download-action envelope: the header plus one object per DownloadActionBean.
	 */
	public static String packDownloadAction(Context context, List<DownloadActionBean> list){
		if (list == null || list.isEmpty()) {
			return null;
		}

		JSONObject exception = new JSONObject();

		try {
			exception.put("head", getHeaderObject(context));
			exception.put("body", buildDownloadActionArray(list));
			// The debug log builds the header and body again, so values read at call time, such as
			// clientTime, can differ from the ones in the returned string.
			if(EnvConstants.DEBUG){
				Log.e("XXXXXXX", "head__"+getHeaderObject(context).toString());
				Log.e("XXXXXXX", "body__"+buildDownloadActionArray(list).toString());
			}
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return exception.toString();
	}

	/**
	 * The bean's action date is sent under the key "actionTime".
	 */
	private static JSONArray buildUserActionArray(List<UserActionBean> list) {

		JSONArray ary = new JSONArray();

		try {

			for (UserActionBean bean : list) {

				JSONObject body = new JSONObject();

				body.put("actionCode", bean.getActionCode());
				body.put("actionAmount", bean.getActionAmount());
				body.put("actionTime", bean.getActionDate());

				ary.put(body);

			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return ary;
	}

	/**
	 * Copies every DownloadActionBean field into one flat object. A failure on one bean stops the
	 * loop, and the beans already added are kept.
	 */
	private static JSONArray buildDownloadActionArray(List<DownloadActionBean> list) {

		JSONArray ary = new JSONArray();

		try {

			for (DownloadActionBean bean : list) {

				JSONObject body = new JSONObject();

				body.put("network", bean.getNetwork());
				body.put("appVersion", bean.getAppVersion());
				body.put("eventId", bean.getEventId());
				body.put("eventTime", bean.getEventTime());

				body.put("downSeqId", bean.getDownSeqId());
				body.put("preDownStatus", bean.getPreDownStatus());
				body.put("downStatus", bean.getDownStatus());
				body.put("downType", bean.getDownType());
				body.put("vipOpen", bean.getVipOpen());
                body.put("sourceName", bean.getSourceName());
                body.put("sourceVersion", bean.getSourceVersion());

				body.put("fileUrl", bean.getFileUrl());
				body.put("fileSize", bean.getFileSize());
				body.put("fileName", bean.getFileName());
				body.put("fileType", bean.getFileType());

				body.put("downTime", bean.getDownTime());
				body.put("downSize", bean.getDownSize());
				body.put("duration", bean.getDuration());
				body.put("reason", bean.getReason());

				body.put("isStart", bean.getIsStart());

				ary.put(body);

			}

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return ary;
	}

	/**
	 * Packs a single app-start record with its own header. A null bean returns null.
	 */
	public static String packSpecialAppStart(Context context, SpecialAppStartBean bean) {

		if(bean == null){
			return null;
		}

		JSONObject specialAppStart = new JSONObject();

		try {
			specialAppStart.put("head", buildSpecialAppStartHead(context, bean));
			specialAppStart.put("body", buildSpecialAppStartBody(bean));
		} catch (Exception e) {
			LogUtil.e("com.android.statistics", e);
		}

		return specialAppStart.toString();

	}

	/**
	 * Wraps the one record in an array, so the body has the same shape as the body packAppStart
	 * sends.
	 */
	private static Object buildSpecialAppStartBody(SpecialAppStartBean bean) {

		JSONArray ary = new JSONArray();

		try {

			JSONObject body = new JSONObject();

			body.put("ssoId", bean.getSsoid());
			body.put("loginTime", bean.getTime());

			ary.put(body);

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return ary;

	}

	/**
	 * Differs from getHeaderObject in three ways: appId comes from the bean, romVersion is a fixed
	 * empty string, and androidVersion and region are left out.
	 */
	private static Object buildSpecialAppStartHead(Context context, SpecialAppStartBean bean) {

		JSONObject head = new JSONObject();

		try {

			head.put("model", SystemInfoUtil.getModel());
			head.put("imei", SystemInfoUtil.getImei(context));
			head.put("osVersion", SystemInfoUtil.getOsVersion());
			head.put("carrier", SystemInfoUtil.getCarrierName(context));
			head.put("appId", bean.getAppId());
			head.put("appVersion", ApkInfoUtil.getVersionName(context));
			head.put("channel", ApkInfoUtil.getChannel(context));
			head.put("sdkVersion", 50303);
			head.put("ssoid", AccountUtil.getSsoId(context));
			head.put("clientTime", String.valueOf(TimeInfoUtil.getCurrentTime()));
			head.put("romVersion", "");
			head.put("access", NetInfoUtil.getNetworkType(context));

		} catch (Exception e) {

			LogUtil.e("com.android.statistics", e);
		}

		return head;
	}

}
