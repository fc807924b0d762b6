/*
 * Static helpers for the reader app. They resolve and cache the distribution channel id, build
 * encoded verification strings and device identifiers with a TEA cipher, compose cover image URLs
 * from book ids and screen density, and cover assorted string, path, chapter-range, resource,
 * log-file and action-bar tasks. Shared state sits in static fields: the three cover URL prefixes
 * read at class load, the cached QIMEI values, the last verification string and the timing
 * counters used by startTimeLog and setTimeLog. Channel lookups go through getChannelId, which
 * fills AppVersion.cachedChannelId once and returns it afterwards. setChannelId overwrites that
 * cache, CommonConfig and the debug file together.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.qq.reader.common.ResourceIds;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.useraction.UserActionProxy;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.core.utils.crypto.ByteStringCodec;
import com.qq.reader.core.utils.crypto.CodeEncoder;
import com.qq.reader.core.utils.crypto.TeaCipher;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：一些通用的工具方法
 */
public class CommonUtility
{
	// 音频封面的链接前缀
	public static String BOOKCOVER_IXLEFEN;
	// 旧版音频封面的链接前缀
	public static String WFREADER_3G;
	// 书籍封面的链接前缀
	public static String WF_QQ_READER_1252317822;

	/**
	 * Runs at class load and reads string resources through the application instance, so that
	 * instance must already exist when any member of this class is first touched.
	 */
	static
	{
		BOOKCOVER_IXLEFEN = BaseApplication.Companion.getInstance().getString(ResourceIds.StringIds.bookcover_ixlefen);
		WFREADER_3G = BaseApplication.Companion.getInstance().getString(ResourceIds.StringIds.wfreader_3g);
		WF_QQ_READER_1252317822 = BaseApplication.Companion.getInstance().getString(ResourceIds.StringIds.wf_qq_reader_1252317822);
	}
	
	/**
	 * Holds the last string produced by getSafeVerifyInfo; clearSafeKeyInfo resets it to empty.
	 */
	private static String verifyKeyInfo = "";
	/**
	 * Its bytes are the cipher key for both encryptTeaCoding and deEncryptTeaCoding, so a value
	 * encrypted here only decrypts back while both sides use this same key.
	 */
	public static final String KEY = "REPLACE_WITH_KEY";
	/**
	 * Characters that checkPath removes from a path wherever they appear.
	 */
	private static final char fPath[] = 
	{
		0x2F,0x3A,0x3F,0x2A,0x7C,0x3C,0x3E,0x5C,0x22
	};
	/**
	 * Icon edge in dp; setAndReSizeIcon turns it into pixels and stores that in mMaxIconSize, e.g.
	 * density 3 gives 24 * 3 + 0.5 = 72.5, truncated to 72.
	 */
	private static final int MAX_ICON_SIZE = 24;
	private static final String DEBUG_FILE_NAME = "Debug.txt";
	private static int mMaxIconSize;
	
