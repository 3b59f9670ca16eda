// Stand-in for the Google Mobile Ads SDK (no registry here serves it).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** What the two native ad views share: the asset views set on them and the ad given last. */
public class NativeAdView extends FrameLayout {
	private View headlineView, bodyView, callToActionView;
	private NativeAd nativeAd;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public View getCallToActionView() {
		return callToActionView;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}
}
