/*
 * Concrete application that wraps the base start-up with device-ID, VIPAgent and listening-time
 * setup and fills in the base hooks. Its channel and app info are chosen by manufacturer and
 * package name, and three ad managers are registered and then disabled. A post-login background
 * task schedules login cache cleaning. On API 29 and later, it also saves dark mode whenever the
 * system configuration changes.
 */
package com.qq.reader;

import android.content.res.Configuration;
import android.os.Build;

import com.heytap.openid.sdk.HeytapIDSDK;
import com.heytap.vip.sdk.VIPAgent;
import com.heytap.vip.sdk.demo.util.GlideUtil;
import com.heytap.vip.sdk.demo.util.InstantUtil;
import com.heytap.vip.sdk.demo.util.OapsUtil;
import com.qq.reader.common.appinfo.AppInfo;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.login.LoginCacheCleaner;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.StatisticsDispatcher;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.bookhandle.listen.ListenBookTimeManager;
import com.tencent.mars.xlog.Log;
import com.ixlefen.adsdk.settings.AdPosIdProvider;
import com.ixlefen.cooperate.adsdk.csj.CSJAdManager;
import com.ixlefen.cooperate.adsdk.gdt.GDTAdManager;
import com.ixlefen.cooperate.adsdk.manager.AdManager;
import com.ixlefen.cooperate.adsdk.model.AdManagerClassBean;
import com.ixlefen.cooperate.adsdk.oppo.OppoAdManager;

import java.util.ArrayList;
import java.util.List;

public class ReaderApplication extends AbsReaderApplication {

	public ReaderApplication() {
		// Sets the same static instance as the base constructor, which has already run by this
		// point.
		instance = this;
	}

	/**
	 * Casts the shared instance, which holds this type once the application object is built.
	 */
	public synchronized static ReaderApplication getReaderApplication() {
		return (ReaderApplication) instance;
	}

	@Override
	public void onCreate() {
		// The ID SDK is initialised on the calling thread before the queued task asks it for
		// support and for the ID.
		HeytapIDSDK.init(this);
		ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
			@Override
			public void run() {
				super.run();
				if (HeytapIDSDK.isSupported()) {
					// The ID is cached only when the SDK reports support; otherwise cachedImei
					// keeps its earlier value.
					SysDeviceUtils.cachedImei = HeytapIDSDK.getOUID(instance);
				}
			}
		});


		// Base start-up runs after the ID task is queued, so that task may still be running while
		// it does.
		super.onCreate();
		com.heytap.nearx.a.b.b.a().a(new com.heytap.nearx.a.b.a(getReaderApplication().getApplicationContext()));

		com.fenrenia.oaps.api.b.a(BaseApplication.Companion.getInstance().getApplicationInfo().packageName.equals("com.oppo.book")
				?"YOUR_OAPS_APP_ID_MAIN":"YOUR_OAPS_APP_ID_ALT", "YOUR_OAPS_APP_SECRET");

		// The registration result lets the image, statistics, instant and OAPS dispatchers be
		// chained on one after another.
		VIPAgent.regist(this, "YOUR_VIP_APP_CODE")
                .setImageLoadDispatcher(new GlideUtil())
                .setStatisticsDispatcher(new StatisticsDispatcher())
                .setInstantDispatcher(new InstantUtil())
                .setOapsDispatcher(new OapsUtil());
		// Listening time kept while offline goes out when the network is back.
		ListenBookTimeManager.getInstance().register();
	}

	@Override
	public void initAdManagers() {
		// Each entry pairs a numeric key, the ad position id that AdPosIdProvider returns for that
		// same key, and a manager class.
		List<AdManagerClassBean> enabledManagerClass = new ArrayList<>();
		//oppo
		AdManagerClassBean oppoAdManagerClassBean = new AdManagerClassBean(7, AdPosIdProvider.getAdPosId(7), OppoAdManager.class);
		enabledManagerClass.add(oppoAdManagerClassBean);
		//csj
		AdManagerClassBean csjAdManagerClassBean = new AdManagerClassBean(2, AdPosIdProvider.getAdPosId(2), CSJAdManager.class);
		enabledManagerClass.add(csjAdManagerClassBean);

        //gdt
        AdManagerClassBean gdtAdManagerClassBean = new AdManagerClassBean(4, AdPosIdProvider.getAdPosId(4), GDTAdManager.class);
        enabledManagerClass.add(gdtAdManagerClassBean);

		// setEnabled(false) is called on what selectManagers returns, right after these three are
		// chosen.
		AdManager.getInstance().selectManagers(null, enabledManagerClass, null).setEnabled(false);
	}

	@Override
	protected void postLoginTask() {
		ReaderTaskManager.getInstance().addTask(new ReaderShortTask() {
			@Override
			public void run() {
				super.run();
				// Login is checked on a short background task, while the alarm is scheduled on the
				// main thread through mainHandler with the login type and true.
				if (LoginManager.Companion.isLogin()) {
					mainHandler.post(() -> LoginCacheCleaner.scheduleAlarm(ReaderApplication.this.getApplicationContext(), LoginManager.Companion.getLoginUser().getLoginType(), true));
				}
			}
		});
	}


	@Override
	public void initChannelInfo() {
		// The channel comes from the manufacturer, compared ignoring case, and an unmatched maker
		// gets the same value as the first branch. A matching package name then overrides that
		// whatever the maker. For example, a device reporting the second name in capitals gets the
		// second channel, unless the package equals the literal.
		String manufacturer = Build.MANUFACTURER;
		String mApplicationId = getApplicationInfo().packageName;
		/**
		 * 按厂商和包名区分渠道名
		 */
		String mChannel = "";
		if (manufacturer.equalsIgnoreCase("oppo")) {
			mChannel = "heytapbook_" + "13.1.4.300" + "_android_newop";
		} else if (manufacturer.equalsIgnoreCase("oneplus")) {
			mChannel = "heytapbook_" + "13.1.4.300" + "_android_oneplus";
		} else if (manufacturer.equalsIgnoreCase("realme")) {
			mChannel = "heytapbook_" + "13.1.4.300" + "_android_realme";
		} else {
			mChannel = "heytapbook_" + "13.1.4.300" + "_android_newop";
		}
		if ("com.oppo.book".equals(mApplicationId)) {
			mChannel = "oppobook_" + "13.1.4.300" + "_android_oppo";
		}
		// All app and channel values are set on the AppInfo chain before init is handed a new
		// DomainConfig.
		AppInfo.getInstance()
				.setBrand("oppo")
				.setProtocolVersion("6_0")
				.setPayOfferId("YOUR_PAY_OFFER_ID")
				.setPlatformId("1")
				.setWxAppId("YOUR_WX_APP_ID")
				.setAppType("6")
				.setChannel(mChannel)
				.setVersionName("13.1.4.300")
				.setChannelCode("1_0_0")
				.setExtra("")
				.init(new DomainConfig());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Below API 29 the method returns after the base handling, so no dark-mode value is saved.
		if(Build.VERSION.SDK_INT<29){
			return;
		}

		// Only the night bits count: UI_MODE_NIGHT_YES saves dark mode on, while UI_MODE_NIGHT_NO
		// or UI_MODE_NIGHT_UNDEFINED saves it off.
		int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		Log.d("ReaderApplication","newConfig: uiMode:"+mode);
		if (Configuration.UI_MODE_NIGHT_YES == mode) {
			DarkModeUtils.saveDarkMode(true);
		} else {
			DarkModeUtils.saveDarkMode(false);
		}
	}
}