	/**
	 * Synchronized together with getChannelId, so a lookup never sees the cache half-updated. The
	 * channel is also written to the debug file so a later debug build can read it back. A write
	 * failure is only logged; the cache and config have already been updated by then.
	 */
	public synchronized static void setChannelId(String channel)
	{
		AppVersion.cachedChannelId = channel;
		CommonConfig.setChannelId(channel);
		try{
			// FileOutputStream without the append flag truncates any existing debug file, so it
			// only ever holds the latest channel.
			File file = new File(AppConstant.ROOT_PATH,DEBUG_FILE_NAME);
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(channel.getBytes());
			outStream.close();
		}catch(Exception e){
            Log.printErrStackTrace("CommonUtility", e, null, null);
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Lookup order: the cached value, then a non-empty value from CommonConfig, then the debug
	 * file (only in a debug build with the file present), then the bundled channel.ini asset.
	 * Whatever is found is saved to both CommonConfig and the cache. If reading the debug file
	 * throws, the cache stays null, this call returns null and the next call tries again.
	 */
	public synchronized static String getChannelId()
	{
		if( AppVersion.cachedChannelId == null)
		{
			String channelId = CommonConfig.getChannelId();
			if(null !=channelId && channelId.length() > 0)
				AppVersion.cachedChannelId = channelId;
			else if(BaseApplication.Companion.isDebugApplication() && checkDebugfileExist())
			{
				try{
					File file = new File(AppConstant.ROOT_PATH,DEBUG_FILE_NAME);
					FileInputStream inStream  = new FileInputStream(file);
					byte[] buffer;
					try {
						// The buffer is sized from available() and filled by a single read call.
						buffer = new byte[inStream.available()];
						inStream.read(buffer);
					} finally {
						inStream.close();
					}
					// Decoded with the platform default charset, matching the default-charset
					// getBytes used by setChannelId.
					String debugChannelId = new String(buffer);
					CommonConfig.setChannelId(debugChannelId);
					AppVersion.cachedChannelId = debugChannelId;
					Log.d("debug", "channel is" + debugChannelId);
				}catch(Exception e){
					Log.printErrStackTrace("CommonUtility", e, null, null);
					e.printStackTrace();
				}
			}
			else 
			{
				// The asset parser falls back to "00000" on any failure, so this branch always
				// caches a non-null channel.
				InputStream is = getAssetsChannelFileIS();
				channelId =  getChannelId(is);
				if(is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						Log.printErrStackTrace("CommonUtility", e, null, null);
					}
				}
				CommonConfig.setChannelId(channelId);
				AppVersion.cachedChannelId = channelId;
			}
		}
        return AppVersion.cachedChannelId;
	}

	/**
	 * True only when external storage is mounted and the debug file exists under ROOT_PATH.
	 */
	public static  boolean checkDebugfileExist()
	{
		boolean result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(result)
		{
			File file = new File(AppConstant.ROOT_PATH,DEBUG_FILE_NAME);
			result = file.exists();
		}
		Log.d("debug", "file exist " + result);
		return result;
	}

	/**
	 * Returns null when the asset cannot be opened; the error is logged.
	 */
	private static InputStream getAssetsChannelFileIS()
	{
		InputStream is = null;
		try{
			is = BaseApplication.Companion.getInstance().getResources().getAssets().open("channel.ini");
		}catch(Exception e){
            Log.printErrStackTrace("CommonUtility", e, null, null);
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Opens channel.ini from the assets, decodes it as GBK and drops as many leading characters as
	 * "CHANNEL=" has (eight), without checking that they actually spell it. Carriage returns and
	 * line feeds are then stripped. Example: "CHANNEL=10023\r\n" gives "10023". A missing asset,
	 * or content shorter than eight characters, throws and yields "00000".
	 */
	private static String getChannelId(InputStream in)
	{
		final String CHANNEL = "CHANNEL=";
		String channelId = null;
		InputStream is = in;
		try{
			is  = BaseApplication.Companion.getInstance().getResources().getAssets().open("channel.ini");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			channelId  = new String(buffer,"GBK");
			return channelId.substring(CHANNEL.length()).replaceAll("\r|\n", "");
		}catch(Exception e){
            Log.printErrStackTrace("CommonUtility", e, null, null);
			e.printStackTrace();
			return "00000";
		}
		finally{
			if(is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
                    Log.printErrStackTrace("CommonUtility", e, null, null);
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public static void clearSafeKeyInfo()
	{
		verifyKeyInfo = "";
	}
	
    //组装校验信息并编码
	public static String getSafeVerifyInfo(String userID)
	{
		String secPlainText = "";
		StringBuilder sb = new StringBuilder();
		sb.append(AppVersion.versionTag).append("|");
		
		sb.append(CommonUtility.getChannelId()).append("|");
		sb.append(userID).append("|");
		sb.append("REPLACE_WITH_SALT");
        try {
			secPlainText = CodeEncoder.encode(sb.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
            Log.printErrStackTrace("CommonUtility", e, null, null);
			e.printStackTrace();
		}
		
        verifyKeyInfo = secPlainText;
        return secPlainText;
	}
	
	/**
	 * The user id becomes "0" when nobody is logged in or the logged-in id is null or blank.
	 */
	public static String getSafeVerifyInfo()
	{
		boolean isLogin = BaseLoginManager.Companion.isLogin();
		String userID = "0";
		if(isLogin)
			userID = BaseLoginManager.Companion.getLoginUser().getUserId();
        if(userID == null || userID.trim().length() == 0)
			userID = "0";
        return getSafeVerifyInfo(userID);
	}

	/**
	 * Builds the request verification object from the QIMEI, the user id ("0" when logged out),
	 * the version tag, the current time in milliseconds and a four-digit nonce. Unlike
	 * getSafeVerifyInfo, a null or blank id from a logged-in user is passed through unchanged.
	 */
	public static JSONObject getVerificationParameters()
	{
		boolean isLogin = BaseLoginManager.Companion.isLogin();
		JSONObject result = null;  
		try {
			String userID = "0";
			if(isLogin)
				userID = BaseLoginManager.Companion.getLoginUser().getUserId();
			result = new JSONObject();
			result.put("qimei", getQIMEI());
			result.put("uid", userID);
			result.put("version", AppVersion.versionTag);
			result.put("timeStamp", System.currentTimeMillis());
			result.put("nonceFactor", getRandomNum4());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private static String getRandomNum4() {
		StringBuilder b = new StringBuilder();
		// Math.random() * 9000 lies in [0, 9000); the int cast gives 0 to 8999, and adding 1000
		// gives 1000 to 9999. For example, 0.5 becomes 4500 + 1000 = 5500.
		String s = String.valueOf((int) (Math.random() * 9000D) + 1000);
		b.append(s);
		return b.toString();
	}
	
	public static String getDeviceModel()
	{
		// Seconds since the epoch, a caret and the device model, trimmed and then TEA-encrypted,
		// so the same device gives a different string every second.
		String model = System.currentTimeMillis()/1000+"^"+Build.MODEL;
		return encryptTeaCoding(model.trim());
	}
	
	/**
	 * URL-encoded device model; returns the empty string if encoding throws.
	 */
	public static String getPhoneModel() {
		String phoneSystem = "";
		try {
			phoneSystem = URLEncoder.encode(Build.MODEL, "utf-8");
		} catch (Exception e) {
            Log.printErrStackTrace("CommonUtility", e, null, null);
			phoneSystem = "";
		}
		return phoneSystem;
	}
	
	/**
	 * Null or empty input is returned unchanged. Otherwise the default-charset bytes are copied
	 * into a buffer of exactly their length, TEA-encrypted, encoded to text by ByteStringCodec and
	 * stripped of all whitespace. Only BufferOverflowException is caught; other exceptions reach
	 * the caller.
	 */
	public static String encryptTeaCoding(String oriStr)
	{
		String quality = oriStr;
		try
		{
			if(!TextUtils.isEmpty(quality))
			{
				TeaCipher Tea = new TeaCipher(KEY.getBytes());
				byte[] tmp = oriStr.getBytes();
				ByteBuffer buff = ByteBuffer.allocate(tmp.length);
				buff.put(tmp);
				((Buffer) buff).flip();
				quality = ByteStringCodec.encode(Tea.encrypt(buff.array()));
				quality = replaceBlank(quality);
			}
		}catch(BufferOverflowException e){
            Log.printErrStackTrace("CommonUtility", e, null, null);
			e.printStackTrace();
		}
		return quality;
	}
	
	public static String replaceBlank(String str) {  
	   
	        String dest = "";  
	        if (str != null) {  
	            // The empty-or-more whitespace alternative also matches empty positions, which are
	            // replaced with nothing, so the net effect is that every whitespace character is
	            // removed. A null input returns "".
	            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	            Matcher m = p.matcher(str);  
	            dest = m.replaceAll("");  
	        }  
	        return dest;  
	    }  

	
	/**
	 * Reverses encryptTeaCoding: decode the text, TEA-decrypt, build a default-charset string and
	 * trim leading and trailing characters at or below space. Null or empty input is returned
	 * unchanged, and no exception is caught here.
	 */
	public static String deEncryptTeaCoding(String srcStr)
	{
		String quality = srcStr;
		if(!TextUtils.isEmpty(quality))
		{
			TeaCipher Tea = new TeaCipher(KEY.getBytes());
			byte[] signatures = ByteStringCodec.decode(srcStr);
			quality = new String(Tea.decrypt(signatures)).trim();
		}
		return quality;
	}

	
	/**
	 * Product, device and SDK level joined with "#".
	 */
	public static String getUA()
	{
		StringBuilder UA = new StringBuilder();
		UA.append(Build.PRODUCT);
		UA.append("#");
		UA.append(Build.DEVICE);
		UA.append("#");
		UA.append(Build.VERSION.SDK);
		return UA.toString();
	}
	
	/**
	 * One digit per input character: "1" for an uppercase letter and "0" for anything else, so
	 * "aBcD" gives "0101". Null or empty input gives "".
	 */
	public static String getCkeyWithSkey(String skey)
	{
		String Ckey;
		if(skey != null && skey.length() > 0)
		{
			StringBuffer sbf = new StringBuffer();
			for(int i = 0; i < skey.length() ; i++)
			{
				if(Character.isUpperCase(skey.charAt(i)))
				{
					sbf.append("1");
				}else{
					sbf.append("0");
				}
			}
			Ckey = sbf.toString();
		}else{
			Ckey = "";
		}
		return Ckey;
	}

	
	/**
	 * Cache for getQIMEI. It is assigned whatever getAction returns, even null or empty, but only
	 * a non-empty value lets later calls return early. The IMEI-based fallback is never cached, so
	 * the fallback path asks again on every call.
	 */
	public static volatile String QIMEI;
	public static String getQIMEI()
	{
		if (!TextUtils.isEmpty(QIMEI)) {
			return QIMEI;
		}
		String qimei = null;
		try {
			qimei = UserActionProxy.getInstance().getAction();
			QIMEI = qimei;
		} catch (Throwable e) {
            Log.printErrStackTrace("CommonUtility", e, null, null);
		}
		if (qimei == null || "".equals(qimei)) {
			return "qqreader-" + SysDeviceUtils.getImei();
		}
		return qimei;
	}

	/**
	 * Unlike QIMEI, this cache stores the encrypted value even when it came from the IMEI-based
	 * fallback, so after the first call the fallback is not retried.
	 */
	public static volatile String QIMEIEncrypt;
	public static String getQIMEIEncrypt()
	{
		if (!TextUtils.isEmpty(QIMEIEncrypt)) {
			return QIMEIEncrypt;
		}
		String qimei = null;
		try {
			qimei = UserActionProxy.getInstance().getAction();
		} catch (Throwable e) {
            Log.printErrStackTrace("CommonUtility", e, null, null);
		}
		if (qimei == null || "".equals(qimei)) {
			qimei = "qqreader-" + SysDeviceUtils.getImei();
		}
		QIMEIEncrypt = encryptTeaCoding(qimei);
		return QIMEIEncrypt;
	}
	
	/**
	 * Config values 0 and 3 both map to "pub", 1 to "boy" and 2 to "girl"; any other value leaves
	 * the empty string.
	 */
	public static String getWebUserLikeUrlActionTag()
	{ 
		String act="";
		int like=CommonConfig.getWebUserLike();
		switch (like) {
		case 0:
			act="pub";
			break;
		case 1:
			act="boy";
			break;
		case 2:
			act="girl";
			break;
		case 3:
           	act="pub";
			break;
		}
			return act;
	} 
	
	/**
	 * Path is prefix + bid % 1000 + "/" + bid + "/t9_" + bid + ".jpg". For bid 123456 that is
	 * prefix + "456/123456/t9_123456.jpg". Ids of zero or below give "".
	 */
	public static String getHighDensityBookCoverUrlByBid(long bid)
	{
		if(bid <= 0)
			return "";
		
	   float density = AppConstant.screen_density; 
		
		StringBuffer sb = new StringBuffer();
		sb.append(WF_QQ_READER_1252317822);
		sb.append(bid%1000 + "");
		sb.append("/");
		sb.append(bid);
		sb.append("/");
		sb.append("t9_");
		sb.append(bid);
		sb.append(".jpg");
		
		return sb.toString();
	}
	
	/**
	 * Same path shape as the high-density URL, with "t3_" when screen density is at most 1.5 and
	 * "t5_" otherwise. Density 2.0 with bid 1001 gives prefix + "1/1001/t5_1001.jpg".
	 */
	public static String getMatchIconUrlByBid(long bid)
	{
		if(bid <= 0)
			return "";
		
	   float density = AppConstant.screen_density;
	   
	    StringBuffer  sb = new StringBuffer();
	    
	    sb.append(WF_QQ_READER_1252317822);
	    sb.append(bid%1000 + "");
		sb.append("/");
		sb.append(bid);
		sb.append("/");
		if(density <= 1.5) {
			sb.append("t3_");
		}
		else if(density <= 2) {
			sb.append("t5_");
		}
		else {
			sb.append("t5_");
		}
		
		sb.append(bid);
		sb.append(".jpg");
		
		return sb.toString();
	}
	
	/** 获取原始书籍封面
	 * */
	public static String getIconUrlByBookId(long bookId)
	{
		// Uses the "b_" file prefix, so bookId 7 gives prefix + "7/7/b_7.jpg"; ids of zero or
		// below give "".
		if(bookId <= 0)
			return "";
		
	    StringBuffer  sb = new StringBuffer();
	    
	    sb.append(WF_QQ_READER_1252317822);
	    sb.append(bookId%1000 + "");
		sb.append("/");
		sb.append(bookId);
		sb.append("/");
		sb.append("b_");
		sb.append(bookId);
		sb.append(".jpg");
		
		return sb.toString();
	}
	
	/** 获取音频书籍封面
	 * @param bookId
	 * @return
	 */
	@Deprecated
	public static String getAudioCoverUrlByBid(long bookId)
	{
		// Same "b_" path shape as getIconUrlByBookId but under the older audio prefix.
		if(bookId <= 0)
			return "";
		
	    StringBuffer  sb = new StringBuffer();
	    
	    sb.append(WFREADER_3G);
	    sb.append(bookId%1000 + "");
		sb.append("/");
		sb.append(bookId);
		sb.append("/");
		sb.append("b_");
		sb.append(bookId);
		sb.append(".jpg");
		
		return sb.toString();
	}

	/** 获取音频书籍各种分辨率的封面图片
	 * @param bookId
	 * @param sizeType 见以下宏定义
	 * @return
	 */
	public static final int AUDIO_COVER_90_X_90 = 1;
	public static final int AUDIO_COVER_150_X_150 = 2;
	public static final int AUDIO_COVER_180_X_180 = 3;
	public static final int AUDIO_COVER_300_X_300 = 4;
	public static final int AUDIO_COVER_600_X_600 = 5;
	public static final int AUDIO_COVER_ORIGINAL = 6;
	public static final int AUDIO_COVER_90_X_120 = 7;
	public static final int AUDIO_COVER_150_X_200 = 8;
	public static final int AUDIO_COVER_180_X_240 = 9;
	public static final int AUDIO_COVER_300_X_400 = 10;
	public static final int AUDIO_COVER_600_X_800 = 11;

	/**
	 * Only sizeType is checked; bookId is not checked here. Example: 9 with id 42 gives
	 * BOOKCOVER_IXLEFEN + "a_42/180.jpg". An unknown positive type yields the prefix followed
	 * directly by ".jpg".
	 */
	public static String getAudioCoverUrlByBid(long bookId,int sizeType)
	{
		if(sizeType <= 0)
			return "";
		
	    StringBuffer  sb = new StringBuffer();
	    
	    sb.append(BOOKCOVER_IXLEFEN);
	    // Types 1 to 6 use the "s_" path and types 7 to 11 the "a_" path, each followed by "/" and
	    // the width; the original type uses width 0.
	    switch(sizeType)
	    {
		case AUDIO_COVER_180_X_180:
			sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("180");
			break;
	    case AUDIO_COVER_300_X_300:
	    	sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("300");
			break;
	    case AUDIO_COVER_180_X_240:
	    	sb.append("a_");
			sb.append(bookId);
			sb.append("/");
			sb.append("180");
			break;
	    case AUDIO_COVER_300_X_400:
	    	sb.append("a_");
			sb.append(bookId);
			sb.append("/");
			sb.append("300");
			break;
		case AUDIO_COVER_90_X_90:
			sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("90");
			break;
		case AUDIO_COVER_150_X_150:
			sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("150");
			break;
		case AUDIO_COVER_600_X_600:
			sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("600");
			break;
		case AUDIO_COVER_ORIGINAL:
			sb.append("s_");
			sb.append(bookId);
			sb.append("/");
			sb.append("0");
			break;
		case AUDIO_COVER_90_X_120:
			sb.append("a_");
			sb.append(bookId);
			sb.append("/");
			sb.append("90");
			break;
		case AUDIO_COVER_150_X_200:
			sb.append("a_");
			sb.append(bookId);
			sb.append("/");
			sb.append("150");
			break;
		case AUDIO_COVER_600_X_800:
			sb.append("a_");
			sb.append(bookId);
			sb.append("/");
			sb.append("600");
			break;
	    }
		sb.append(".jpg");
		
		return sb.toString();
	}
	
	/**
	 * Splits at the last separator, keeps everything from the first underscore of the file name,
	 * and prefixes it with "t3" when density is at most 1.0 or "t5" otherwise. Example at density
	 * 2: "a/b/t9_12.jpg" gives "a/b/" + "t5" + "_12.jpg". A path with no separator, or a name with
	 * no underscore, is returned unchanged.
	 */
	public static String getMatchIconUrl(final String oldPath)
	{
		
	   float density = AppConstant.screen_density;
	   
	   int index = oldPath.lastIndexOf(File.separatorChar);
	   String subName = null;
	   String namePath = null;
	   if(index >= 0)
	   {
		namePath = oldPath.substring(index);
		subName = oldPath.substring(0, index+1);
	   } else 
	   {
		   return oldPath;
	   }
	   
	   int underscoreIndex = namePath.indexOf("_");
	   if(underscoreIndex < 0)
		   return oldPath;
	   String post =namePath.substring(underscoreIndex);
	   
	    String  result = subName + (density <= 1.0 ? "t3"+post : density <= 1.5 ? "t5"+post : (density <= 2.0 ? "t5"+post : "t5" + post));
		return result;
	}
		
	/**
	 * Treats "0" as null too, so it returns true for null, "" and "0".
	 */
	public static boolean isNullString(String checkString) {
		boolean result = false;
		if(checkString == null)
			result = true;
		else if(checkString.length() == 0 || checkString.equals("") || checkString.equals("0"))
			result = true;
		
		return result;
	}

	/** 传入与拼装连续购买
	 * @param allChapList 连续订购的章节
	 * @return
	 */
	public static String composeBuyChapters(List<Integer> allChapList) {
		// Sorts the caller's list in place, then collapses runs of consecutive numbers into
		// "start-end" separated by commas. Trace: [5,1,2,3,7] sorts to [1,2,3,5,7]; 2 opens "-", 3
		// extends it, 5 closes it with "3" and adds ",5", and 7 adds ",7", giving "1-3,5,7".
		// Duplicates are not merged: [1,1,2] gives "1,1-2". Null or empty input gives "".
		String result = "";
		if(allChapList==null|| allChapList.size()<=0) {
			return result;
		}
		Collections.sort(allChapList);
		
		int start = allChapList.get(0);
		int end = -1;
		int totalNumber = allChapList.size();

		StringBuffer  sb = new StringBuffer();
		sb.append(start);
		
		boolean isPartfix = false;
		for(int i=1;i<totalNumber;i++) 
		{
			end = allChapList.get(i);
			if(end==(start+1)) 
			{
				if(!isPartfix) 
				{
					sb.append("-");
					isPartfix = true;
				}
			} 
			else 
			{
				if(isPartfix) 
				{
					sb.append(start);
					isPartfix = false;
				}
				sb.append(",");
				sb.append(end);
			}
			start = end;
		}
		// Closes a run still open after the last element, e.g. [4,5] ends as "4-5".
		if(isPartfix) 
		{
			sb.append(end);
		}
		result = sb.toString();
		return result;
	}
	
	/**
	 * Edits the passed buffer in place as well as returning its text, removing every character
	 * found in fPath.
	 */
	public static String checkPath(final StringBuffer path)
	{
		for(int i = 0;i < path.length();i++)
		{
			for(int j = 0;j < fPath.length;j++)
			{
				if(path.charAt(i) == fPath[j])
				{
					path.deleteCharAt(i);
					// 删除后当前位置是下一个字符，需要重新检查
					i--;
					break;
				}
			}
		}
		return path.toString();
	}
	
	/**
	 * Overwrites newString.length() characters starting at index, e.g. ("abcdef", 2, "XY") gives
	 * "abXYef". When either string is null or the replacement would run past the end, the original
	 * string is returned as it is.
	 */
	public static String replaceStringSpecificIndex(String old,int index,String newString)
	{
		String result = old ;
		if(newString != null && old != null && newString.length()+index <= old.length())
		{
			StringBuilder sb = new StringBuilder(old);
			sb.replace(index, index + newString.length(), newString);
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * Finds this process by pid among the running processes and returns true only if its name is
	 * the package name plus one of the six listed suffixes. The main process, or a null process
	 * list, gives false.
	 */
	public static boolean isSubBusinessProcess()
	{
		ActivityManager am = (ActivityManager) BaseApplication.Companion.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = am.getRunningAppProcesses();
		String mainProcessName = BaseApplication.Companion.getInstance().getPackageName();
		String dlProcessName = mainProcessName + ":dl";
		String leakCanaryProcessName = mainProcessName + ":leakcanary";
		String chmProcessName = mainProcessName + ":reader.chm";
		String pdfProcessName = mainProcessName + ":reader.pdf";
		String imageProcessName = mainProcessName + ":reader.image";
		String webProcessName = mainProcessName + ":web";
		
		int myPid = android.os.Process.myPid();
		if(mRunningProcess == null)
		    return false;
		for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess)
		{
			if (amProcess.pid == myPid)
			{
				if (dlProcessName.equals(amProcess.processName)
						|| leakCanaryProcessName.equals(amProcess.processName)
						|| pdfProcessName.equals(amProcess.processName)
						|| imageProcessName.equals(amProcess.processName)
						|| chmProcessName.equals(amProcess.processName)
						|| webProcessName.equals(amProcess.processName))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the account's gift text unless the account is null or its id equals the stored
	 * gift-used id, in which case null is returned.
	 */
	public static String getGift(UserAccount account) {
		String gift = null;
		if(account != null && account.getId() != CommonConfig.getGiftUsedId()) {
			gift = account.getGift();
		}
		return gift;
	}
	
	/**
	 * Records the account id as having used its gift only when getGift returned a non-empty gift.
	 */
	public static void setGiftUsed(UserAccount account) {
		String gift = getGift(account);
		if(!TextUtils.isEmpty(gift))
			CommonConfig.setGiftUsedId(account.getId());
	}

	public static void setNewUserRewardStatus(boolean status)
	{
		CommonConfig.setNewRewardShow(status);
	}

	public static boolean getNewUserRewardStatus()
	{
		return CommonConfig.getNewRewardShow();
	}
	public static void setNewUserRewardBills(int i)
	{
		CommonConfig.setNewRewardBills(i);
	}
	public static int getNewUserRewardBills()
	{
		return CommonConfig.getNewRewardBills();
	}

	/**
	 * The red dot shows only for a non-null account with a non-empty gift that is neither marked
	 * used nor already shown, and whose gift expiry time is not earlier than now.
	 */
	public static boolean getGiftReddot(UserAccount account) {
		if(account==null) {
			return false;
		}
		if(TextUtils.isEmpty(account.getGift())) {
			return false;
		}
		if(account.getId() == CommonConfig.getGiftUsedId()) {
			return false;
		}
		if(account.getId() == CommonConfig.getGiftReddotId()) {
			return false;
		}
		return (account.getGiftExpireTime() >= System.currentTimeMillis());
	}
	
	/**
	 * Once the id is stored, getGiftReddot returns false for this account, so the dot is shown at
	 * most once.
	 */
	public static void setGiftReddot(UserAccount account) {
		if(getGiftReddot(account)) {
			CommonConfig.setGiftReddotId(account.getId());
		}
	}

	/**
	 * True only for a positive expiry time, a logged-in user and a user flagged as VIP.
	 */
	public static boolean isShowBookshelfVipFreeEndTime(long expiredTime) {
		boolean isValidTime = expiredTime > 0;
		if(!isValidTime || !BaseLoginManager.Companion.isLogin()) {
			return false;
		}
		boolean isVipFreeEnd = BaseLoginManager.Companion.getLoginUser().isVip();
		return isVipFreeEnd;
	}
	
	/**
	 * Reads one string under a different locale by building a temporary Resources from a copy of
	 * the configuration, so the passed resources keep their own locale.
	 */
	public static String getResourcesStringByLocale(Resources resources,Locale locale,int id) {
		Locale oldLocale = Locale.getDefault();
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		Resources r = new Resources(resources.getAssets(),resources.getDisplayMetrics(),config);
		String result = r.getString(id);
		config.locale = oldLocale;
		r = new Resources(r.getAssets(),r.getDisplayMetrics(),config);
		return result;
	}
	
	/** 是否OPPO沉浸式帮助类型
	 */
    public static boolean isOppoRomImmerse(){  
    	// Loads a class by name via reflection and calls its static version getter. Any failure
    	// leaves osVersion at 0 and so returns false; a version of 6 or higher returns true.
    	int osVersion=0;
		   try {  
		    Class clz = Class.forName("com.calvofen.os.ColorBuild"); 
		   if(clz == null){   
		    return false;
		   }   
		   Method method = clz.getDeclaredMethod("getColorOSVERSION");  
		   osVersion =(Integer) method.invoke(clz); 
		   } catch (Exception e) {
		   }  
		return osVersion >= 6;  
         }  
	
	/**
	 * From API 11 onward View.setAlpha is used. Below that, a zero-duration AlphaAnimation with
	 * fillAfter holds the view at the requested alpha. A null view is ignored.
	 */
	public static void setAlpha(View v, float alpha) {
		if (v == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			v.setAlpha(alpha);
		} else {
			AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
			anim.setDuration(0);
			anim.setFillAfter(true);
			v.startAnimation(anim);
		}
	}
	
	/**
	 * 根据给定的尺寸(dp),换算成像素(px)
	 * */
	public static int dip2px(float dpValue) {
		// applyDimension multiplies dp by the display density, and the int cast truncates, e.g.
		// 3.5 dp at density 1.5 is 5.25, which becomes 5.
		return 	(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, BaseApplication.Companion.getInstance().getResources().getDisplayMetrics())	;
	}
	
	public static String WEB_TIME_STAT_TAG = "webTimeStatDisplayed";
	
	/**
	 * Shared timing state for startTimeLog and setTimeLog. It is static and unsynchronized, so
	 * overlapping measurements from different callers overwrite each other.
	 */
	public static long currentTime = System.currentTimeMillis();
	
	public static long intervalTime = 0;
	
	public static long allTime = 0;
	public static void startTimeLog(String tag)
	{
		currentTime = System.currentTimeMillis();
		intervalTime = 0;
		allTime = 0;
		System.out.println(WEB_TIME_STAT_TAG +"【"+tag+"】start");
	}
	/**
	 * Interval is the time since the previous mark, and allTime accumulates it. Starting at t, a
	 * call at t+120 prints 120/120 and a later call at t+200 prints 80/200.
	 */
	public static void setTimeLog(String tag)
	{
		intervalTime = System.currentTimeMillis() - currentTime;
		allTime += intervalTime;
		currentTime = System.currentTimeMillis();
		System.out.println(WEB_TIME_STAT_TAG + "【"+tag+"】intervalTime："+intervalTime + ",allTime:"+allTime + ",currentTime:"+currentTime);
	}
	
	/**
	 * Opens the file with append set to false, so each call replaces the file contents and only
	 * the latest timestamped entry remains. Any I/O error is printed and swallowed.
	 */
	public static void writeTextLog(String log)
	{
		try{
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date(System.currentTimeMillis()));
			log = time + "\n\n\n" + log + "\n\n\n";
			File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/text_log.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(file, false);
			OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,
					Charset.defaultCharset());
			outStreamWriter.write(log);
			outStreamWriter.flush();
			outStreamWriter.close();
			outStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same overwrite behaviour as writeTextLog, but the file name in external storage is the tag
	 * plus ".txt".
	 */
	public static void writeTextLog(String log, String tag)
	{
		try{
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date(System.currentTimeMillis()));
			log = time + "\n\n\n" + log + "\n\n\n";
			File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + tag + ".txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(file, false);
			OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream,
					Charset.defaultCharset());
			outStreamWriter.write(log);
			outStreamWriter.flush();
			outStreamWriter.close();
			outStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void writeLogWithClassName(String className,String log)
	{
		// Delegates to writeTextLog, so this entry also replaces whatever text_log.txt held
		// before.
		log = "className**"+className+"**log**"+log+"\n";
		writeTextLog(log);
	}
	
	/** 按assiic排序并做格式化 用于接口参数签名
	*
	* @param map	待处理的参数
	*
	* @param encode 0: 原字符串 1:urlencode
	*
	* @param keepNullValue 是否保留空值
	*
	* @return 返回符合签名规范的字符串
	* @throws Exception 
	*/
	public static String sort(Map<String, String> map, int encode, boolean keepNullValue) throws Exception {
		// Keys are sorted in natural String order. With encode equal to 1, non-empty values are
		// URL-encoded. Null or empty values are written as "key=" when keepNullValue is set and
		// skipped otherwise. Example: {b:"2", a:"", c:"x y"} with encode 1 and keepNullValue false
		// gives "b=2&c=x+y". An empty map gives "".
		String sign = null;
		ArrayList<String> list = new ArrayList<String>();
		for (String key : map.keySet()) {
			list.add(key);
		}
		Collections.sort(list);
		StringBuffer sb = new StringBuffer();
		for (String key : list) {
			String value = map.get(key);
			if (encode == 1 && !TextUtils.isEmpty(value)) {
				value = urlEncode(value);
			}
			if (TextUtils.isEmpty(value)) {
				if (keepNullValue) {
					value = "";
				} else {
					continue;
				}
			}

			sb.append(key);
			sb.append("=");
			sb.append(value);
			sb.append("&");
		}
		sign = sb.toString();
		if (!TextUtils.isEmpty(sign)) {
			// Drops the trailing "&" left by the loop; this is only done when something was
			// appended.
			sign = sign.substring(0, sign.length() - 1);
		}
		return sign;
	}
	
	/** url 转义
	*
	* @param str
	*
	* @return
	* @throws Exception        
	*/
	public static String urlEncode(String str) throws Exception {
		// Wraps URLEncoder with UTF-8; spaces become "+", and an encoding failure is rethrown as a
		// plain Exception.
		try {
			return URLEncoder.encode(str,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new Exception("url encode error");
		}
	}
	
	/**摘要处理
	*
	* @param str
	*
	* @return
	* @throws Exception
	*/
	public static String string2MD5(String str) throws Exception {
		byte[] src = null;
		try {
			src = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new Exception("字符串转换byte[] 异常");
		}
		StringBuilder sb = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bArr = md.digest(src);
			
			for(int i = 0; i < bArr.length; i++) {
			 	sb.append(String.format("%02x", bArr[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception("没有这样的签名算法");
		}
	}
	/**
	 * 最多保留两位小数
	 */
	public static String doubleKeep2Decimal(Double value)
	{
	    // "0.##" drops trailing zeros and keeps at most two decimals using DecimalFormat's default
	    // half-even rounding, e.g. 3.14159 gives "3.14", 2.50 gives "2.5" and 2.0 gives "2".
	    DecimalFormat df = new DecimalFormat("0.##");  
	    return df.format(value);
	}
	
	/**反射获取id
	 * */
	public static int getResIdByString(String resName,Class<?> classz)
	{
		// Reads a static int field by name through reflection; the argument passed to getInt is
		// ignored for static fields. A missing, inaccessible or non-int field gives -1.
		int result = -1;
		try
		{
			Field field;
			field = classz.getDeclaredField(resName);
			result = field.getInt(field);
			
		} catch(Exception e )
		{
			e.printStackTrace();
			Log.e("CommonUtility","String id 转换出错");
		}
		return result ; 
	}
	/**
	 * Walks the marks in array order and skips those that start before the offset. An exact start
	 * match returns that index. The first mark starting after the offset returns the previous
	 * index, clamped to 0. If no mark reaches the offset, the last index is returned. Example with
	 * start points [0,100,250]: offset 150 gives 1, offset 100 gives 1 and offset 300 gives 2. A
	 * null or empty array gives 0.
	 */
	public  static int getPositionChapter(Mark[] markList, long clickContentOffSet) {
		int positionChapter = 0;
		int tmp = 0;
		boolean find=false;
		if(null != markList && markList.length != 0 ) {
			for (tmp=0;tmp<markList.length;tmp++) {
				Mark mark = markList[tmp];
				if(mark.getStartPoint() < clickContentOffSet) {
					continue;
				}
				if(mark.getStartPoint() == clickContentOffSet) {
					positionChapter = tmp;
					find=true;
					break;
				}
				tmp-=1;
				if(tmp>0){
					positionChapter = tmp;
				}else{
					positionChapter=0;
				}
				find=true;
				break;
			}
			if(!find){
				if(markList.length-1>0){
					positionChapter = markList.length-1;
				}else{
					positionChapter=0;
				}
			}
		}
		return positionChapter;
	}

    /**
     * Looks up the framework's action bar container by its resource name and hides it. Returns the
     * view, or null when it is not found or an exception is swallowed.
     */
    public static View hideActionBarView(Activity mActivity){
		View topView = null;
		try{
			int actionBarResId = mActivity.getResources()
	        	.getIdentifier("action_bar_container", "id", "android");
			topView = (View)mActivity.getWindow()
	        	.getDecorView().findViewById(actionBarResId);
			if(topView != null){
				topView.setVisibility(View.GONE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	    return topView;
	}

	/**
	 * Forces the framework action bar icon to a 24 dp square stretched with FIT_XY. The cast
	 * assumes LinearLayout parameters, and any exception, including a failed cast, is printed and
	 * null or the found view is returned.
	 */
	public static View setActionBarIconSize(Activity mActivity){
		ImageView iconImageView = null;
		try{
	        int actionBarIconResId = mActivity.getResources()
	        	.getIdentifier("icon2", "id", "android");
	        iconImageView = (ImageView)mActivity.getWindow()
	        	.getDecorView().findViewById(actionBarIconResId);
	        if(iconImageView != null){
	            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)(iconImageView.getLayoutParams());
	            l.height = dip2px(24);
	        	l.width = dip2px(24);
	        	iconImageView.setLayoutParams(l);
	        	iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	    return iconImageView;
	}
	
	/**
	 * Finds the split action bar, resolves the menu item's TextView by resource name in a fixed
	 * package and resizes its icon. If the split bar is absent, the resulting exception is caught
	 * and null is returned.
	 */
	public static View setMenuItemIcon(Activity activity, String menuItemId, Drawable menuItemIcon)
	{
		View splitBarView = null;
		TextView menuItemText = null;
		try{
			int splitBarId = activity.getResources().getIdentifier("split_action_bar", "id", "android");
			splitBarView = (View)(activity.getWindow().getDecorView().findViewById(splitBarId));
			
			int id = activity.getResources().getIdentifier(menuItemId, "id", "com.huawei.hnreader"); 
			menuItemText = (TextView)splitBarView.findViewById(id);
			if(menuItemText!=null)
			{
				setAndReSizeIcon(activity, menuItemText, menuItemIcon);			
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return menuItemText;
	}

	/**
	 * Clears the old drawables, then fits the icon inside the 24 dp limit while keeping its aspect
	 * ratio, checking width first and then height. At density 2 the limit is 48 px: a 96x64 icon
	 * scales by 0.5 to 48x32, and a 40x80 icon scales by 0.6 to 24x48. The icon is placed above
	 * the text, and a null icon leaves no top drawable.
	 */
	private static void setAndReSizeIcon(Activity activity, TextView menuItemText, Drawable menuItemIcon)
	{
		menuItemText.setCompoundDrawables(null, null, null, null);
		mMaxIconSize = (int) (MAX_ICON_SIZE * activity.getResources().getDisplayMetrics().density + 0.5f);
		if (menuItemIcon != null)
		{
			int iw = menuItemIcon.getIntrinsicWidth();
			int ih = menuItemIcon.getIntrinsicHeight();

			if (iw > mMaxIconSize)
			{
				final float scale = (float) mMaxIconSize / iw;
				iw = mMaxIconSize;
				ih = (int) (ih * scale);
			}
			if (ih > mMaxIconSize)
			{
				final float scale = (float) mMaxIconSize / ih;
				ih = mMaxIconSize;
				iw = (int) (iw * scale);
			}
			menuItemIcon.setBounds(0, 0, iw, ih);
		}
		menuItemText.setCompoundDrawables(null, menuItemIcon, null, null);
	}
	
	/**
	 * Returns the category id shared by every mark. It returns -1 for a null or empty list, for a
	 * null element, or as soon as one mark differs. Example: categories [3,3,3] give 3 and [3,4]
	 * give -1.
	 */
	public static int getCategoryId(ArrayList<Mark> markList)
	{
		int categoryId = -1;
		if(markList != null)
		{
			for(int i=0; i<markList.size(); i++)
			{
				Mark mark = markList.get(i);
				if(mark == null)
				{
					categoryId = -1;
					break;
				}
				else
				{
					if(i == 0)
					{
						categoryId = mark.getCategoryID();
						if(markList.size() == 1)
						{
							break;
						}
					}
					else
					{
						if(categoryId != mark.getCategoryID())
						{
							categoryId = -1;
							break;
						}
						else
						{
							if(i == markList.size() - 1)
							{
								categoryId = mark.getCategoryID();
								break;
							}
						}
					}
				}
			}
		}
		
		return categoryId;
	}

	public static String getStringById(@StringRes int id)
	{
		return BaseApplication.Companion.getInstance().getResources().getString(id);
	}

	public static int getColorById(@ColorRes int id)
	{
		return BaseApplication.Companion.getInstance().getResources().getColor(id);
	}

	public static String formatStringById(@StringRes int id, Object... args) {
		String val = BaseApplication.Companion.getInstance().getResources().getString(id);
		// Formats with the default locale, so digit and decimal formatting follow the device
		// settings.
		return String.format(val, args);
	}


    public static String getPercentStr(double value){
		// Multiplies the ratio by 100 and keeps one decimal in the default locale, e.g. 0.256
		// gives "25.6%".
		return String.format("%.1f",value*100)+"%";
	}
	
	 /**
	  * Splits on a literal separator rather than a regex and keeps empty pieces, including a
	  * trailing one. "a,,b," with "," gives ["a","","b",""]. A null string or separator gives
	  * null, and a string without the separator gives a single element.
	  */
	 public static String[] split(String str, String separator) {
	    	if(str==null||separator==null){
	    		return null;
	    	}
	        Vector<String> list = new Vector<String>();
	        int index = 0;
	        int oldIndex = 0;
	        index = str.indexOf(separator);
	        if (index == -1) {
	            list.addElement(str);
	        } else {
	            while (index < str.length() && index != -1) {
	                list.addElement(str.substring(oldIndex, index));
	                index = index + separator.length();
	                oldIndex = index;
	                index = str.indexOf(separator, index);
	            }
	            list.addElement(str.substring(oldIndex));
	        }
	        String[] spStr = new String[list.size()];
	        for (int i = 0; i < spStr.length; i++) {
	            spStr[i] = list.elementAt(i);
	        }
	        return spStr;
	    }
		 /**
     * 开始APK安装
     * @param uri  APK文件的Uri
     */
	 public static void startApkInstallPageByUri(Context context, Uri uri) {
		 // Does nothing when the URI resolves to no path or the file does not exist. From Android
		 // N the file is wrapped in a FileProvider content URI under the authority package name +
		 // ".provider" and read permission is granted, because file URIs may not be handed to
		 // other apps there. Older versions pass a file URI with a MIME type taken from the
		 // extension. A failure to start the activity is printed and swallowed.
		 String realFilePath = getRealFilePath(context, uri);
		 if (TextUtils.isEmpty(realFilePath)) {
			 return;
		 }
		 File installFile = new File(realFilePath);
		 if (installFile.exists()) {
			 Intent installIntent = new Intent();
			 installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 installIntent.setAction(Intent.ACTION_VIEW);
			 if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				 Uri contentUri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+ ".provider",installFile);
				 installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 installIntent.setDataAndType(contentUri,context.getContentResolver().getType(contentUri));
			 } else {
				 installIntent.setDataAndType(Uri.fromFile(installFile), getMIMEType(installFile));
			 }
			 try {
				 context.startActivity(installIntent);
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
	 }

	/**
	 * A URI with no scheme or the file scheme yields its path. A content URI yields the data
	 * column of the first row of a query. Any other scheme, or a query with no usable row, yields
	 * null. The cursor is closed after reading.
	 */
	private static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	private static String getMIMEType(File file) {
		String type = "";
		String fName = file.getName();
		/* 取得扩展名 */
		String ext = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		type = mimeTypeMap.getMimeTypeFromExtension(ext);
		return type;
	}
}
