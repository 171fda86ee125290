/*
 * Shows a photo from the path in the "ImageUri" intent extra and lets the user paint shape images
 * over it by dragging, then save and share the result. onCreate downsamples the photo and fits it
 * to the screen as the background of MainLayout. It also puts a same-sized transparent ARGB bitmap
 * into imageView and wraps that bitmap in the static canvas and paint. Move events hand their
 * coordinates to BokehEffectActivity.BokehEffect, and the shape buttons swap the static pair
 * imageBitmap1/imageBitmap2. Saving flattens the whole layout to a PNG, and sharing works only
 * after a save has succeeded.
 */
package com.melneria.bokeh.photo.effects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuickActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Transparent overlay that the touch drawing targets; it is sized exactly like the fitted
	 * photo so the two line up.
	 */
	Bitmap bitmap;

	/**
	 * Static so other classes can reach it through the class without an instance; it draws into
	 * the overlay bitmap.
	 */
	static Canvas canvas;

	static Paint paint;

	static ImageView imageView;
	protected static int color;
	Bitmap ColorBitmap;

	/**
	 * Current pair of shape images, static like canvas; it starts as the circle pair and is
	 * replaced whenever a shape button is tapped.
	 */
	static Bitmap imageBitmap1;

	static 	Bitmap imageBitmap2;

	
	
	float temWidth;

	float temHeight;

	
	private RelativeLayout MainLayout;
	
	/**
	 * Screen size in pixels, read once in onCreate and used to fit the photo.
	 */
	private int Dwidth;

    private int Dheight;

    

	/**
	 * Prefix for saved files; the save counter and ".png" are appended, so the first save is
	 * "Bokeh_photo_effects_1.png".
	 */
	public static final String PHOTO_FILE_NAME = "Bokeh_photo_effects_";
    /**
     * Intermediate PNG that saveImage writes before it copies the file to its numbered name;
     * CreateDir sets it.
     */
    public File imageFile;

    GoogleAd interstitial;
	private Display display;
	private Point size;
	
	
	
	 @SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "NewApi" })
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_quick);
	        
	        AdView mAdView = findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
	        
					interstitial = new GoogleAd(this);
					
	        imageView = findViewById(R.id.MainImageView);
	        
	        
			MainLayout = findViewById(R.id.MainLayout);
	        //for buttons
	        findViewById(R.id.btn_reset).setOnClickListener(this);
			findViewById(R.id.heartBtn).setOnClickListener(this);
			findViewById(R.id.circuleBtn).setOnClickListener(this);
			findViewById(R.id.hexaganBtn).setOnClickListener(this);
			findViewById(R.id.sparkBtn).setOnClickListener(this);
			findViewById(R.id.flowrBtn).setOnClickListener(this);	
			findViewById(R.id.starBtn).setOnClickListener(this);
			
			findViewById(R.id.btn_save).setOnClickListener(this);
			findViewById(R.id.btn_share).setOnClickListener(this);
			findViewById(R.id.btn_arrow).setOnClickListener(this);
			

	         String ImagePath =  getIntent().getExtras().getString("ImageUri");

			
			// Downsampled to at most about 1500 pixels per side before any screen fitting, which
			// keeps the full-size decode out of memory.
			Bitmap Orignalbitmap = resizeImage(ImagePath);
		
			
			
				
			WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
			  display = wm.getDefaultDisplay();
				
				// Point-based getSize is used above API 12, and the deprecated getWidth/getHeight
				// below it.
				size = new Point();
				
				
			// height and width of screen
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR1){
				 
					display.getSize(size);
					Dwidth = size.x;
					Dheight = size.y;
					
				}else{
				 
			Dwidth = display.getWidth();
			Dheight = display.getHeight();
				}
			
			 

			// A square photo takes this branch. Width is fitted to the screen: a 1000x750 photo on
			// a 1080-wide screen gives temHeight = 0.75 * 1080 = 810, so the background and
			// overlay are both 1080x810.
			if(Orignalbitmap.getWidth() >= Orignalbitmap.getHeight()){
				
				temHeight =(  ( (float) Orignalbitmap.getHeight() / Orignalbitmap.getWidth() ) * Dwidth);
				
				// extractThumbnail scales and center-crops to exactly the requested size, so the
				// background matches the overlay pixel for pixel.
				Orignalbitmap = ThumbnailUtils.extractThumbnail(Orignalbitmap, Dwidth,(int) temHeight);
				
				bitmap = Bitmap.createBitmap(Dwidth, (int) temHeight, Bitmap.Config.ARGB_8888);
				
				
				RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
						Dwidth, (int) temHeight);
				newLayout.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				
				MainLayout.setLayoutParams(newLayout);
				MainLayout.setBackgroundDrawable(new BitmapDrawable(Orignalbitmap));
			}
			else{
				
				// Height is fitted to the screen less 160. For example, 750x1000 on a 1920-high
				// screen gives 0.75 * 1920 - 160 = 1280 wide by 1760 high, with extractThumbnail
				// cropping to fill that box.
				temWidth = (( ( (float) Orignalbitmap.getWidth() / Orignalbitmap.getHeight()) * Dheight)-160.0F);															
				Orignalbitmap = ThumbnailUtils.extractThumbnail(Orignalbitmap, (int)temWidth, Dheight-160);
				bitmap = Bitmap.createBitmap((int) temWidth, Dheight-160, Bitmap.Config.ARGB_8888);
				
				
				
				
				RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
						(int) temWidth, Dheight-160);
				newLayout.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);
				MainLayout.setLayoutParams(newLayout);
				MainLayout.setBackgroundDrawable(new BitmapDrawable(Orignalbitmap));
			}

			// Must follow the branch above, because bitmap is created there.
			canvas = new Canvas(bitmap);
			
			
			paint = new Paint();
			paint.setColor(Color.GREEN);
			
			imageView.setImageBitmap(bitmap);
			
			
			imageBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.circule_1);
			imageBitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.circule_2);
			
			
			// Touch is attached only after canvas, paint and both shape bitmaps exist, since a
			// move event draws at once.
			imageView.setOnTouchListener(this);
			
			
			// Stored statically and read by no shown method; it is loaded here so it is ready
			// before any touch.
			commonSrc = getResources().getStringArray(R.array.colorArray);	
			
			CreateDir();
		
			
	    }	 
	 /**
	  * Prepares imageFile, the intermediate PNG that saveImage writes before copying it. If
	  * external storage is not mounted, imageFile falls back to the app's private files directory.
	  */
	 private void CreateDir() {
		 
		 String root = Environment.getExternalStorageDirectory().toString();

		 File AppFolder = new File(root + "/"+getString(R.string.app_name)+"/temp");

		

		// mkdirs creates the app folder and its temp child together; the result is ignored, and
		// the mounted check below decides the path.
		AppFolder.mkdirs();

		String state = Environment.getExternalStorageState();

		
		if (Environment.MEDIA_MOUNTED.equals(state)){
			
			imageFile = new File(root + "/"+getString(R.string.app_name)+"/temp/",
					"TEMP_PHOTO_FILE_NAME"+ "1");
			
			
			// Opening and closing the stream creates or empties the temp file ahead of the first
			// save.
			try {
				FileOutputStream outStream = new FileOutputStream(imageFile);
				outStream.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		else imageFile = new File(getFilesDir(),"TEMP_PHOTO_FILE_NAME"+ "1"); 
		
	}
	 
		/**
		 * Returns the photo decoded at a power-of-two sample size. The first decode reads only the
		 * bounds, and the second decodes the pixels.
		 */
		private Bitmap resizeImage(String path) {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);

			// The new size we want to scale to
			int REQUIRED_SIZE = 1500;

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Halves both sides until each fits in 1500. For example, 4000x3000 becomes 2000x1500
			// with scale 2, then 1000x750 with scale 4, so the decode is about 1000x750.
			// Unreadable bounds come back as -1, which ends the loop at scale 1.
			int scale = 1;
			while (true) {
				if (width_tmp <= REQUIRED_SIZE && height_tmp <= REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			return BitmapFactory.decodeFile(path, o2);//Main Bitmap Orignal
		
	}
		/**
		 * Last move position; only downx and downy are written below.
		 */
		float downx = 0, downy = 0, upx = 0, upy = 0;
		/**
		 * Returning true for every event keeps the gesture's later MOVE events coming to this
		 * listener. Only MOVE draws, so a tap without dragging paints nothing.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			 int action = event.getAction();
			    switch (action) {
			    case MotionEvent.ACTION_DOWN:
			     break;
			    case MotionEvent.ACTION_MOVE:
			     downx = event.getX();
			     downy = event.getY();
			     
			     
			    BokehEffectActivity.BokehEffect(downx , downy );
			     break;
			    case MotionEvent.ACTION_UP:
			    	
			    
			    }
			
			return true;
		}
		/**
		 * Puts all six shape buttons back to their normal background so that only the one tapped
		 * next shows the hover state.
		 */
		private void ResetBtn() {
			findViewById(R.id.heartBtn).setBackgroundResource(R.drawable.br_1_normal);
			findViewById(R.id.circuleBtn).setBackgroundResource(R.drawable.br_2_normal);
			findViewById(R.id.hexaganBtn).setBackgroundResource(R.drawable.br_3_normal);
			findViewById(R.id.sparkBtn).setBackgroundResource(R.drawable.br_4_normal);
			findViewById(R.id.flowrBtn).setBackgroundResource(R.drawable.br_5_normal);
			findViewById(R.id.starBtn).setBackgroundResource(R.drawable.br_6_normal);
			
			
		}
		
		
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_save:
				
				// The save runs before the interstitial call, so the file is written whatever the
				// ad does.
				saveImage();
				interstitial.displayInterstitial();
			
				break;
			case R.id.btn_share:
				
				shareImage();
				break;
				
			/////////////////////////bokeh img change////////////////////////////////
			case R.id.heartBtn:
				
				ResetBtn();
				
				findViewById(R.id.heartBtn).setBackgroundResource(R.drawable.br_1_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.heart_2);
		
				break;
			case R.id.circuleBtn:
				ResetBtn();
				findViewById(R.id.circuleBtn).setBackgroundResource(R.drawable.br_2_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.circule_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.circule_2);
				break;
			case R.id.hexaganBtn:
				ResetBtn();
				findViewById(R.id.hexaganBtn).setBackgroundResource(R.drawable.br_3_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.hexagan_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.hexagan_2);
				break;	
			case R.id.sparkBtn:
				ResetBtn();
				findViewById(R.id.sparkBtn).setBackgroundResource(R.drawable.br_4_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.spark_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.spark_2);
				break;	
			case R.id.flowrBtn:
				ResetBtn();
				findViewById(R.id.flowrBtn).setBackgroundResource(R.drawable.br_5_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_2);
				break;	
			case R.id.starBtn:
				ResetBtn();
				findViewById(R.id.starBtn).setBackgroundResource(R.drawable.br_6_hover);
				imageBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.star_1);
				imageBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.star_2);
				break;
				
			case R.id.btn_arrow:
				
				
				// btnVisiable starts false, so the first tap shows the side panel and the next one
				// hides it.
				if(!btnVisiable){
					btnVisiable = true;
					
					findViewById(R.id.sideBtn).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_arrow).setBackgroundResource(R.drawable.arrow_hover_btn);
				}
				else {
					
					btnVisiable = false;
					findViewById(R.id.sideBtn).setVisibility(View.GONE);
					findViewById(R.id.btn_arrow).setBackgroundResource(R.drawable.arrow_normal_btn);
				
				}
				
				break;
				
			case R.id.btn_reset:
				
				// MULTIPLY with a fully transparent source yields zero alpha and colour, which
				// clears every overlay pixel and leaves the background photo untouched.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
				imageView.invalidate();
				interstitial.displayInterstitial();
				
				break;
				
			default:
				break;
			}
		}	
		/**
		 * Tracks whether the side button panel is shown; it is toggled only by the arrow button.
		 */
		private boolean btnVisiable = false;
			/**
			 * Null until a save succeeds and set back to null on failure; shareImage relies on
			 * this.
			 */
			public File imageSaveFile = null;
			protected static String color1;
			protected static String[] commonSrc;
			/**
			 * Captures the layout through its drawing cache and writes it as a PNG to imageFile.
			 * That file is then copied to a numbered file in the app folder.
			 */
			protected void saveImage() {
				
				// Saves the layout, so the result is the background photo with the overlay on top.
				// The PNG quality argument has no effect because PNG is lossless.
				MainLayout.setDrawingCacheEnabled(true);
				
				final int wt = MainLayout.getMeasuredWidth();

				final int ht = MainLayout.getMeasuredHeight();
						
					
			    // Lays the layout out at the origin with its measured size before the cache is
			    // read.
			    MainLayout.layout(0, 0, wt, ht); 
				
				
				Bitmap bitmapImage = MainLayout.getDrawingCache(true);
						
				
				
				boolean saved = true;
				try {
					// Compression must happen before the drawing cache is disabled, because
					// disabling it can discard the cached bitmap.
					FileOutputStream out = new FileOutputStream(imageFile);
						
					  bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, out);
					  out.close();
				} catch (IOException e) {
					
					e.printStackTrace();
					saved = false;
				}

				
						
						// The counter rises on every save attempt, even one whose PNG failed, so
						// the numbers can skip.
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);			       
				        int counter=sharedPreferences.getInt("count", 0);
				        
				     
				        SharedPreferences.Editor editor = sharedPreferences.edit();
				        counter++;
				        editor.putInt("count", counter);	       
				        editor.commit();
						
						
				String root = Environment.getExternalStorageDirectory().toString();

				 File AppFolder = new File(root + "/"+getString(R.string.app_name));

				

				// Creates only the app folder level; CreateDir's mkdirs normally made it already.
				AppFolder.mkdir();

				String state = Environment.getExternalStorageState();
				// Without mounted storage the target becomes a fixed name in private files, with
				// no counter or extension, so each such save replaces the last.
				if (Environment.MEDIA_MOUNTED.equals(state)){
					
				imageSaveFile = new File(root + "/"+getString(R.string.app_name)+"/",
						PHOTO_FILE_NAME+counter+".png");
				
				
				try {
					FileOutputStream outStream = new FileOutputStream(imageSaveFile);
					outStream.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
				}
				else imageSaveFile = new File(getFilesDir(),PHOTO_FILE_NAME); 
				
				try {
					// Copying happens only when the PNG was written, and a failed copy also marks
					// the save as failed.
					if (saved) copyFile(imageFile, imageSaveFile);
				} catch (IOException e1) {
					
					e1.printStackTrace();
					saved = false;
				} 
				// Restores centered layout params at the captured size after the layout call above
				// moved it to the origin.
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
				Toast.makeText(this, "Save to : "+root, Toast.LENGTH_SHORT).show();
				
				try{

				    // Asks the media scanner to index the new file so it appears in media
				    // listings; the completion callback does nothing.
				    MediaScannerConnection.scanFile(getApplicationContext(), new String[] { imageSaveFile.getAbsolutePath() }, null,

				            new MediaScannerConnection.OnScanCompletedListener() {

				                @Override

				                public void onScanCompleted(String path, Uri uri) {


				                }

				            });

				            } 

				            catch (Exception e) {
				            	 Log.i("inCathc Block","Hello welcome in catch blocke");
				                System.out.println("error is==" + e);

				            }
			
			}
			
			/**
			 * Byte copy through a 1 KB buffer that overwrites dst. read returns -1 at end of file,
			 * which ends the loop, and both streams are closed even when a read or write throws.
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

			
			public void shareImage() {
				
				// imageSaveFile is non-null only after a successful saveImage, so sharing needs a
				// save first.
				if(imageSaveFile != null){
				Uri myUri = Uri.fromFile(imageSaveFile);
			 Share_image share_dialog =new Share_image(this,myUri);
			 
			 share_dialog.show();
				}
				else  Toast.makeText(this, "Save image first", Toast.LENGTH_SHORT).show();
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
				// The statics would otherwise hold this screen and its overlay until the next one.
				imageView = null;
				canvas = null;
			}

			@Override
			public void onBackPressed() {
				super.onBackPressed();
			}
			
			

			
}
