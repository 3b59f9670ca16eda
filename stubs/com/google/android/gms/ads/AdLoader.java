// Stand-in for the Google Mobile Ads SDK (no registry here serves it).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * No ad network is reachable here: loadAd answers ERROR_CODE_NO_FILL, unless a test has put an ad
 * in servedAd, which then goes to the listener of its format.
 */
public class AdLoader {
	public static NativeAd servedAd;
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(AdRequest request) {
		NativeAd ad = servedAd;
		// The SDK calls back on the main thread after loadAd has returned.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ad instanceof NativeAppInstallAd && builder.appInstallListener != null) {
				builder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
			} else if (ad instanceof NativeContentAd && builder.contentListener != null) {
				builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
			} else if (builder.adListener != null) {
				builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {
		final Context context;
		final String adUnitId;
		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
		private NativeContentAd.OnContentAdLoadedListener contentListener;
		private NativeAdOptions options;
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
			this.context = context;
			this.adUnitId = adUnitId;
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
			contentListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
