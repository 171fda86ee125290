package com.melneria.bokeh.photo.effects;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class Share_image extends Dialog implements
android.view.View.OnClickListener {

/**
 * Host activity that starts the share intents and shows the toasts; the dialog's own context is
 * not used for these.
 */
public Activity activity;
/**
 * Rebuilt from scratch on every click, so no extras carry over between targets.
 */
Intent intent;
private Uri myuri;

public Share_image(Activity a, Uri uri) {
super(a);
this.activity = a;	
this.myuri = uri;
}

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
// Must precede setContentView, which is why it comes first here.
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.share_btn_layout);
findViewById(R.id.share_facebook).setOnClickListener(this);
findViewById(R.id.share_whatup).setOnClickListener(this);
findViewById(R.id.share_twitter).setOnClickListener(this);
findViewById(R.id.share_instagram).setOnClickListener(this);
findViewById(R.id.share_flickr).setOnClickListener(this);
findViewById(R.id.share_other).setOnClickListener(this);
}

@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.share_twitter:
try {
	intent = new Intent(Intent.ACTION_SEND);
	intent.setType("image/*");

	intent.putExtra(Intent.EXTRA_STREAM, myuri);
	// setPackage restricts the intent to that one package.
	intent.setPackage("com.twitter.android");

	activity.startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));

} catch (Exception e) {

	Toast.makeText(activity, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();

} 
dismiss();
break;
case R.id.share_facebook:
	try {
		intent = new Intent(Intent.ACTION_SEND);

		intent.setType("image/*");

		intent.putExtra(Intent.EXTRA_STREAM, myuri);
		intent.setPackage("com.facebook.katana");

		activity.startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));

	} catch (Exception e) {

		Toast.makeText(activity, "facebook is not installed in your device !", Toast.LENGTH_SHORT).show();

	} 
	dismiss();

	break;
case R.id.share_whatup:
	try {
		intent = new Intent(Intent.ACTION_SEND);

		intent.setType("image/*");

		// This target alone also gets fixed text alongside the image.
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Your text here");

		intent.putExtra(Intent.EXTRA_STREAM, myuri);
		intent.setPackage("com.whatsapp");

		activity.startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));

	} catch (Exception e) {

		Toast.makeText(activity, "whatsapp is not installed in your device !", Toast.LENGTH_SHORT).show();

	} 
	dismiss();
	break;
case R.id.share_instagram:
try {
	intent = new Intent(Intent.ACTION_SEND);

	intent.setType("image/*");

	intent.putExtra(Intent.EXTRA_STREAM, myuri);
	intent.setPackage("com.instagram.android");

	activity.startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));

} catch (Exception e) {

	Toast.makeText(activity, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();

} 
dismiss();
break;
	
case R.id.share_flickr:
try {
	intent = new Intent(Intent.ACTION_SEND);

	intent.setType("image/*");

	intent.putExtra(Intent.EXTRA_STREAM, myuri);
	intent.setPackage("com.tumblr");

	activity.startActivity(Intent.createChooser(intent, "Your Awesome Text and Pic..."));

} catch (Exception e) {

	Toast.makeText(activity, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();

} 
	dismiss();
	break;

case R.id.share_other:

	// No package is set, so the chooser lists every app that accepts an image send.
	intent = new Intent(Intent.ACTION_SEND);

	intent.setType("image/*");

	intent.putExtra(Intent.EXTRA_STREAM, myuri);

	activity.startActivity(Intent.createChooser(intent, "Share image using"));
	dismiss();
	break;	
default:
	break;
}
// Runs for every click, including ids with no case, so the dialog always closes.
dismiss();
}

}
