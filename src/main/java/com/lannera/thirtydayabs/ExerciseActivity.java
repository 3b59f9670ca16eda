/*
 * Runs one day's abs workout of ten exercises, shown one at a time, each as a looping animation
 * with a name, a rep count and a numbered badge. Pressing the button after an exercise starts a
 * 30-second rest, counted down on a circular progress bar. When the count ends or Skip is pressed,
 * getNextImage loads the next exercise and restarts the animation. Two Handlers keep the frame
 * loop and the countdown apart, while imageIndex, isRest and countDown carry the state between
 * clicks and ticks. After the tenth exercise the button saves the day through Utils and closes the
 * screen, and a native ad, or a banner if it fails, fills a strip of the layout.
 */
package com.lannera.thirtydayabs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannera.thirtydayabs.progressbar.CircularProgressBarSub;
import com.lannera.thirtydayabs.progressbar.TextDrawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.TimerTask;

public class ExerciseActivity extends Activity {

	/**
	 * Workout day from the "day" extra, 1 when absent; it is only used when the last exercise is
	 * finished, as the argument to Utils.saveWorkoutDate.
	 */
	int day = 1;
	/**
	 * Frames of the current exercise, cycled by changeImage; getNextImage swaps in a new array for
	 * each exercise.
	 */
	private int[] imageArray = { R.drawable.vcrunches1, R.drawable.vcrunches2 };
	/**
	 * One-based number of the current exercise; 10 marks the last one and switches the button into
	 * finishing the workout.
	 */
	private int imageIndex = 1;
	private ImageView imageView, imageViewCount;
	private LinearLayout adViewLayout;
	private TextView txtDescription, txtName;
	private Button btnNext;
	private String imageName = "V Crunches";
	private String imageDescription = "Perform 10 V Crunches";
	/**
	 * The countdown and the frame loop use separate Handlers because changeImage clears every
	 * pending message on imageHandler; sharing one Handler would also wipe out a running rest
	 * countdown.
	 */
	private Handler handler = new Handler();
	private Handler imageHandler = new Handler();
	/**
	 * Always the most recently posted countdown tick, so stopTimer can remove the one still
	 * pending.
	 */
	private TimerTask timerTask;
	private CircularProgressBarSub progressBarTime;
	private boolean isCounterOn = false;
	private int REFRESH_TIME = 1000;// miliseconds time
	/**
	 * Rest length in seconds, also used as the progress bar's maximum, so progress equals the
	 * seconds left.
	 */
	private int remainingTime = 30; // seconds;
	private int countDown = remainingTime;
	private boolean isRest = false;

	/**
	 * The first tick runs one second after the call, and each tick posts its own successor.
	 */
	private void startTimer() {
		handler = new Handler();
		handler.postDelayed(checkTime(), REFRESH_TIME);
	}

	/**
	 * Needs timerTask to have been set by checkTime; its callers reach it only after a rest has
	 * started. Removing the pending tick keeps an old countdown from firing after a skip. It then
	 * puts the bar back to empty with the title 30.
	 */
	private void stopTimer() {
		timerTask.cancel();
		handler.removeCallbacks(timerTask);
		isCounterOn = false;
		countDown = remainingTime;
		progressBarTime.setProgress(0);
		progressBarTime.setTitle("30");
	}

