package com.melneria.bokeh.photo.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melneria.bokeh.photo.effects.controller.ImageEntity;
import com.melneria.bokeh.photo.effects.controller.MultiTouchEntity;
import com.melneria.bokeh.photo.effects.photosortr.PhotoSortrView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Photo editing screen. It fits the picked image to the display, shows filter previews and sticker
 * overlays, and saves the composed layout to a numbered file.
 */
public class CustomActivity extends Activity implements View.OnClickListener {

	public static final String PHOTO_FILE_NAME = "Bokeh_quick_effects_";
	public static final int TAG_STICKER = 2;

	/**
	 * Static so addImage can reach it without an instance. Each onCreate empties it.
	 */
	public static ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
	public File imageFile;
	static ImageView imageView, normal, effect_gamma,
			effect_grayscale, effect_mean_remove, effect_sepia,
			effect_sepia_blue, effect_tint, effect_round_corner, effect_emboss,
			effect_sheding_yellow, effect_sheding_cyan, effect_sepia_green,
			effect_brightness, effect_saturation, effect_contrast,
			effect_invert, effect_sheding_green, effect_engrave, effect_flea,
			effect_black, effect_color_depth_32, addframe, stickerImageView,
			highlightEffect;
	static ImageView addtexture;
	ImageView target;
	private Display display;
	private Point size;
	private Bitmap Orignalbitmap;
	float temHeight, temWidth;
	private int Dwidth, Dheight;
	GoogleAd interstitial;
	static PhotoSortrView photoSorter;
	private RelativeLayout MainLayout;
	/**
	 * Set in onCreate. getInstance returns the most recently created instance, or null before any
	 * onCreate has run.
	 */
	private static CustomActivity instance;
	public File imageSaveFile = null;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		
		// Banner Ads
        
			AdView mAdView = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			interstitial =new GoogleAd(this);
			
