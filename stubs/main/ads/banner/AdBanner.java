/*
 * Stand-in for the ad service's banner, which is not rebuilt here: no network, no ads. It takes
 * the calls the app makes and does nothing with them.
 */
package ads.banner;

import android.app.Activity;

public class AdBanner {
	/** Devices that would get test ads; there are none here. */
	public static String[] testDeviceIds = new String[0];

	public AdBanner(Activity activity, int size, String publisherId, String[] keywords) {
	}

	public void onDialogShown() {
	}

	public void onDialogClosed() {
	}

	public void notifyCompleted() {
	}
}