	/**
	 * Builds a fresh one-shot tick, keeps it in timerTask and returns it for posting. Each tick
	 * either ends the rest or posts a new tick, so at most one tick is pending at a time.
	 */
	private Runnable checkTime() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (isCounterOn) {
					countDown--;
					// countDown goes 30, 29 … 1 on screen, one step per second. The tick that
					// reaches 0 ends the rest and advances, so a full rest takes 30 ticks.
					if (countDown == 0) {
						countDown = remainingTime;
						stopTimer();
						getNextImage();

					} else {
						// Posting a new task also updates timerTask, so stopTimer always targets
						// the tick that is actually waiting.
						handler.postDelayed(checkTime(), REFRESH_TIME);
					}
					// Runs after both branches; on the final tick countDown is already back at 30,
					// so the bar, hidden by then in getNextImage, is left showing 30.
					progressBarTime.setProgress(countDown);
					progressBarTime.setTitle(countDown + "");
					progressBarTime.setSubTitle("");

				} else {
					stopTimer();
				}
			}
		};
		return timerTask;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);

		// The "day" extra is optional; without it the default of 1 stays.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("day"))
				day = bundle.getInt("day");
		}
		adViewLayout = findViewById(R.id.adView);
		// The load finishes later; its listeners add the ad view into adViewLayout once it
		// arrives.
		showNativeAds();

		progressBarTime = findViewById(R.id.progressBarTime);
		// With the max set to 30, each tick's progress value is simply the seconds remaining.
		progressBarTime.setMax(remainingTime);
		progressBarTime.setTitle("30");
		// Square size of one third of the screen width, which relies on Utils.screenWidth already
		// being set.
		progressBarTime.getLayoutParams().width = Utils.screenWidth / 3;
		progressBarTime.getLayoutParams().height = Utils.screenWidth / 3;
		progressBarTime.setVisibility(View.GONE);

		txtDescription = findViewById(R.id.txtDescription);
		txtDescription.setTypeface(Utils.font, Typeface.BOLD);
		txtDescription.setText(imageDescription);

		txtName = findViewById(R.id.txtName);
		txtName.setTypeface(Utils.font, Typeface.BOLD);
		txtName.setText(imageName);

		btnNext = findViewById(R.id.btnNext);
		btnNext.setTypeface(Utils.font);
		btnNext.setText("Done!!!");
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After exercise 10, Done records the day, closes the screen and ends the tap.
				if (imageIndex == 10) {
					Utils.saveWorkoutDate(ExerciseActivity.this, day);
					finish();
					Toast.makeText(ExerciseActivity.this, "Congratulations!!! You did a amazing workout today",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A press during the rest skips it: stopTimer drops the pending tick first, so the
				// countdown cannot call getNextImage a second time.
				if (isRest) {
					stopTimer();
					getNextImage();
				} else {
					// A first press after an exercise starts the rest, hides the animation and
					// shows the countdown in its place.
					isCounterOn = isRest = true;
					startTimer();
					btnNext.setText("Skip");
					imageView.setVisibility(View.GONE);
					progressBarTime.setVisibility(View.VISIBLE);
					txtName.setText("Rest Time");
					txtDescription.setText("Rest for 30 Seconds");
				}
			}
		});

		imageViewCount = findViewById(R.id.imageViewCount);
		imageViewCount.getLayoutParams().width = Utils.screenWidth / 6;
		imageViewCount.getLayoutParams().height = Utils.screenWidth / 6;
		// The badge starts at "1" to match the starting value of imageIndex.
		TextDrawable drawable = TextDrawable.builder().buildRound("1", getResources().getColor(R.color.colorPrimary));
		imageViewCount.setImageDrawable(drawable);

		imageView = findViewById(R.id.imageView);
		imageView.getLayoutParams().width = Utils.screenWidth;
		imageView.getLayoutParams().height = Utils.screenWidth;
		// Starts the frame loop for the first exercise.
		changeImage();
	}

	private void changeImage() {
		// Define the code block to be executed
		Runnable runnableCode = new Runnable() {
			// The frame position belongs to each new runnable, so every exercise starts from its
			// first frame.
			int i = 0;

			@Override
			public void run() {
				try {
					imageView.setImageResource(imageArray[i]);
					i++;
					// Wraps around the array; with four frames it shows positions 0, 1, 2, 3 and
					// then 0 again.
					if (i > imageArray.length - 1)
						i = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Repeat this the same runnable code block again another 1
				// seconds
				imageHandler.postDelayed(this, 1000);
			}
		};
		// Stop the previous exercise's loop, then start this one by posting through the
		// handler
		imageHandler.removeCallbacksAndMessages(null);
		imageHandler.postDelayed(runnableCode, 500);
	}

	@Override
	protected void onDestroy() {
		// Clears both Handlers so neither the frame loop nor a pending tick touches views after
		// the screen is gone.
		imageHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Called when a rest ends on its own or is skipped; it puts the screen back from rest mode and
	 * loads the next exercise.
	 */
	private void getNextImage() {
		isRest = false;
		btnNext.setText("Done!!!");
		progressBarTime.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageViewCount.setVisibility(View.VISIBLE);

		// Example: after a rest that follows exercise 3, imageIndex goes from 3 to 4, the badge
		// shows "4" and case 4 loads Leg-up Crunches.
		imageIndex++;
		TextDrawable drawable = TextDrawable.builder().buildRound(imageIndex + "",
				getResources().getColor(R.color.colorPrimary));
		imageViewCount.setImageDrawable(drawable);

		switch (imageIndex) {
		case 1:
			imageArray = new int[] { R.drawable.vcrunches1, R.drawable.vcrunches2 };
			imageName = "V Crunches";
			imageDescription = "Perform 10 V Crunches";
			break;
		case 2:
			imageArray = new int[] { R.drawable.crunch1, R.drawable.crunch2 };
			imageName = "Basic Crunches";
			imageDescription = "Perform 20 Basic Crunches";
			break;
		case 3:
			imageArray = new int[] { R.drawable.alternateheels1, R.drawable.alternateheels2,
					R.drawable.alternateheels1, R.drawable.alternateheels3 };
			imageName = "Alternate Heel Touches";
			imageDescription = "Perform 20 Alternate Heel Touches";
			break;
		case 4:
			imageArray = new int[] { R.drawable.legraises1, R.drawable.crunch_leg_up2 };
			imageName = "Leg-up Crunches";
			imageDescription = "Perform 20 Leg-up Crunches";
			break;
		case 5:
			imageArray = new int[] { R.drawable.flutterkicks1, R.drawable.flutterkicks2, R.drawable.flutterkicks1,
					R.drawable.flutterkicks3 };
			imageName = "Flutter Kicks";
			imageDescription = "Perform 40 Flutter Kicks";
			break;
		case 6:
			imageArray = new int[] { R.drawable.plank1, R.drawable.plank2, R.drawable.plank1, R.drawable.plank3 };
			imageName = "Plank With Leg Lift";
			imageDescription = "Perform 20 Plank With Leg Lift";
			break;
		case 7:
			imageArray = new int[] { R.drawable.legraises1, R.drawable.legraises2 };
			imageName = "Leg Raises";
			imageDescription = "Perform 10 Leg Raises";
			break;
		case 8:
			imageArray = new int[] { R.drawable.crunch_cycle1, R.drawable.crunch_cycle2, R.drawable.crunch_cycle1,
					R.drawable.crunch_cycle3 };
			imageName = "Bicycle Crunches";
			imageDescription = "Perform 10 Bicycle Crunches";
			break;
		case 9:
			imageArray = new int[] { R.drawable.verticalcrunches1, R.drawable.verticalcrunches2 };
			imageName = "Vertical Leg Crunch";
			imageDescription = "Perform 10 Vertical Leg Crunch";
			break;
		case 10:
			imageArray = new int[] { R.drawable.armreaching1, R.drawable.armreaching2 };
			imageName = "Arm Reaching Crunches";
			imageDescription = "Perform 20 Arm Reaching Crunches";
			// This replaces the "Done!!!" text set earlier in this method, and a press now takes
			// the imageIndex == 10 branch in the click listener.
			btnNext.setText("Finish Today's Abs Workout");
			break;
		case 11:
			finish();
		default:
			imageArray = new int[] { R.drawable.vcrunches1, R.drawable.vcrunches2 };
			imageName = "V Crunches";
			imageDescription = "Perform 10 V Crunches";
			break;
		}
		// The texts are set after the switch picks them, and changeImage comes last so the new
		// loop reads the new frames.
		txtName.setText(imageName);
		txtDescription.setText(imageDescription);
		changeImage();
	}

	/**
	 * Binds an app-install ad to its inflated view: each asset view is registered with the ad
	 * view, styled and sized, and then filled from the ad.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		VideoController vc = nativeAppInstallAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		// Registering each view with the ad view lets the SDK know which view shows which asset.
		TextView txtAppTitle = adView.findViewById(R.id.txtAppTitle);
		txtAppTitle.setTypeface(Utils.font, Typeface.BOLD);
		adView.setHeadlineView(txtAppTitle);

		TextView txtAppDes = adView.findViewById(R.id.txtAppDes);
		txtAppDes.setTypeface(Utils.font, Typeface.BOLD);
		adView.setBodyView(txtAppDes);

		Button btnInstall = adView.findViewById(R.id.btnInstall);
		btnInstall.setTypeface(Utils.font, Typeface.BOLD);
		// Install button height is one thirteenth of the screen height; the icon below is a square
		// one seventh of the screen width.
		btnInstall.getLayoutParams().height = Utils.screenHeight / 13;
		adView.setCallToActionView(btnInstall);

		ImageView ivIcon = adView.findViewById(R.id.ivIcon);
		ivIcon.getLayoutParams().width = Utils.screenWidth / 7;
		ivIcon.getLayoutParams().height = Utils.screenWidth / 7;
		adView.setIconView(ivIcon);

		TextView txtPrice = adView.findViewById(R.id.txtPrice);
		txtPrice.setTypeface(Utils.font, Typeface.BOLD);
		adView.setPriceView(txtPrice);

		adView.setStarRatingView(adView.findViewById(R.id.ratingBar));

		TextView txtAppStore = adView.findViewById(R.id.txtAppStore);
		txtAppStore.setTypeface(Utils.font, Typeface.BOLD);
		adView.setStoreView(txtAppStore);

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// Price, store and star rating are optional; when one is null its view turns INVISIBLE,
		// which keeps its space in the layout.
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		// Called after every asset view has been assigned and filled, which ties the ad to this
		// view.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Binds a content ad in the same way: it registers the views, fills the text, then sets the
	 * image and logo when present.
	 */
	private void populateContentAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setImageView(adView.findViewById(R.id.contentad_image));
		adView.setBodyView(adView.findViewById(R.id.contentad_body));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
		List<NativeAd.Image> images = nativeContentAd.getImages();

		// Only the first image is shown; with an empty list the image view keeps its inflated
		// content.
		if (images.size() > 0) {
			((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// A missing logo hides its view but keeps its space.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Asks for one native ad that may come back as either an app-install or a content ad; both
	 * kinds end up in adViewLayout.
	 */
	private void showNativeAds() {
		try {
			// The ad unit id is the entry at index 0 of Utils.nativeAds.
			AdLoader.Builder builder = new AdLoader.Builder(this, Utils.nativeAds.getString(0));

			// Each format has its own listener that inflates the matching layout, fills it and
			// appends it to the ad strip.
			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_app_install, null);
					populateAppInstallAdView(appInstallAd, adView);
					adViewLayout.addView(adView);
				}
			});

			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd contentAd) {
					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_content, null);
					populateContentAdView(contentAd, adView);
					adViewLayout.addView(adView);
				}
			});

			// Video ads start with sound on.
			VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

			NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
			builder.withNativeAdOptions(adOptions);

			AdLoader adLoader = builder.withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// On failure it shows the error code, clears the strip and loads a banner
					// through Utils.showBannerAds with index 0 instead.
					String error = "Failed to load native ad: " + errorCode;
					Toast.makeText(ExerciseActivity.this, error, Toast.LENGTH_SHORT).show();
					adViewLayout.removeAllViews();
					Utils.showBannerAds(adViewLayout, ExerciseActivity.this, 0);
				}
			}).build();

			adLoader.loadAd(new AdRequest.Builder().build());

		} catch (Exception e) {
			// Any exception during setup or the load request is only printed, so onCreate carries
			// on without an ad.
			e.printStackTrace();
		}
	}

}
