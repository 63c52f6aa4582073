/*
 * Stand-in for the ad service's refresh scheduler: with no ads there is nothing to refresh, so it
 * runs no task.
 */
package ads.banner;

public class TaskScheduler {
	public void schedule(AdBanner banner) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void stopAndWait() {
	}
}
