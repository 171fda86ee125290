package com.melneria.bokeh.photo.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import xidl.hams.pzuh.mnz1;

/**
 * Splash screen. It plays the loading animation for 3.6 seconds, then opens MainActivity and shows
 * an interstitial.
 */
public class LoadingActivity extends Activity {
	GoogleAd interstitial;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mnz1.al(this);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loading);
		interstitial = new GoogleAd(this);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent mainIntent = new Intent(LoadingActivity.this,
						MainActivity.class);
				LoadingActivity.this.startActivity(mainIntent);
				LoadingActivity.this.finish();
				// finish() does not end run(), so this still executes.
				interstitial.displayInterstitial();
			}
		}, 3600);
		ImageView loadingImageView = findViewById(R.id.loading);
		final AnimationDrawable loadAnimationDrawable = (AnimationDrawable) loadingImageView
				.getDrawable();
		// Posted so the animation starts once the view is attached to a window.
		loadingImageView.post(new Runnable() {

			@Override
			public void run() {
				loadAnimationDrawable.start();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay opens nothing later.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
}
