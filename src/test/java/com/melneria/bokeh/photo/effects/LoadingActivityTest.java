/*
 * Tests the splash screen's timing on Robolectric's main looper, advanced by hand: its animation
 * runs at once, home opens at 3600 ms and not at 3500, and backing out then destroying the screen
 * leaves nothing to open.
 */
package com.melneria.bokeh.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void splashPlaysThenOpensHomeAfter3600ms() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Photos.idle();
		assertTrue(((AnimationDrawable) ((ImageView) splash.findViewById(R.id.loading)).getDrawable()).isRunning());
		// At 3500 ms the delayed start is still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertFalse(splash.isFinishing());

		// 100 ms more reaches 3600, when home starts and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheSplashLeavesNothingToOpenLater() {
		ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// The full delay passes after destroy, so a still-queued start would show here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
