/*
 * Stand-in for the ad service's banner layout: an empty view where the banner would sit. With no
 * ad to show it takes no room, so nothing is moved down for it.
 */
package ads.banner;

import android.app.Activity;
import android.view.View;

public class BannerLayout {
	private final View layout;

	public BannerLayout(Activity activity, AdBanner banner, int height, int width, BannerListener listener) {
		layout = new View(activity);
	}

	public View getLayout() {
		return layout;
	}

	public void update() {
	}

	/** Room the banner takes at the top of the screen: none, as no banner shows. */
	public int getTopOffset(int bannerHeight) {
		return 0;
	}

	public void removeBanner() {
		layout.setVisibility(View.GONE);
	}
}
