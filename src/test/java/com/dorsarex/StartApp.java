package com.dorsarex;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorsarex.ui.GuidePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the backend stand-in, then the app from the manifest's launcher, routed by its own
 * code. Prints each screen reached with its texts and writes target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Before
	public void setUp() throws Exception {
		AppHost.startBackend();
		// the device's location reading (the AMap location stand-in's setting), unless the run gives one
		if (System.getProperty("amap.location") == null) {
			AppHost.setLocation("30.28,120.14");
		}
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	@Test
	public void start() throws Exception {
		Activity screen = AppHost.launch();
		for (int n = 1; screen != null && n <= 4; n++) {
			String name = String.format("%02d-%s", n, screen.getClass().getSimpleName());
			System.out.println("SCREEN " + name + " " + AppHost.texts(screen) + " -> " + AppHost.screenshot(screen, name));
			if (screen instanceof GuidePageActivity) {
				// a person swipes to the last guide page and taps its enter button
				ViewGroup dots = (ViewGroup) screen.findViewById(R.id.ll);
				dots.getChildAt(dots.getChildCount() - 1).performClick();
				AppHost.idle(500);
				System.out.println("SCREEN " + name + "-last " + AppHost.texts(screen) + " -> " + AppHost.screenshot(screen, name + "-last"));
				screen.findViewById(R.id.ui_btn_viewpage_enter).performClick();
			}
			screen = AppHost.follow(10000);
			AppHost.idle(2000);
		}
	}
}
