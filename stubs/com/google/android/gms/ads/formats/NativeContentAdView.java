// Stand-in for the Google Mobile Ads SDK (no registry here serves it).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
	private View imageView, logoView, advertiserView;

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getImageView() {
		return imageView;
	}

	/**
	 * Only stores the view; the SDK's setters also register asset views for clicks.
	 */
	public void setImageView(View view) {
		imageView = view;
	}

	public View getLogoView() {
		return logoView;
	}

	public void setLogoView(View view) {
		logoView = view;
	}

	public View getAdvertiserView() {
		return advertiserView;
	}

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}
}