		imageView = findViewById(R.id.MainImageView);
		MainLayout = findViewById(R.id.MainLayout);

		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_bokeh).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// The launching intent must carry an "ImageUri" extra holding a file path; without an
		// extras bundle this line throws.
		String ImagePath = getIntent().getExtras().getString("ImageUri");
		Orignalbitmap = resizeImage(ImagePath);
		
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		size = new Point();
		// getSize needs API 13. Older devices use the deprecated width and height getters.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(size);
			Dwidth = size.x;
			Dheight = size.y;
		} else {
			Dwidth = display.getWidth();
			Dheight = display.getHeight();
		}
		// Wide or square image: fill the display width and keep the aspect ratio. A 1200x800
		// bitmap on a 1080 wide display becomes 1080x720.
		if (Orignalbitmap.getWidth() >= Orignalbitmap.getHeight()) {
			float h = Orignalbitmap.getHeight();
			float w = Orignalbitmap.getWidth();
			temHeight = (h / w) * Dwidth;
			Orignalbitmap = ThumbnailUtils.extractThumbnail(Orignalbitmap,
					Dwidth, (int) temHeight);
			RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
					Dwidth, (int) temHeight);
			newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			MainLayout.setLayoutParams(newLayout);
			MainLayout.setBackgroundDrawable(new BitmapDrawable(Orignalbitmap));
		} else {
			float h = Orignalbitmap.getHeight();
			float w = Orignalbitmap.getWidth();
			// The 160 comes off the scaled width, while the height is the display height less 160.
			// An 800x1200 bitmap on a 1920 high display gives 1120x1760.
			temWidth = (w / h) * Dheight - 160;
			Orignalbitmap = ThumbnailUtils.extractThumbnail(Orignalbitmap,
					(int) temWidth, Dheight-160);
			RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
					(int) temWidth, Dheight-160);
			newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			MainLayout.setLayoutParams(newLayout);
			MainLayout.setBackgroundDrawable(new BitmapDrawable(Orignalbitmap));
		}

		photoSorter = findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.VISIBLE);
		mImages.clear();
		// Must be set before any addImage call, which passes getInstance() to the sorter.
		instance = this;
		// Sets imageFile, which saveImage writes to, so it must run before any save.
		CreateDir();

		normal = findViewById(R.id.effect_smooth);
		effect_gamma = findViewById(R.id.effect_gamma);
		effect_grayscale = findViewById(R.id.effect_grayscale);
		effect_mean_remove = findViewById(R.id.effect_mean_remove);
		effect_sepia = findViewById(R.id.effect_sepia);
		effect_sepia_blue = findViewById(R.id.effect_sepia_blue);
		effect_tint = findViewById(R.id.effect_tint);
		effect_round_corner = findViewById(R.id.effect_round_corner);
		effect_emboss = findViewById(R.id.effect_emboss);
		effect_sheding_yellow = findViewById(R.id.effect_sheding_yellow);
		effect_sheding_cyan = findViewById(R.id.effect_sheding_cyan);
		effect_sepia_green = findViewById(R.id.effect_sepia_green);
		effect_brightness = findViewById(R.id.effect_brightness);
		effect_saturation = findViewById(R.id.effect_saturation);
		effect_contrast = findViewById(R.id.effect_contrast);
		effect_invert = findViewById(R.id.effect_invert);
		effect_sheding_green = findViewById(R.id.effect_sheding_green);
		effect_engrave = findViewById(R.id.effect_engrave);
		effect_flea = findViewById(R.id.effect_flea);
		effect_black = findViewById(R.id.effect_black);
		effect_color_depth_32 = findViewById(R.id.effect_color_depth_32);

	}

	public static CustomActivity getInstance() {
		return instance;
	}
	
	// Root Directory //
	private void CreateDir() {
		String root = Environment.getExternalStorageDirectory()
				.toString();
		
		File Temp = new File(root + "/" + getString(R.string.app_name)
				+ "/temp");
		Temp.mkdirs();

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// On mounted storage the working file is app_name/temp/TEMP_PHOTO_FILE_NAME1.
			// Otherwise it lives in the internal files directory.
			imageFile = new File(root + "/" + getString(R.string.app_name)
					+ "/temp/", "TEMP_PHOTO_FILE_NAME1");
			FileOutputStream fos;
			try {
				// Opening the stream creates the file or empties it.
				fos = new FileOutputStream(imageFile);
				fos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

		} else {
			imageFile = new File(getFilesDir(), "TEMP_PHOTO_FILE_NAME1");
		}

	}

	// Resize The Image //
	private Bitmap resizeImage(String ImagePath) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the dimensions and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ImagePath, o);

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// Halve until both sides are at most 1500, so inSampleSize is always a power of two.
		// 4000x3000 goes to 2000x1500, then 1000x750, giving a scale of 4.
		while (width_tmp > 1500 || height_tmp > 1500) {
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(ImagePath, o2);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_filter:
			findViewById(R.id.filterlayout).setVisibility(View.VISIBLE);

			Filters imgFilter = new Filters();
			// Previews use one 90x90 copy so every filter thumbnail stays cheap to build. The
			// aspect ratio is not kept.
			Bitmap bitmap1 = Bitmap.createScaledBitmap(Orignalbitmap, 90, 90,
					false);
			normal.setImageBitmap(imgFilter.SmoothEffect(bitmap1, 100.0));
			effect_gamma.setImageBitmap(imgFilter.GammaEffect1(bitmap1,
					1.8, 1.8, 1.8));
			effect_grayscale.setImageBitmap(imgFilter.GreyscaleEffect1(bitmap1));
			effect_mean_remove
					.setImageBitmap(imgFilter.MeanRemovalEffect(bitmap1));
			effect_sepia.setImageBitmap(imgFilter.SepiaToningEffect1(bitmap1,
					10, 1.5, 0.6, 0.12));
			effect_sepia_blue.setImageBitmap(imgFilter.SepiaToningEffect1(
					bitmap1, 10, 1.2, 0.87, 2.1));
			effect_tint.setImageBitmap(imgFilter.TintEffect1(bitmap1, 100));
			effect_round_corner.setImageBitmap(imgFilter
					.applyRoundCornerEffect(bitmap1, 45.0F));
			effect_emboss.setImageBitmap(imgFilter.EmbossEffect(bitmap1));
			effect_sheding_yellow.setImageBitmap(imgFilter.applyShadingFilter(
					bitmap1, Color.YELLOW));
			effect_sheding_cyan.setImageBitmap(imgFilter.applyShadingFilter(
					bitmap1, Color.CYAN));
			effect_sepia_green.setImageBitmap(imgFilter.SepiaToningEffect1(
					bitmap1, 10, 0.88, 2.45, 1.43));

			effect_brightness.setImageBitmap(imgFilter.BrightnessEffect(
					bitmap1, 80));
			effect_saturation.setImageBitmap(imgFilter.SaturationFilter1(
					bitmap1, 1));
			effect_contrast.setImageBitmap(imgFilter.ContrastEffect(bitmap1,
					70.0));
			effect_invert.setImageBitmap(imgFilter.InvertEffect1(bitmap1));
			effect_sheding_green.setImageBitmap(imgFilter.applyShadingFilter(
					bitmap1, Color.GREEN));
			effect_engrave.setImageBitmap(imgFilter.EngraveEffect(bitmap1));
			effect_flea.setImageBitmap(imgFilter.FleaEffect1(bitmap1));
			effect_black.setImageBitmap(imgFilter.BlackFilter(bitmap1));
			effect_color_depth_32.setImageBitmap(imgFilter
					.DecreaseColorDepthEffect(bitmap1, 32));
			break;

		case R.id.btn_bokeh:
			Intent intentSticker = new Intent(this, StickerActivity.class);
			startActivityForResult(intentSticker, TAG_STICKER);
			break;
		case R.id.btn_save:
			saveImage();
			interstitial.displayInterstitial();
			break;
		case R.id.btn_share:
			shareImage();
			break;
		case R.id.btn_back:
			// finish() does not return early, so the interstitial is still shown.
			finish();
			interstitial.displayInterstitial();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK for the TAG_STICKER request is handled. It opens StickerActivity again.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case TAG_STICKER:
				Intent intentsticker = new Intent(CustomActivity.this,
						StickerActivity.class);
				startActivity(intentsticker);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Needs onCreate to have run, because it uses the static photoSorter and getInstance(). Each
	 * call appends to the shared list and reloads the whole list.
	 */
	static void addImage(final Bitmap bitmap) {
		mImages.add(new ImageEntity(bitmap));
		photoSorter.loadImages(getInstance(), mImages);
		photoSorter.invalidate();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// D-pad center goes to the sorter. Other keys fall back to default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorter.trackballClicked();
			handled = true;
		}

		return handled || super.onKeyDown(keyCode, event);

	}

	////////// Save image temp //////////////////////////
	protected void saveImage() {

		// The drawing cache captures the layout with its background bitmap and stickers. Layout is
		// forced at the measured size before the cache is read.
		MainLayout.setDrawingCacheEnabled(true);
		int wt = MainLayout.getMeasuredWidth();
		int ht = MainLayout.getMeasuredHeight();

		MainLayout.layout(0, 0, wt, ht);
		Bitmap bitmapImage = MainLayout.getDrawingCache(true);

		FileOutputStream out = null;
		boolean saved = true;
		try {
			out = new FileOutputStream(imageFile);
			// Written as PNG, like the .png name that the copy below gets.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e) {

			e.printStackTrace();
			saved = false;
		}

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A persistent counter numbers saved files across launches: the first save is
		// Bokeh_quick_effects_1.png, the next _2, and so on.
		int counter = sharedPreferences.getInt("count", 0);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		counter++;
		editor.putInt("count", counter);
		// commit writes synchronously, so the counter is stored before the file name is built from
		// it.
		editor.commit();

		String root = Environment.getExternalStorageDirectory()
				.toString();

		File myDir = new File(root + "/" + getString(R.string.app_name));
		myDir.mkdir();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			imageSaveFile = new File(root + "/"
					+ getString(R.string.app_name) + "/", PHOTO_FILE_NAME
					+ counter + ".png");
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(imageSaveFile);
				fos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}

		} else {
			// Without mounted storage the copy goes to internal storage under the bare prefix, and
			// each save overwrites it.
			imageSaveFile = new File(getFilesDir(), PHOTO_FILE_NAME);
		}

		try {
			// imageSaveFile is the file that shareImage later sends.
			if (saved) copyFile(imageFile, imageSaveFile);
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}

		// Pins the layout to the captured bitmap size and keeps it centered.
		RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
				bitmapImage.getWidth(), bitmapImage.getHeight());
		newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		MainLayout.setLayoutParams(newLayout);

		MainLayout.setDrawingCacheEnabled(false);
		if (!saved) {
			imageSaveFile = null;
			Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "Save to : " + root, Toast.LENGTH_SHORT).show();

		try {
			// Scanning makes the new file visible to the media store and gallery apps.
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { imageSaveFile.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			Log.i("inCathc Block", "Hello welcome in catch blocke");
			System.out.println("error is==" + e);
		}

	}

	/**
	 * Copies in 1 KB chunks. An existing dst is overwritten.
	 */
	public void copyFile(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	
	/////////// share saved image //////////
	
	public void shareImage() {
		// Sharing needs a save in this activity instance first, since imageSaveFile starts null.
		if (imageSaveFile != null) {
			Uri myUri = Uri.fromFile(imageSaveFile);
			Share_image share_dialog = new Share_image(this, myUri);
			share_dialog.show();
		} else {
			Toast.makeText(this, "Save image first", Toast.LENGTH_SHORT).show();
		}
	}

	//////////////// apply filter to full image //////////////////////////
	@SuppressWarnings("unused")
	private class AsyncTaskRunner extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * The clicked preview. Its id selects which filter runs on the full-size bitmap, off the
		 * UI thread.
		 */
		View v;
		Bitmap bm;

		public AsyncTaskRunner(View v) {
			this.v = v;
		}

		private ProgressDialog pd;
		private Context context;

		@Override
		protected Bitmap doInBackground(Void... params) {

			Filters imgFilter = new Filters();
			// An id that matches no branch makes the task return null.
			if (v.getId() == R.id.effect_black)
				bm = imgFilter.BlackFilter(Orignalbitmap);
			else if (v.getId() == R.id.effect_sheding_yellow)
				bm = imgFilter.applyShadingFilter(Orignalbitmap, Color.YELLOW);

			else if (v.getId() == R.id.effect_sheding_cyan)
				bm = imgFilter.applyShadingFilter(Orignalbitmap, Color.CYAN);

			else if (v.getId() == R.id.effect_sepia_green)
				bm = imgFilter.SepiaToningEffect1(Orignalbitmap, 10, 0.88,
						2.45, 1.43);

			else if (v.getId() == R.id.effect_contrast)
				bm = imgFilter.ContrastEffect(Orignalbitmap, 70.0);

			else if (v.getId() == R.id.effect_sepia_green)
				bm = imgFilter.SepiaToningEffect1(Orignalbitmap, 10, 0.88,
						2.45, 1.43);

			else if (v.getId() == R.id.effect_sheding_cyan)
				bm = imgFilter.applyShadingFilter(Orignalbitmap, Color.CYAN);

			else if (v.getId() == R.id.effect_sheding_yellow)
				bm = imgFilter.applyShadingFilter(Orignalbitmap, Color.YELLOW);

			else if (v.getId() == R.id.effect_brightness)
				bm = imgFilter.BrightnessEffect(Orignalbitmap, 80);

			else if (v.getId() == R.id.effect_color_depth_32)
				bm = imgFilter.DecreaseColorDepthEffect(Orignalbitmap, 32);

			else if (v.getId() == R.id.effect_emboss)
				bm = imgFilter.EmbossEffect(Orignalbitmap);
			else if (v.getId() == R.id.effect_engrave)
				bm = imgFilter.EngraveEffect(Orignalbitmap);

			else if (v.getId() == R.id.effect_flea)
				bm = imgFilter.FleaEffect1(Orignalbitmap);

			else if (v.getId() == R.id.effect_gamma)
				bm = imgFilter.GammaEffect1(Orignalbitmap, 1.8,
						1.8, 1.8);

			else if (v.getId() == R.id.effect_grayscale)
				bm = imgFilter.GreyscaleEffect1(Orignalbitmap);

			else if (v.getId() == R.id.effect_invert)
				bm = imgFilter.InvertEffect1(Orignalbitmap);

			else if (v.getId() == R.id.effect_mean_remove)
				bm = imgFilter.MeanRemovalEffect(Orignalbitmap);

			else if (v.getId() == R.id.effect_round_corner)
				bm = imgFilter.applyRoundCornerEffect(Orignalbitmap, 45.0F);

			else if (v.getId() == R.id.effect_saturation)
				bm = imgFilter.SaturationFilter1(Orignalbitmap, 1);

			else if (v.getId() == R.id.effect_sepia)
				bm = imgFilter.SepiaToningEffect1(Orignalbitmap, 10, 1.5, 0.6,
						0.12);

			else if (v.getId() == R.id.effect_sepia_blue)
				bm = imgFilter.SepiaToningEffect1(Orignalbitmap, 10, 1.2, 0.87,
						2.1);

			else if (v.getId() == R.id.effect_smooth)
				bm = imgFilter.SmoothEffect(Orignalbitmap, 100.0);

			else if (v.getId() == R.id.effect_sheding_green)
				bm = imgFilter.applyShadingFilter(Orignalbitmap, Color.GREEN);

			else if (v.getId() == R.id.effect_tint)
				bm = imgFilter.TintEffect1(Orignalbitmap, 100);

			return bm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is cancelable, but cancelling only hides it. The task keeps running and
			// still sets the background.
			pd = ProgressDialog.show(CustomActivity.this, "",
					"please wait..", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.cancel();
						}
					});
		}

		@Override
		protected void onPostExecute(Bitmap params) {

			super.onPostExecute(params);
			// Dismiss only if the user has not already cancelled the dialog.
			if (pd.isShowing())
				pd.cancel();

			try {
				MainLayout.setBackgroundDrawable(new BitmapDrawable(params));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Each call starts a new task. With rapid clicks several tasks run, and whichever finishes
	 * last sets the background.
	 */
	public void buttonClicked(View v) {
		AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner(v);
		asyncTaskRunner.execute();
	}

}
