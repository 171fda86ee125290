package com.melneria.bokeh.photo.effects;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps one interstitial and loads an ad at construction, ahead of the first display call.
 */
public class GoogleAd {
	private InterstitialAd interstitial;
	AdRequest adRequest;

	public GoogleAd(Context mContext) {
		adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId(mContext
				.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
		interstitial.loadAd(adRequest);

	}

	public void loadInterstitial() {
		interstitial.loadAd(adRequest);
	}

	/**
	 * Reloads right after showing so the next call has a new ad.
	 */
	public void displayInterstitial() {
		interstitial.show();
		loadInterstitial();
	}

}
