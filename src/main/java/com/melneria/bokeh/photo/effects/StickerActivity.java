/*
 * Stickers reach CustomActivity through its static addImage rather than through the intent that
 * started this screen.
 */
package com.melneria.bokeh.photo.effects;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Lists the bokeh shapes as stickers. A tapped one goes onto the photo of the open CustomActivity,
 * and this screen closes.
 */
public class StickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
	}

	/**
	 * Joined to each sticker by android:onClick in the layout. No result is set: CustomActivity
	 * opens this screen again on RESULT_OK.
	 */
	public void stickerClicked(View v) {
		// The view must be an ImageView holding a BitmapDrawable, or a cast throws.
		CustomActivity.addImage(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap());
		finish();
	}
}
