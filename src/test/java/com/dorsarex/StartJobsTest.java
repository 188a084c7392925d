package com.dorsarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.dorsarex.service.AccountService;
import com.dorsarex.ui.GuidePageActivity;
import com.dorsarex.ui.LoginByVerificationCodeActivity;
import com.dorsarex.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs of the start and the main tabs (jobs.md, section S), from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	private static Activity enterFromGuide(int button) throws Exception {
		Activity guide = AppHost.follow(10000);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll);
		dots.getChildAt(dots.getChildCount() - 1).performClick();
		guide.findViewById(button).performClick();
		return AppHost.follow(5000);
	}

	/** S1: the splash waits for the config centre, then a first run goes to the guide pages. */
	@Test
	public void s1_firstRunGoesFromSplashToGuidePages() throws Exception {
		AppHost.launch();
		Activity next = AppHost.follow(10000);
		assertTrue(String.valueOf(next), next instanceof GuidePageActivity);
	}

	/** S1: a forced upgrade shows 升级/退出 and the start goes nowhere. */
	@Test
	public void s1_forcedUpgradeBlocksTheStart() throws Exception {
		AppHost.backend.setForceUpgrade(true);
		AppHost.launch();
		assertNull(AppHost.follow(5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	/** S1: a returning user is logged in again silently and lands on the main screen. */
	@Test
	public void s1_returningUserAutoLogsInToMain() throws Exception {
		AppHost.login("13912345678");
		AccountService.getAccountService(null).setOldUserNewVersionHasLogin(true);
		AppHost.launch();
		assertTrue(AppHost.follow(10000) instanceof MainActivity);
		assertTrue(AccountService.getAccountService(null).isLogin());
	}

	/** S2: the last guide page enters the app, or goes to the SMS login. */
	@Test
	public void s2_guideLastPageEntersOrLogsIn() throws Exception {
		AppHost.launch();
		assertTrue(enterFromGuide(R.id.ui_btn_viewpage_enter) instanceof MainActivity);
		assertTrue(AccountService.getAccountService(null).isOldUserNewVersionHasLogin());

		AppHost.launch();
		assertTrue(AppHost.follow(10000) instanceof MainActivity);
	}

	@Test
	public void s2_guideLoginButtonOpensSmsLogin() throws Exception {
		AppHost.launch();
		assertTrue(enterFromGuide(R.id.ui_btn_viewpage_login) instanceof LoginByVerificationCodeActivity);
	}
}
