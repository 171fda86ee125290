// Stand-in for an obfuscated outside library that LoadingActivity calls at start; the code does not
// show what it does, so this one does nothing.
package xidl.hams.pzuh;

import android.app.Activity;

public class mnz1 {

	public static void al(Activity activity) {
	}
}
