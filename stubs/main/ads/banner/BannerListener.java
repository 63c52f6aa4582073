/*
 * Stand-in for the ad service's banner callback: told when the banner layout changes.
 */
package ads.banner;

public interface BannerListener {
	void onRefresh();
}
