// Stand-in for the Google Mobile Ads SDK (no registry here serves it).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAppInstallAd extends NativeAd {
	/**
	 * The stub's VideoController never calls its callbacks, unlike the SDK's, which reports video
	 * playback.
	 */
	private final VideoController videoController = new VideoController();

	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract CharSequence getCallToAction();

	public abstract Image getIcon();

	public abstract CharSequence getPrice();

	public abstract CharSequence getStore();

	public abstract Double getStarRating();

	public VideoController getVideoController() {
		return videoController;
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
