/*
 * Wraps the account SDK behind one lazily created shared instance. The constructor registers the
 * SDK agent only when AppEnableChecker reports the account app enabled. login and autoLogin hand
 * an Activity to a lazily created LoginProvider and route its callbacks into the inherited
 * handleLoginSuccess and handleLoginError. logout clears the cached userAccount and the persisted
 * LoginAccount fields. isLogin needs the cached account, a stored user id and the SDK's own login
 * state all at once.
 */
package com.qq.reader.common.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.heytap.opnearmesdk.AppEnableChecker;
import com.heytap.opnearmesdk.OpAccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.DefaultUserInfo;
import com.qq.reader.common.login.model.UserAccount;
import com.tencent.mars.xlog.Log;

/**
 * 账号登录请求类
 */
public class OtherLoginHelper extends BaseLoginHelper {
	private LoginProvider provider;
	private static volatile OtherLoginHelper instance;

	/**
	 * Keeps the application context rather than the caller's, so the long-lived instance does not
	 * hold an Activity; when the account app is not enabled, AccountAgent is left unregistered.
	 */
	public OtherLoginHelper(Context context) {
		appContext = context.getApplicationContext();

		// 检测当前环境是否支持用户中心
		if (AppEnableChecker.isAppEnabled(appContext)) {
			// 初始化用户中心
			AccountAgent.register(appContext, new OpAccountAgent());
		}
	}

	/**
	 * Only the first caller's context is used; later calls return the same instance whatever
	 * context they pass.
	 */
	public synchronized static OtherLoginHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (OtherLoginHelper.class) {
				if (instance == null) {
					instance = new OtherLoginHelper(context);
				}
			}
		}
        return instance;
	}

	/**
	 * provider is created on first use and then shared with autoLogin; success always passes true
	 * to handleLoginSuccess, and errors pass null as the last argument.
	 */
	public void login(Activity activity, Bundle bundle) {
		Log.i("OtherLoginHelper", "login");
		if (provider == null) {
			provider = new LoginProvider();
		}
		provider.login(activity, new LoginCallback() {
			@Override
			public void onLoginSuccess(int who) {
				Log.i("OtherLoginHelper", "login onLoginSuccess");
				OtherLoginHelper.this.handleLoginSuccess(who, true);
			}

			@Override
			public void onLoginError(String msg, int who, int errCode) {
				Log.e("OppoLogin", "login onLoginError,errCode = " + errCode);
				OtherLoginHelper.this.handleLoginError(who, errCode, msg, null);
			}
		});
	}

	/**
	 * Resets the stored login type to -1, the string fields to empty and extra info to null, and
	 * cancels the cache-cleaning alarm; no AccountAgent call is made here.
	 */
	@Override
	public void logout() {
		Log.i("OtherLoginHelper", "logout");
		userAccount = null;
		LoginAccount.setLoggedIn(false);
		LoginAccount.setAutoLoginEnabled(false);
		LoginCacheCleaner.cancelAlarm(appContext);
		LoginAccount.setLoginType(-1);
		LoginAccount.setUserId("");
		LoginAccount.setNickName("");
		LoginAccount.setExtraInfo(null);
		LoginAccount.setToken("");
		LoginAccount.setAvatarUrl("");
		LoginAccount.setTicket("");
	}

	public void autoLogin(Activity activity) {
		Log.i("OtherLoginHelper", "autoLogin");
		// Sets the shared LoginManager.isAutoLogin flag before the provider runs; nothing in this
		// class sets it back.
		LoginManager.isAutoLogin = true;
		if (provider == null) {
			provider = new LoginProvider();
		}
		provider.autoLogin(activity, new LoginCallback() {
			@Override
			public void onLoginSuccess(int who) {
				Log.i("OtherLoginHelper", "autoLogin onLoginSuccess");
				OtherLoginHelper.this.handleLoginSuccess(who, true);
			}

			@Override
			public void onLoginError(String msg, int who, int errCode) {
				Log.e("OppoLogin", "autoLogin onLoginError,errCode = " + errCode);
				OtherLoginHelper.this.handleLoginError(who, errCode, msg, null);
			}
		});
	}

	/**
	 * All three checks must pass; for example, a cached userAccount with an empty stored user id
	 * gives false without asking the SDK.
	 */
	public boolean isLogin() {
		if (userAccount != null && LoginAccount.getUserId().length() > 0 && AccountAgent.isLogin(appContext, "55")) {
			return true;
		}
		return false;
	}

	/**
	 * Never returns null: when nothing is cached it creates and keeps a DefaultUserInfo, so later
	 * isLogin checks see a non-null account.
	 */
	public UserAccount getUserInfo() {
		if (userAccount == null) {
			userAccount = new DefaultUserInfo();
		}
		return userAccount;
	}

	public void openAccountSettings(Activity activity) {
		AccountAgent.startAccountSettingActivity(activity, "55");
	}
}
