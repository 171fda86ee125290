/*
 * The request code carries which button was pressed across the picker round trip, and
 * onActivityResult uses it to choose QuickActivity or CustomActivity once the copy has finished; a
 * failed copy or a cancelled pick starts nothing.
 */
package com.melneria.bokeh.photo.effects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Home screen. Quick and Custom each ask the system for a photo; the picked photo is copied to a
 * file of the app's own, whose path reaches the chosen screen as the "ImageUri" extra.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static final int TAG_QUICK = 1;
	public static final int TAG_CUSTOM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_quick).setOnClickListener(this);
		findViewById(R.id.btn_custom).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		// Any button but btn_quick counts as Custom.
		startActivityForResult(pickIntent, v.getId() == R.id.btn_quick ? TAG_QUICK : TAG_CUSTOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick brings no photo and leaves the user here.
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
			return;

		// A fixed name, so each pick overwrites the previous copy.
		File photoFile = new File(getCacheDir(), "picked_photo");
		// try-with-resources closes both streams even if a read or write fails.
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(photoFile)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Intent intent = new Intent(this, requestCode == TAG_QUICK ? QuickActivity.class
				: CustomActivity.class);
		intent.putExtra("ImageUri", photoFile.getAbsolutePath());
		startActivity(intent);
	}
}
