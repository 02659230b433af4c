/*
 * The Listener class records every MoPub callback in order in calls, and keeps the last banner
 * view that loaded. The tapInterstitial and closeInterstitial helpers act on the latest
 * Robolectric dialog, and AdFalconAdaptersTest reuses them along with Listener. The run method
 * takes a banner through a load with an Activity, a failed load with the application context and a
 * tap; it takes an interstitial through load, show, tap and close; and it then invalidates both to
 * show that later taps report nothing.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays MoPub's part for the two AdFalcon adapters under Robolectric and prints each callback
 * that reaches its listeners. Run: mvn -q test -Dtest=AdFalconExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdFalconExample {

	/** MoPub's listeners: each callback is printed and recorded. */
	static class Listener implements CustomEventBanner.CustomEventBannerListener, CustomEventInterstitial.CustomEventInterstitialListener {
		final List<String> calls = new ArrayList<String>();
		/**
		 * Set only by onBannerLoaded, so a failed load leaves the view from an earlier success, or
		 * null if there was none.
		 */
		View banner;

		void record(String call) {
			calls.add(call);
			System.out.println("  " + call);
		}

		public void onBannerLoaded(View bannerView) {
			banner = bannerView;
			// bannerView must not be null here, since its class name is read.
			record("onBannerLoaded " + bannerView.getClass().getSimpleName());
		}

		public void onBannerFailed(MoPubErrorCode errorCode) {
			record("onBannerFailed " + errorCode);
		}

		public void onBannerClicked() {
			record("onBannerClicked");
		}

		public void onInterstitialLoaded() {
			record("onInterstitialLoaded");
		}

		public void onInterstitialFailed(MoPubErrorCode errorCode) {
			record("onInterstitialFailed " + errorCode);
		}

		public void onInterstitialShown() {
			record("onInterstitialShown");
		}

		public void onInterstitialClicked() {
			record("onInterstitialClicked");
		}

		public void onInterstitialDismissed() {
			record("onInterstitialDismissed");
		}
	}

	static void tapInterstitial() {
		Dialog shown = ShadowDialog.getLatestDialog();
		((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	static void closeInterstitial() {
		ShadowDialog.getLatestDialog().dismiss();
		// Idling the main looper delivers the dismissal, which is what produces
		// onInterstitialDismissed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Listener mopub = new Listener();
		HashMap<String, Object> localExtras = new HashMap<String, Object>();
		HashMap<String, String> serverExtras = new HashMap<String, String>();

		System.out.println("Banner, loaded with an Activity:");
		AdFalconBanner banner = new AdFalconBanner();
		banner.loadBanner(activity, mopub, localExtras, serverExtras);
		System.out.println("Banner, loaded with the application context:");
		// This load fails, so mopub.banner still holds the view from the Activity load above.
		new AdFalconBanner().loadBanner(activity.getApplicationContext(), mopub, localExtras, serverExtras);
		System.out.println("Banner, tapped:");
		mopub.banner.performClick();

		System.out.println("Interstitial, loaded:");
		AdFalconInterstitial interstitial = new AdFalconInterstitial();
		interstitial.loadInterstitial(activity, mopub, localExtras, serverExtras);
		System.out.println("Interstitial, shown:");
		interstitial.showInterstitial();
		System.out.println("Interstitial, tapped:");
		tapInterstitial();
		System.out.println("Interstitial, closed:");
		closeInterstitial();

		System.out.println("Both invalidated; a tap on the banner now reports nothing:");
		banner.onInvalidate();
		interstitial.onInvalidate();
		// After onInvalidate the tap must add no entry, so the printed count matches the count
		// before it.
		mopub.banner.performClick();
		System.out.println("Callbacks: " + mopub.calls.size());
	}
}
