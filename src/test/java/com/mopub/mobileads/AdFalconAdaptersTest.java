/*
 * Checks the AdFalcon banner and interstitial adapters through the recording Listener and the
 * dialog helpers in AdFalconExample, under Robolectric. It covers the banner's need for an
 * Activity, the interstitial's callback sequence, and how AdFalcon error codes map to MoPub error
 * codes.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdFalconAdaptersTest {
	/**
	 * Field initialisers run for each test, because JUnit creates a new instance for every test
	 * method, so no recorded calls leak between tests.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	AdFalconExample.Listener mopub = new AdFalconExample.Listener();

	@Test
	public void bannerLoadsWithAnActivityOnlyAndReportsTheAdFalconView() {
		// With only the application context the banner fails with ADAPTER_CONFIGURATION_ERROR, and
		// no view is recorded.
		new AdFalconBanner().loadBanner(activity.getApplicationContext(), mopub, new HashMap<String, Object>(), new HashMap<String, String>());
		assertEquals(Arrays.asList("onBannerFailed ADAPTER_CONFIGURATION_ERROR"), mopub.calls);
		assertNull(mopub.banner);

		new AdFalconBanner().loadBanner(activity, mopub, new HashMap<String, Object>(), new HashMap<String, String>());
		assertTrue(mopub.banner instanceof ADFView);
	}

	@Test
	public void interstitialReportsLoadShowOneClickAndDismiss() {
		AdFalconInterstitial interstitial = new AdFalconInterstitial();
		interstitial.loadInterstitial(activity, mopub, new HashMap<String, Object>(), new HashMap<String, String>());
		interstitial.showInterstitial();
		// Two taps produce a single onInterstitialClicked in the expected list.
		AdFalconExample.tapInterstitial();
		AdFalconExample.tapInterstitial();
		// closeInterstitial also idles the main looper, which lets onInterstitialDismissed arrive
		// before the assertion.
		AdFalconExample.closeInterstitial();

		assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked", "onInterstitialDismissed"), mopub.calls);
	}

	@Test
	public void interstitialMapsAdFalconErrorsAndIgnoresOtherAds() {
		AdFalconInterstitial interstitial = new AdFalconInterstitial();
		interstitial.loadInterstitial(activity, mopub, new HashMap<String, Object>(), new HashMap<String, String>());
		ADFInterstitial ad = new ADFInterstitial(activity, "site", interstitial);
		// Clears the load callbacks so that only the error callbacks below are compared.
		mopub.calls.clear();

		// Expected mapping: NO_AVAILABLE_AD to NETWORK_NO_FILL, COMMUNICATION_ERROR to
		// SERVER_ERROR, MISSING_PARAM to ADAPTER_CONFIGURATION_ERROR, and UNKNOWN_ERROR to
		// UNSPECIFIED.
		interstitial.onError(ad, ADFErrorCode.NO_AVAILABLE_AD, "");
		interstitial.onError(ad, ADFErrorCode.COMMUNICATION_ERROR, "");
		interstitial.onError(ad, ADFErrorCode.MISSING_PARAM, "");
		interstitial.onError(ad, ADFErrorCode.UNKNOWN_ERROR, "");
		// An error reported by an ADFView instead of an interstitial must record nothing, so the
		// list stays at four entries.
		interstitial.onError(new ADFView(activity), ADFErrorCode.NO_AVAILABLE_AD, "");

		assertEquals(Arrays.asList("onInterstitialFailed NETWORK_NO_FILL", "onInterstitialFailed SERVER_ERROR",
				"onInterstitialFailed ADAPTER_CONFIGURATION_ERROR", "onInterstitialFailed UNSPECIFIED"), mopub.calls);
	}
}
