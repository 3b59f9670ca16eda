/*
 * Robolectric tests drive ExerciseActivity through its exercise, rest and finish screens by
 * clicking btnNext and moving the main looper's clock forward. They also check the ad area for
 * each ad format the stubbed loader can serve. Each test calls start first, which fills the
 * controller and activity fields that every helper reads. The static AdLoader.servedAd chooses
 * what the stub answers, and it stays set across repeated start calls within one test.
 */
package com.lannera.thirtydayabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

	/**
	 * The controller is kept so tests can drive the lifecycle, with pause, stop and destroy, after
	 * setup.
	 */
	private ActivityController<ExerciseActivity> controller;
	private ExerciseActivity activity;

	@Before
	public void noAd() {
		// servedAd is static and would carry over from an earlier test. Clearing it makes the stub
		// answer "no fill" unless a test sets an ad.
		AdLoader.servedAd = null;
	}

	private void start(Intent intent) {
		// setup runs create, start and resume in order. A null intent means there is no "day"
		// extra, and finishWorkout shows that such a run is saved under day1.
		controller = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void next() {
		activity.findViewById(R.id.btnNext).performClick();
	}

	/**
	 * Advances the main looper's clock by millis and runs any tasks that fall due, so timers fire
	 * without real waiting. The int parameter makes this an overload of Object.wait(long), and the
	 * int literals used here bind to it.
	 */
	private void wait(int millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/**
	 * The time bar's progress is read as the number of seconds left in the rest.
	 */
	private int countDown() {
		return ((ProgressBar) activity.findViewById(R.id.progressBarTime)).getProgress();
	}

	/** The frames shown 0.6 s from now and every half second after, n in all. */
	private List<Integer> frames(int n) {
		// Waits 600, 500, 500 and so on, so with n = 3 the samples fall 0.6 s, 1.1 s and 1.6 s
		// after the call. A frame that lasts one second therefore shows up in two samples in a
		// row.
		Integer[] shown = new Integer[n];
		for (int i = 0; i < n; i++) {
			wait(i == 0 ? 600 : 500);
			Drawable frame = ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
			// Each frame is identified by the drawable resource it was created from, so the lists
			// compare as resource ids.
			shown[i] = shadowOf(frame).getCreatedFromResId();
		}
		return Arrays.asList(shown);
	}

	@Test
	public void opensOnFirstExerciseAnimatingOneFrameASecond() {
		start(null);
		assertEquals("V Crunches", text(R.id.txtName));
		assertEquals("Perform 10 V Crunches", text(R.id.txtDescription));
		assertEquals("Done!!!", text(R.id.btnNext));
		assertEquals(View.GONE, visibility(R.id.progressBarTime));
		int one = R.drawable.vcrunches1, two = R.drawable.vcrunches2;
		assertEquals(Arrays.asList(one, one, two, two, one, one), frames(6));
		controller.pause().stop().destroy();
		// After destroy the shown frame no longer changes: three more samples all give the first
		// frame.
		assertEquals(Arrays.asList(one, one, one), frames(3));
	}

	@Test
	public void animationKeepsOneLoopWhenALaterExerciseHasFewerFrames() {
		start(null);
		// Each pair of next() calls marks the exercise done and then skips its rest. The waits
		// leave the animation at different points of its cycle when the exercise changes.
		next();
		next();
		wait(200);
		next();
		next();
		wait(4600);
		next();
		next();
		assertEquals("Leg-up Crunches", text(R.id.txtName));
		int one = R.drawable.legraises1, two = R.drawable.crunch_leg_up2;
		// Each frame is still seen exactly twice, the same one-per-second pace as on the first
		// exercise.
		assertEquals(Arrays.asList(one, one, two, two), frames(4));
	}

	@Test
	public void doneStartsARestCountingDownOnceASecond() {
		start(null);
		next();
		assertEquals("Rest Time", text(R.id.txtName));
		assertEquals("Rest for 30 Seconds", text(R.id.txtDescription));
		assertEquals("Skip", text(R.id.btnNext));
		assertEquals(View.GONE, visibility(R.id.imageView));
		assertEquals(View.VISIBLE, visibility(R.id.progressBarTime));
		wait(1000);
		// The rest counts down from 30, one step per second of looper time.
		assertEquals(29, countDown());
		wait(1000);
		assertEquals(28, countDown());
		controller.pause().stop().destroy();
		wait(30000);
		// The count stays at 28 through 30 s of looper time after destroy, which shows the
		// countdown stops with the activity.
		assertEquals(28, countDown());
	}

	@Test
	public void restEndsByItselfAfterThirtySeconds() {
		start(null);
		next();
		// At 29.9 s the rest is still shown. The next 100 ms reaches 30 s, and the rest ends by
		// itself.
		wait(29900);
		assertEquals("Rest Time", text(R.id.txtName));
		wait(100);
		assertEquals("Basic Crunches", text(R.id.txtName));
		assertEquals("Perform 20 Basic Crunches", text(R.id.txtDescription));
		assertEquals(View.VISIBLE, visibility(R.id.imageView));
	}

	@Test
	public void skipShowsTheNextExerciseAndANewRestCountsOneASecond() {
		start(null);
		next();
		next();
		assertEquals("Basic Crunches", text(R.id.txtName));
		assertEquals("Done!!!", text(R.id.btnNext));
		// Skipping discards the first rest. This Done starts a new rest from 30, so one second
		// later the count reads 29.
		next();
		wait(1000);
		assertEquals(29, countDown());
	}

	/**
	 * Walks through all ten exercises: each of the first nine takes Done and then Skip. The last
	 * one's button finishes the workout straight away, so afterwards the name is unchanged and the
	 * time bar is still gone. The expected date uses the same pattern and locale that
	 * Utils.saveWorkoutDate writes, under the key passed in as name.
	 */
	private void finishWorkout(String name) {
		String[] names = { "V Crunches", "Basic Crunches", "Alternate Heel Touches", "Leg-up Crunches", "Flutter Kicks",
				"Plank With Leg Lift", "Leg Raises", "Bicycle Crunches", "Vertical Leg Crunch", "Arm Reaching Crunches" };
		for (int i = 0; i < 9; i++) {
			assertEquals(names[i], text(R.id.txtName));
			next();
			next();
		}
		assertEquals(names[9], text(R.id.txtName));
		assertEquals("Finish Today's Abs Workout", text(R.id.btnNext));
		next();
		assertTrue(activity.isFinishing());
		assertEquals("Congratulations!!! You did a amazing workout today", ShadowToast.getTextOfLatestToast());
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertEquals(today, activity.getSharedPreferences("workout", 0).getString(name, null));
		assertEquals(names[9], text(R.id.txtName));
		assertEquals(View.GONE, visibility(R.id.progressBarTime));
	}

	@Test
	public void finishSavesTheDayAndClosesWithoutARest() {
		start(new Intent().putExtra("day", 7));
		finishWorkout("day7");
		// The second start replaces the controller and activity fields. Without a "day" extra the
		// date is saved under day1.
		start(null);
		finishWorkout("day1");
	}

	private static NativeAd.Image image() {
		// The image's drawable is a green ColorDrawable, so tests can tell it reached an ImageView
		// by checking its type.
		return new NativeAd.Image() {
			@Override
			public Drawable getDrawable() {
				return new ColorDrawable(0xFF00FF00);
			}
		};
	}

	/**
	 * Price, store and rating come from the constructor, so one test can serve both filled and
	 * null values.
	 */
	private static class AppAd extends NativeAppInstallAd {
		final String price, store;
		final Double rating;

		AppAd(String price, String store, Double rating) {
			this.price = price;
			this.store = store;
			this.rating = rating;
		}

		public CharSequence getHeadline() { return "Headline"; }
		public CharSequence getBody() { return "Body"; }
		public CharSequence getCallToAction() { return "Install"; }
		public Image getIcon() { return image(); }
		public CharSequence getPrice() { return price; }
		public CharSequence getStore() { return store; }
		public Double getStarRating() { return rating; }
	}

	@Test
	public void appInstallAdFillsItsLayout() {
		AdLoader.servedAd = new AppAd("Free", "Store", 4.5);
		start(null);
		LinearLayout area = activity.findViewById(R.id.adView);
		assertEquals(1, area.getChildCount());
		assertEquals("Headline", text(R.id.txtAppTitle));
		assertEquals("Body", text(R.id.txtAppDes));
		assertEquals("Install", text(R.id.btnInstall));
		assertEquals("Free", text(R.id.txtPrice));
		assertEquals("Store", text(R.id.txtAppStore));
		// The rating comes back as a float; the delta of 0 requires it to be exactly 4.5.
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0);

		AdLoader.servedAd = new AppAd(null, null, null);
		start(null);
		// A null price, store or rating leaves its view INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, visibility(R.id.txtPrice));
		assertEquals(View.INVISIBLE, visibility(R.id.txtAppStore));
		assertEquals(View.INVISIBLE, visibility(R.id.ratingBar));
	}

	@Test
	public void contentAdFillsItsLayout() {
		AdLoader.servedAd = new NativeContentAd() {
			public CharSequence getHeadline() { return "Headline"; }
			public CharSequence getBody() { return "Body"; }
			public CharSequence getCallToAction() { return "Open"; }
			public CharSequence getAdvertiser() { return "Advertiser"; }
			public List<Image> getImages() { return Collections.singletonList(image()); }
			// A null logo is what makes the logo view INVISIBLE in the check below.
			public Image getLogo() { return null; }
		};
		start(null);
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adView)).getChildCount());
		assertEquals("Headline", text(R.id.contentad_headline));
		assertEquals("Body", text(R.id.contentad_body));
		assertEquals("Open", text(R.id.contentad_call_to_action));
		assertEquals("Advertiser", text(R.id.contentad_advertiser));
		assertTrue(((ImageView) activity.findViewById(R.id.contentad_image)).getDrawable() instanceof ColorDrawable);
		assertEquals(View.INVISIBLE, visibility(R.id.contentad_logo));
	}

	@Test
	public void noAdShowsTheFailureAndABanner() {
		start(null);
		// With no served ad, the stub reports ERROR_CODE_NO_FILL, which is 3. The activity shows
		// that code in a toast and falls back to a banner AdView as the only child of the ad area.
		assertEquals("Failed to load native ad: 3", ShadowToast.getTextOfLatestToast());
		LinearLayout area = activity.findViewById(R.id.adView);
		assertEquals(1, area.getChildCount());
		assertTrue(area.getChildAt(0) instanceof AdView);
	}
}
