/*
 * Keeps the signed-in user's profile and a set of account and app flags in AppConfig storage, and
 * drives phone login, token auto-login and chat-server login. One shared instance holds the
 * Context and an in-memory UserLoginResult. getUserLoginResult lazily loads that object from the
 * JSON under USER_INFO_KEY, and saveLoginResult writes it back, so every profile getter and
 * updater reads and changes that cached object. Each login or password call hands an ApiClient
 * request a nested ApiUICallback. Its onSuccess first runs the base handling, then stores the
 * returned profile, token or password. After a successful login it starts an IM login with
 * retries, marks the profile logged in, saves it and posts a LoginEvent on the default EventBus.
 */
package com.dorsarex.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.LoginEvent;
import com.dorsarex.im.IMInfo;
import com.dorsarex.im.IMLoginResult;
import com.dorsarex.model.AutoLoginToken;
import com.dorsarex.model.ConfigModel.OldUserNewVesionInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.model.mine.UserLoginResult;
import com.dorsarex.security.PBECode;
import com.dorsarex.utils.Utils;
import com.dorsarex.xstate.util.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountService {
	static final String TAG = "AccountService";
    
    public static final String KEY_OLD_USER_NEW_VERSION = "old_user_new_version";
	
    /**
     * Storage key for the user's password, kept as Base64 text of PBECode.encrypt output rather
     * than plain text.
     */
    static final String PWD_STORE_KEY = "com.dorsarex.user.password.store";
    static final String USER_INFO_KEY = "com.dorsarex.user.login.result";
    static final String SMS_LAST_TOKEN = "com.dorsarex.user.sms.token";
    static final String PUSH_TOKEN = "com.dorsarex.user.push.token";
    static final String APP_VERSION_KEY = "app_version";
    static final String SHOP_IS_OPEN_KEY = "shop_is_open";
    static final String CHEF_HAS_LOGIN_KEY = "shop_first_login";
    /**
     * Passphrase given to PBECode together with the device UUID bytes; getUserPassword can recover
     * a stored password only when both match the values used when it was saved.
     */
    static final String SAFE_PWD = "<PBE_PASSWORD_PLACEHOLDER>";
    
    static final String CHEF_STATUS = "com.dorsarex.chef.bgstatus";

    /**
     * Created on the first getAccountService call and reused for the process lifetime.
     */
    private static AccountService sAccountService;
    private Context mContext = null;
    /**
     * Cached profile; null means nothing has loaded yet, so getUserLoginResult keeps rereading
     * storage on each call while it stays null.
     */
    private UserLoginResult mUserLoginResult = null;
    
    /**
     * Retries after the first failed IM login, so a value of 3 allows up to four attempts in
     * total.
     */
    private static final int IM_RETRY_TIMES = 3;
	
	/**
	 * The first caller's Context is kept; a later Context is stored only if the kept one is null,
	 * e.g. a first call with null and a second with a real Context fills it in.
	 */
	public static AccountService getAccountService(Context context) {
		if (null == sAccountService) {
			sAccountService = new AccountService();
			sAccountService.mContext = context;
		}
		if (null == sAccountService.mContext) {
			sAccountService.mContext = context;
		}
		return sAccountService;
	}
	
	/**
	 * LoginCallback saves the profile and also stores the password; quickLogin's
	 * QuickLoginCallback saves the profile but no password.
	 */
	public void login(Context context, String phoneNumber, String password, UiCallListener listener) {
		ApiClient.login(context, phoneNumber, password, new LoginCallback(context, listener));
	}
	
	public void quickLogin(Context context, String phoneNumber, String password, String token, UiCallListener listener) {
		ApiClient.quickLogin(context, phoneNumber, password, token, new QuickLoginCallback(context, listener));
	}

	/**
	 * Reports onFailed(0) when there is no stored profile or no st token (setUserLogout clears
	 * st). Otherwise it logs in again with the stored phone number and token, and
	 * QuickLoginCallback then saves the returned profile.
	 */
	public void doAutoLogin(UiCallListener listener) {
		UserLoginResult result = this.getUserLoginResult();
		if (result == null) {
			listener.onFailed(0);
		} else {
			String loginToken = this.getAutoLoginST();
			if (loginToken == null) {
				listener.onFailed(0);
			} else {
				ApiClient.autoLogin(mContext, result.phoneNumber, loginToken, new QuickLoginCallback(mContext, listener));
			}
		}
	}

	/**
	 * Checks the same two conditions doAutoLogin requires, so a true result means doAutoLogin will
	 * send a request.
	 */
	public boolean canAutoLogin() {
		UserLoginResult result = this.getUserLoginResult();
		if (result != null) {
			if (this.getAutoLoginST() != null) {
				return true;
			}
		}
		return false;
	}

	public void resetPassword(String verifyCode,
			String newPassword, UiCallListener listener) {
		// Sends the stored uid, which getLoginUid gives as 0 when no profile exists.
		ApiClient.resetPassword(mContext, getLoginUid(), verifyCode, newPassword, new AccountModifyPasswordCallback(mContext, listener));
	}

	public void modifyLoginPhoneNumber(String newPhoneNumber, String verifyCode,
			String password, UiCallListener listener) {
		ApiClient.modifyPhoneNumber(mContext, verifyCode, password, newPhoneNumber, new ModifyPhoneNumberCallback(mContext, listener));
	}
	
	public void setPassword(String password, String rePassword, String code, UiCallListener listener) {
		// Phone number and uid come from the cached profile; phone may be null when nothing is
		// stored.
		ApiClient.setPassword(mContext, getUserPhonenum(), password, rePassword, code, getLoginUid(), new SetPasswordCallback(mContext, listener));
	}

	public String getAutoLoginST() {
		String result = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			result = loginResult.st; 
		}
		return result;
	}

	/**
	 * Returns 0 when no profile exists, and whatever userId holds (possibly null) otherwise.
	 */
	public Integer getLoginUid() {
		Integer uid = 0;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			uid = loginResult.userId; 
		}
		return uid;
	}

	public Integer getGender() {
		// -1 is returned when there is no profile.
		Integer gender = -1;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			gender = loginResult.gender; 
		}
		return gender;
	}

	/**
	 * Same update pattern as the other setters: change the cached object, persist the whole
	 * profile as JSON, and return false without storing anything when no profile exists.
	 */
	public boolean updateGender( int gender) {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.gender = gender; 
			saveLoginResult(loginResult);
			result = true;
		}
		return result;
	}
	public Integer getRestNickNameModifyCount() {
		Integer restCount = 0;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			restCount = loginResult.restNickNameModifyCount;
		}
		return restCount;
	}
	
	public boolean updateRestNickNameModifyCount( int count) {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.restNickNameModifyCount = count; 
			saveLoginResult(loginResult);
			result = true;
		}
		return result;
	}

	public String getNickName() {
		String nn = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			nn = loginResult.nickname; 
		}
		return nn;
	}

	public boolean updateNickName(String nickname) {
		boolean result = false;
		// Null or empty nicknames are rejected and leave the stored name unchanged.
		if (nickname != null && nickname.length() != 0) {
			UserLoginResult loginResult = getUserLoginResult();
			if (loginResult != null) {
				loginResult.nickname = nickname;
				saveLoginResult(loginResult);
				result = true;
			}
		}
		return result;
	}

	public boolean isLogin() {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			// False when no profile exists; setUserLogout sets this flag false while keeping the
			// rest of the profile.
			result = loginResult.isLogin;
		}
		return result;
	}

	public String getUserPhonenum() {
		String result = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			result = loginResult.phoneNumber;
		}

		return result;
	}

	/**
	 * Changes only the cached object and does not persist it; the new number reaches storage with
	 * the next saveLoginResult call.
	 */
	public void setUserPhonenum(String phoneNum) {
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.phoneNumber = phoneNum;
		}
	}
	
	/**
	 * Decodes the stored Base64, then decrypts with SAFE_PWD and the device UUID bytes. Null is
	 * returned when nothing is stored, when decryption yields no bytes, or when any step throws
	 * (the error is logged).
	 */
	public String getUserPassword() {
		String result = null;
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		byte[] zipPwd;
		try {
			String pwdStored = appConfig.get(PWD_STORE_KEY); 
			if (pwdStored != null && pwdStored.length() > 0) {
				zipPwd = PBECode.decrypt(Base64.decode(pwdStored, Base64.DEFAULT), SAFE_PWD, PhoneInfo.getUuId(mContext).getBytes());
				// Uses the platform default charset, matching password.getBytes() in
				// safeSaveUserPassword.
				result = (zipPwd.length > 0) ? new String(zipPwd) : null;
			}
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}

		return result;
	}
	
	/**
	 * Always returns true.
	 */
	public boolean clearStoredPassword() {
		boolean result = false;
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		appConfig.remove(PWD_STORE_KEY);
		result = true;
		return result;
	}

	/**
	 * Keeps uid, phone and other fields but clears isLogin and st, so canAutoLogin is false
	 * afterwards. When no profile exists, an empty one is stored so the stored state still reads
	 * as logged out.
	 */
	public boolean setUserLogout() {
		UserLoginResult result = getUserLoginResult();
		if (result == null) {
			result = new UserLoginResult();
		}
		result.isLogin = false;
		result.st = null;
		saveLoginResult(result);
		return true;
	}

	/**
	 * Replaces the whole cached profile with a new one holding only uid and phone, so isLogin
	 * keeps its default. Returns true even when storing the password fails.
	 */
	public boolean createUserProfile( Integer uid, String phoneNum, String password) {
		UserLoginResult loginResult = new UserLoginResult();
		loginResult.userId = uid;
		loginResult.phoneNumber = phoneNum;
		saveLoginResult(loginResult);
		this.safeSaveUserPassword(password);
		return true;
	}
	
	/**
	 * Stores the given profile as is; a null profile is ignored by saveLoginResult while the
	 * password is still stored.
	 */
	public boolean createUserProfile(UserLoginResult loginResult, String password) {
		saveLoginResult(loginResult);
		this.safeSaveUserPassword(password);
		return true;
	}

	public String getUserIcon() {
		String icon = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			icon = loginResult.photo;
		}
		return icon;
	}

	public boolean updateUserIcon(String uri) {
		boolean result = false;
		if (uri != null && uri.length() != 0) {
			UserLoginResult loginResult = getUserLoginResult();
			if (loginResult != null) {
				loginResult.photo = uri;
				saveLoginResult(loginResult);
				result = true;
			}
		}
		return result;
	}

	public boolean isUserHasShop() {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			result = loginResult.hasShop;
		}
		return result;
	}

	public String getUserShopName() {
		String shopName = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			shopName = loginResult.shopName;
		}
		return shopName;
	}

	public boolean updateUserShopName(String shopName) {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.shopName = shopName;
			saveLoginResult(loginResult);
			result = true;
		}
		return result;
	}

	public Integer getUserShopId() {
		Integer shopId = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			shopId = loginResult.shopId;
		}
		return shopId;
	}

	/**
	 * Also marks the user as having a shop, even when shopId is null.
	 */
	public boolean setUserShopId(Integer shopId) {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.shopId = shopId;
			loginResult.hasShop = true;
			saveLoginResult(loginResult);
			result = true;
		}
		return result;
	}

	public boolean isShopTaskFinished() {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			result = loginResult.isTaskFinish;
		}
		return result;
	}
	
	public void updateShopTaskStatus(boolean finished) {
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			loginResult.isTaskFinish = finished;
			saveLoginResult(loginResult);
		}
	}
	
	public CouponPromptTemp getCouponPromptTemp() {
		CouponPromptTemp coupon = null;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			coupon = loginResult.bonusMsg;
		}
		return coupon;
	}

	/**
	 * Returns true only when a message was present and has now been removed; a second call returns
	 * false.
	 */
	public boolean clearCouponPromptTemp() {
		boolean result = false;
		UserLoginResult loginResult = getUserLoginResult();
		if (loginResult != null) {
			if (loginResult.bonusMsg != null) {
				loginResult.bonusMsg = null;
				saveLoginResult(loginResult);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Writes JSON first, then makes the argument the cache, so later getters return this same
	 * object; null is ignored.
	 */
	private void saveLoginResult(UserLoginResult loginResult) {
		if (loginResult != null) {
			AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
			appConfig.set( USER_INFO_KEY, JSON.toJSONString(loginResult));
			mUserLoginResult = loginResult;
		}
	}

	/**
	 * Returns the shared, mutable cached object, not a copy. A parse failure is logged and leaves
	 * the cache null, so the next call tries storage again.
	 */
	private UserLoginResult getUserLoginResult() {
		if (mUserLoginResult == null) {
			try {
				AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
				mUserLoginResult = JSON.parseObject(appConfig.get(USER_INFO_KEY), UserLoginResult.class);
			} catch (Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}
		return mUserLoginResult;
	}

	/**
	 * Returns false when encryption throws (including a null password failing on getBytes) or
	 * yields no bytes; nothing is stored then.
	 */
	private boolean safeSaveUserPassword(String password) {
		boolean result = false;
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		try {	
				byte[] zipPwd = PBECode.encrypt(password.getBytes(), SAFE_PWD, PhoneInfo.getUuId(mContext).getBytes());
				if (zipPwd.length > 0) {
					appConfig.set( PWD_STORE_KEY, Base64.encodeToString(zipPwd, Base64.DEFAULT));
					result = true;
				}
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return result;
	}

	/**
	 * Empty unless the profile is marked logged in and carries an IM username.
	 */
	private String getIMUid() {
		String username = "";
		if (isLogin()) {
			UserLoginResult result = getUserLoginResult();
			if (result != null && result.userIm != null) {
				username = TextUtils.isEmpty(result.userIm.username) ? "" : result.userIm.username;
			}
		}
		return username;
	}

	public boolean hasIM() {
		return !TextUtils.isEmpty(getIMUid());
	}

	/// IM Service

	final void loginIM(final String username, final String password, final int retryTimes, final IMLoginResult listener) {
		// Empty credentials report false at once without contacting the chat server. Each onError
		// calls this method again with one retry fewer, so with IM_RETRY_TIMES = 3 the listener
		// hears once, after at most four attempts.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (listener != null) {
				listener.loginResult(false);
			}
		} else {
			EMChatManager.getInstance().login(username, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					// Before success is reported, the notification and speaker settings kept in
					// the HXSDKHelper model are copied into the chat options and applied.
					boolean isSetNotification = HXSDKHelper.getInstance()
							.getModel().getSettingMsgNotification();
					EMChatOptions modifyChatOptions = EMChatManager
							.getInstance().getChatOptions();
					modifyChatOptions
							.setNotifyBySoundAndVibrate(isSetNotification);
					modifyChatOptions.setNotificationEnable(isSetNotification);

					boolean isSetSpeaker = HXSDKHelper.getInstance()
							.getModel().getSettingMsgSpeaker();
					modifyChatOptions.setUseSpeaker(isSetSpeaker);
					EMChatManager
					.getInstance().setChatOptions(
							modifyChatOptions);

					// Listener is optional; the login callbacks pass null and only start the
					// login.
					if (listener != null) {
						listener.loginResult(true);
					}
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(final int code, final String message) {
					// retry until the attempts are used up
					if (retryTimes > 0) {
						loginIM(username, password, retryTimes-1, listener);
					} else {
						// Reached when retryTimes is 0, i.e. after the last allowed attempt
						// failed.
						if (listener != null) {
							listener.loginResult(false);
						}
					}

				}
			});
		}	
	}

	public void autoLoginIM(IMLoginResult listener) {
		// When no profile exists nothing is sent and the listener is not called; missing IM
		// credentials report false.
		UserLoginResult result = getUserLoginResult();
		if (result != null) {
			IMInfo info = result.userIm;
			if (info == null || TextUtils.isEmpty(info.username) || TextUtils.isEmpty(info.password)) {
				if (listener != null) {
					listener.loginResult(false);
				}
			} else {
				loginIM(info.username, info.password, IM_RETRY_TIMES, listener);
			}
		}
	}

	public boolean hasIMLogin() {
		return DemoHXSDKHelper.getInstance().isLogined();			
	}

	public void setIsOpen(boolean isOpen) {
		AppConfig config = AppConfig.getAppConfig(this.mContext);
		// Stored as the JSON text of the boolean.
		config.set(SHOP_IS_OPEN_KEY, JSON.toJSONString( isOpen));
	}

	public boolean getIsOpen() {
		boolean result = false;
		try {
			AppConfig config = AppConfig.getAppConfig(this.mContext);
			// A missing value or a parse failure ends in the catch below (a null result fails when
			// unboxed), so the method returns false.
			result = JSON.parseObject(config.get(SHOP_IS_OPEN_KEY), Boolean.class);
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return result;
	}

	private void saveOldUserNewVesionInfo(OldUserNewVesionInfo oldUserNewVesionInfo){
		AppConfig config = AppConfig.getAppConfig(this.mContext);
		config.set(KEY_OLD_USER_NEW_VERSION, JSON.toJSONString(oldUserNewVesionInfo));
	}

	private OldUserNewVesionInfo getOldUserNewVesionInfo(){
		OldUserNewVesionInfo oldUserNewVesionInfo = null;
		try {
			AppConfig config = AppConfig.getAppConfig(this.mContext);
			oldUserNewVesionInfo = JSON.parseObject(config.get(KEY_OLD_USER_NEW_VERSION), OldUserNewVesionInfo.class);
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return oldUserNewVesionInfo;
	}
	
	public void setOldUserNewVersionHasLogin(boolean hasLogin) {
		// Keeps one record of the newest app version seen and whether a login happened on it.
		String currentVersion = Utils.getFullVersionInfo(mContext);
		OldUserNewVesionInfo info = getOldUserNewVesionInfo();
		if (info == null) {
			info = new OldUserNewVesionInfo();
			info.version = currentVersion;
			info.hasLogin = hasLogin;
		} else {
			String previousVersion = info.version;
			// Example: stored version 2.0 with hasLogin true and current 2.1 gives 2.1 with the
			// new flag. At equal versions a true flag is never reset to false. A current version
			// older than the stored one leaves the record unchanged, though it is written again.
			if (Utils.compareVersion(currentVersion, previousVersion) > 0) {
				info.version = currentVersion;
				info.hasLogin = hasLogin;
			} else if (Utils.compareVersion(currentVersion, previousVersion) == 0) {
				if (info.hasLogin == false) {
					info.hasLogin = hasLogin;
				}
			}
		}
		saveOldUserNewVesionInfo(info);
	}
	
	public boolean isOldUserNewVersionHasLogin() {
		boolean hasLogin = false;
		try {
			OldUserNewVesionInfo info = getOldUserNewVesionInfo();
			if (info != null) {
				// False when no record exists or reading it fails.
				hasLogin = info.hasLogin;
			}
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		MsSdkLog.d(TAG, "================isOldUserNewVersionHasLogin hasLogin = " + hasLogin);
		return hasLogin;
	}

	  /**
     * 记录厨师App的状态
     */
	public void saveChefBgStatus(boolean isFinish) {
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		// Stored as the text "true" or "false"; getChefBgStatus reads back true only for exactly
		// "true".
		appConfig.set( CHEF_STATUS, "" + isFinish);
	}

	public boolean getChefBgStatus() {
		boolean result = false;
		try {
			String pwdStored = AppConfig.getAppConfig(this.mContext).get(CHEF_STATUS);
			if (!TextUtils.isEmpty(pwdStored)) {
				// Any other text, or an empty value, gives false.
				result = pwdStored.equals("true") ? true : false;
			}
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return result;
	}

	public void saveSMSToken(String st) {
		// A null token is ignored, so the previously stored one stays.
		if (st != null) {
			AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
			appConfig.set(SMS_LAST_TOKEN, st);
		}
	}

	public String getSMSToken() {
		String token = null;
		try {
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		token = appConfig.get(SMS_LAST_TOKEN);
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return token;
	}
	
	public void savePushToken(String st) {
		// Null is ignored here too, keeping the last stored push token.
		if (st != null) {
			AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
			appConfig.set(PUSH_TOKEN, st);
		}
	}
	
	public String getPushToken() {
		String token = null;
		try {
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		token = appConfig.get(PUSH_TOKEN);
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return token;
	}
	
	public void saveHasChefLogin(boolean hasLogin) {
		AppConfig appConfig = AppConfig.getAppConfig(this.mContext);
		// Read back by getChefHasLogin, which treats only the text "true" as true.
		appConfig.set( CHEF_HAS_LOGIN_KEY, String.valueOf(hasLogin));
	}
	
	public boolean getChefHasLogin() {
		boolean result = false;
		try {
			String pwdStored = AppConfig.getAppConfig(this.mContext).get(CHEF_HAS_LOGIN_KEY);
			if (!TextUtils.isEmpty(pwdStored)) {
				result = pwdStored.equals("true") ? true : false;
			}
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return result;
	}
	
	/**
	 * Keeps a JSON array of every version name opened so far. Example: stored ["1.0"] with current
	 * "1.1" stores ["1.0","1.1"] and returns true; the next call returns false. A storage or parse
	 * error is logged and the method still returns true.
	 */
	public boolean checkFirstOpenAndSaveVersion() {
		// Version name comes from the application context, while storage uses the instance's own
		// Context.
		String versionName = Utils.getVersionName(DorsarexApp.sAppContext);
		try {
			AppConfig config = AppConfig.getAppConfig(mContext);
			String value = config.get(APP_VERSION_KEY);
			List<String> versions = null;
			if (value != null) {
				versions = JSON.parseArray(value, String.class);
				for (String item : versions) {
					// this version was already opened before
					if (versionName.equals(item)) {
						return false;
					}
				}
			} else {
				versions = new ArrayList<String> ();
			}
			versions.add(versionName);
			config.set(APP_VERSION_KEY, JSON.toJSONString(versions));
		} catch (Exception e) {
			MsSdkLog.e(TAG, e.toString());
		}
		return true;
	}
	
	/**
	 * After the base handling, resultHint is cast to String and stored as the password; a failed
	 * cast or save is logged and otherwise ignored.
	 */
	public class AccountModifyPasswordCallback extends ApiUICallback {

		public AccountModifyPasswordCallback(Context cxt, UiCallListener listener) {
			super(cxt, listener);
		}
		
		@Override
		public void onSuccess(ApiResponse result, Object resultHint, Object extra) {
			super.onSuccess(result, resultHint, extra);
			try {
				String password = (String)resultHint;
				safeSaveUserPassword(password);
			} catch (Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}

	}
	
	public class ModifyPhoneNumberCallback extends ApiUICallback {

		public ModifyPhoneNumberCallback(Context cxt, UiCallListener listener) {
			super(cxt, listener);
		}

		@Override
		public void onSuccess(ApiResponse result, Object resultHint, Object extra) {
			super.onSuccess(result, resultHint, extra);
			try {
				// Only an AutoLoginToken in extra triggers an update. resultHint is taken as the
				// new phone number, and the new st replaces the old one so auto-login uses it.
				if (extra instanceof AutoLoginToken) {
					UserLoginResult userLoginResult = getUserLoginResult();
					if (userLoginResult != null) {
                        userLoginResult.phoneNumber = (String)resultHint;
                        userLoginResult.st = ((AutoLoginToken)extra).st;
                        saveLoginResult(userLoginResult);
					}
				}
			} catch (Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}
	}
	
	public class SetPasswordCallback extends ApiUICallback {

		public SetPasswordCallback(Context cxt, UiCallListener listener) {
			super(cxt, listener);
		}

		@Override
		public void onSuccess(ApiResponse result, Object resultHint, Object extra) {
			super.onSuccess(result, resultHint, extra);
			try {
				String password = (String) resultHint;
				safeSaveUserPassword(password);
			} catch (Exception e) {
				MsSdkLog.e(TAG, e.toString());
			}
		}
	}
	
	/**
	 * Handles quick login and auto-login; unlike LoginCallback it does not store any password.
	 */
	private class QuickLoginCallback extends ApiUICallback {

		private QuickLoginCallback(Context cxt, UiCallListener listener) {
			super(cxt, listener);
		}
		
		@Override
		public void onSuccess(ApiResponse result, Object resultHint, Object extra) {
			super.onSuccess(result, resultHint, extra);
			if (extra != null) {
				// Any other non-null extra, or a null one, leaves stored state unchanged and posts
				// no event.
				if ((extra instanceof UserLoginResult)) {
					UserLoginResult loginResult = (UserLoginResult) extra;
					if (loginResult.userIm != null) {
						// The chat-server credentials come from the server response itself, and
						// the IM login runs without a listener.
						loginIM(loginResult.userIm.username, loginResult.userIm.password, IM_RETRY_TIMES, null);
					}
					loginResult.isLogin = true;
					// isLogin is set before saving, so the stored profile and the cache both read
					// as logged in when the LoginEvent is posted.
					saveLoginResult(loginResult);
					EventBus.getDefault().post(new LoginEvent());
				}
			}
		}
	}
	
	private class LoginCallback extends ApiUICallback {
		
		private boolean mIsAutoLogin = false;
		
		private LoginCallback(Context cxt, UiCallListener listener) {
			super(cxt, listener);
		}
		
		public void setAutoLogin( boolean yes) {
			mIsAutoLogin = yes;
		}
		
		@Override
		public void onSuccess(ApiResponse result, Object resultHint, Object extra) {
			super.onSuccess(result, resultHint, extra);
			if (extra != null) {
				if ((extra instanceof UserLoginResult)) {
					UserLoginResult loginResult = (UserLoginResult) extra;
					if (loginResult.userIm != null) {
						loginIM(loginResult.userIm.username, loginResult.userIm.password, IM_RETRY_TIMES, null);
					}
					loginResult.isLogin = true;
					saveLoginResult(loginResult);
					// resultHint is cast to String and encrypted into storage, so getUserPassword
					// can return it later.
					String password = (String) resultHint;
					safeSaveUserPassword(password);
					EventBus.getDefault().post(new LoginEvent());
				}
			}
		}
	}
}
