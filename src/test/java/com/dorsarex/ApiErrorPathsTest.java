package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.security.sign.MSSign;
import com.dorsarex.security.sign.SignKeyPair;
import com.dorsarex.security.sign.SignKeys;
import com.dorsarex.service.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The api layer's error paths that every job rests on: a business error and a refused signature reach the caller's onFailed with the server's code. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorPathsTest {

	private final Integer[] failed = new Integer[1];

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	private void waitForFailure() throws Exception {
		for (int t = 0; failed[0] == null && t < 200; t++) {
			AppHost.idle(50);
		}
	}

	@Test
	public void wrongSmsCodeFailsTheLoginWithTheServersCode() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final String[] token = new String[1];
		ApiClient.sendSmsCaptcha(context, "13912340000", null, null, 7, false, new ApiUICallback() {
			@Override
			public void onSuccess(ApiResponse response, Object extra, Object result) {
				token[0] = ((com.dorsarex.model.SmsCaptchaToken) result).token;
			}
		});
		for (int t = 0; token[0] == null && t < 200; t++) {
			AppHost.idle(50);
		}
		String wrong = "000000".equals(AppHost.backend.getState().smsCodes.get(token[0]).code) ? "111111" : "000000";
		AccountService.getAccountService(context).quickLogin(context, "13912340000", token[0], wrong, new UiCallListener() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailed(int code) {
				failed[0] = code;
			}
		});
		waitForFailure();
		assertEquals(Integer.valueOf(10002), failed[0]);
		assertFalse(AccountService.getAccountService(null).isLogin());
	}

	@Test
	public void requestSignedWithAnotherSecretIsRefused() throws Exception {
		SignKeyPair pair = new SignKeyPair(MSSign.getAppKey(EnvModeEnum.ONLINE), "not-the-secret");
		MSSign.setSignKeys(new SignKeys(pair, pair));
		ApiClient.findAppUpgradeStatus(RuntimeEnvironment.getApplication(), true, new ApiUICallback(RuntimeEnvironment.getApplication(), new UiCallListener() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailed(int code) {
				failed[0] = code;
			}
		}));
		waitForFailure();
		assertEquals(Integer.valueOf(-100005), failed[0]);
	}
}
