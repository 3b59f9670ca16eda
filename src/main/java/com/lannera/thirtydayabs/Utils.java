package com.lannera.thirtydayabs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	public static Typeface font = Typeface.DEFAULT;
	// Ad unit ids; these are Google's published sample units.
	public static JSONArray nativeAds = new JSONArray(Arrays.asList("ca-app-pub-3940256099942544/2247696110"));
	public static JSONArray bannerAds = new JSONArray(Arrays.asList("ca-app-pub-3940256099942544/6300978111"));

	/**
	 * Records today's date as the date on which the given day's workout was done.
	 */
	public static void saveWorkoutDate(Context context, int day) {
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		context.getSharedPreferences("workout", Context.MODE_PRIVATE).edit().putString("day" + day, date).apply();
	}

	/**
	 * Puts a banner for the index-th banner unit into layout and loads it.
	 */
	public static void showBannerAds(LinearLayout layout, Activity activity, int index) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerAds.optString(index));
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
