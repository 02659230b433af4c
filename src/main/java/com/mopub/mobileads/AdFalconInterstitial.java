/*
 * Adapts an AdFalcon interstitial to MoPub's custom-event interstitial contract. loadInterstitial
 * stores the MoPub listener, requires an Activity, creates an ADFInterstitial with this object as
 * its listener, and starts loading. The SDK answers with onLoadAd or onError. After
 * showInterstitial, it reports onPresentAdScreen, onLeaveApplication and onDismissAdScreen, and
 * each is forwarded to the stored listener. showInterstitial is meant to follow onLoadAd, and a
 * per-instance flag limits click reports to one.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.Map;

class AdFalconInterstitial extends CustomEventInterstitial implements ADFListener {
    // Custom event class data fields
    public static final String AD_UNIT_ID_KEY = "adUnitID";
    public static final String LOCATION_KEY = "location";

    // AdFalcon Interstitial fields
    private ADFInterstitial mInterstitialAd;

    // Interstitial Listener to notify MoPub of interstitial events
    private CustomEventInterstitialListener mInterstitialListener;

    // Has the interstitial already registered a click? Prevents multiple onInterstitialClicked()
    // callbacks.
    private boolean mHasAlreadyRegisteredClick;

    @Override
    protected void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        // ADFInterstitial is constructed from an Activity, so other contexts fail before any ad
        // object exists.
        if (!(context instanceof Activity)) {
            mInterstitialListener.onInterstitialFailed(
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Passing this as the listener sends load, error and screen events to the methods below.
        // Loading starts at once, without waiting for a show request.
        mInterstitialAd = new ADFInterstitial((Activity) context, "YOUR_ADFALCON_SITE_ID", this);
        mInterstitialAd.loadInterstitialAd();
    }

    @Override
    protected void showInterstitial() {
        // When the ad is not ready, only a log line is written; MoPub receives neither a shown nor
        // a failed callback.
        if(mInterstitialAd.isReady())
        {
        	mInterstitialAd.showInterstitialAd();
        }
        else
        {
        	Log.d("MoPub", "Tried to show a AdFalcon interstitial ad before it finished loading. Please try again." );
        }
    }

    @Override
    protected void onInvalidate() {
        if (mInterstitialAd != null) {
            // Only the listener is detached, so later SDK events stop reaching MoPub. The
            // interstitial object itself is kept.
            mInterstitialAd.setListener(null);
        }
    }

    private Location extractLocation(Map<String, Object> localExtras) {
        Object obj = localExtras.get(LOCATION_KEY);
        return obj instanceof Location ? (Location) obj : null;
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        // Only the presence of the key is checked; its value is not examined.
        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }
    
	@Override
	public void onDismissAdScreen(ADFAd ad) {
		Log.d("MoPub", "AdFalcon interstitial ad dismissed.");
		mInterstitialListener.onInterstitialDismissed();
	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode errorCode, String description) {
		 // Errors reported for any other kind of ADFAd are ignored, and no failure callback is
		 // made. The branches map AdFalcon codes to MoPub codes: NO_AVAILABLE_AD becomes
		 // NETWORK_NO_FILL, COMMUNICATION_ERROR becomes SERVER_ERROR, MISSING_PARAM becomes
		 // ADAPTER_CONFIGURATION_ERROR, and any other code becomes UNSPECIFIED.
		 if (ad instanceof ADFInterstitial) 
		 {
		        // handle interstitial errors
			 if (errorCode == ADFErrorCode.NO_AVAILABLE_AD ) {
				 Log.d("MoPub", "AdFalcon interstitial ad failed to load. NO_AVAILABLE_AD" );
				 mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			 }
			 else if(errorCode == ADFErrorCode.COMMUNICATION_ERROR )
			 {
				 Log.d("MoPub", "AdFalcon interstitial ad failed to load. COMMUNICATION_ERROR" );
			        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
			 }
			 else if(errorCode == ADFErrorCode.MISSING_PARAM )
			 {
				 Log.d("MoPub", "AdFalcon interstitial ad failed to load. MISSING_PARAM" );
				 mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
			 }
			 else
			 {
				 Log.d("MoPub", "AdFalcon interstitial ad failed to load. UNKOWN_ERROR" );
				 mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
			 }
		 }
	}

	@Override
	public void onLeaveApplication() {
		// Don't notify listener if app is being left due to an earlier click.
        if (!mHasAlreadyRegisteredClick) {
            Log.d("MoPub", "AdFalcon interstitial ad clicked.");
            mHasAlreadyRegisteredClick = true;
            mInterstitialListener.onInterstitialClicked();
        }
	}

	@Override
	public void onLoadAd(ADFAd ad) {
		Log.d("MoPub", "AdFalcon interstitial ad is loaded.");
		mInterstitialListener.onInterstitialLoaded();
	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		Log.d("MoPub", "Showing AdFalcon interstitial ad.");
        // The ad screen being presented is reported to MoPub as the interstitial being shown.
        mInterstitialListener.onInterstitialShown();
	}
}
