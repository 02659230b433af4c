/*
 * Adapts an AdFalcon banner view to MoPub's custom-event banner contract. loadBanner stores the
 * MoPub listener, requires an Activity context, builds an ADFView with auto refresh off, and
 * initializes it with this object as the AdFalcon listener. The SDK then calls onLoadAd, onError
 * or onPresentAdScreen, and each is forwarded to the stored listener. The listener field is set
 * before the view exists, so it is in place by the time any callback arrives. onInvalidate
 * detaches the listener, removes the view from its layout and destroys it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.ads.AdSize;
import com.mopub.mobileads.util.Views;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.Map;

class AdFalconBanner extends CustomEventBanner implements ADFListener {
    // Custom event class data fields
    public static final String AD_UNIT_ID_KEY = "adUnitID";
    public static final String AD_WIDTH_KEY = "adWidth";
    public static final String AD_HEIGHT_KEY = "adHeight";
    public static final String LOCATION_KEY = "location";

    // Ad View
    private ADFView adFalconView;

    // Banner Listener
    private CustomEventBannerListener mBannerListener;

    @Override
    protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;

        // ADFView needs an Activity, so any other context fails at once. No view is created in
        // that case, and onInvalidate then finds a null view and returns.
        if (!(context instanceof Activity)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Create new AdFalcon AdView
        adFalconView = new ADFView((Activity) context);
        // Switched off before initialize, so each loadBanner call should yield one ad rather than
        // a stream of refreshes.
        adFalconView.setEnableAutoRefresh(false);

        // The size is always 320x50; the width and height in serverExtras are not read here.
        // Passing this routes the SDK's events to the ADFListener methods below.
        adFalconView.initialize("YOUR_ADFALCON_SITE_ID", ADFAdSize.AD_UNIT_320x50, null, this, false);
    }

    @Override
    protected void onInvalidate() {
        if (adFalconView == null) {
            return;
        }
        // The listener is cleared first so that events raised during removal or destroy do not
        // reach a MoPub listener that has already been discarded.
        adFalconView.setListener(null);
		Views.removeFromParent(adFalconView);
		adFalconView.destroy();
    }

    private Location extractLocation(Map<String, Object> localExtras) {
        Object obj = localExtras.get(LOCATION_KEY);
        return obj instanceof Location ? (Location) obj : null;
    }

    /**
     * Returns the first size, tried in the order BANNER, IAB_MRECT, IAB_BANNER, IAB_LEADERBOARD,
     * whose width and height both bound the request. For example, 300x100 exceeds BANNER's 50
     * height but fits IAB_MRECT's 300x250. It returns null when no size fits.
     */
    private AdSize calculateAdSize(int width, int height) {
        if (width <= AdSize.BANNER.getWidth() && height <= AdSize.BANNER.getHeight()) {
            return AdSize.BANNER;
        } else if (width <= AdSize.IAB_MRECT.getWidth()
                && height <= AdSize.IAB_MRECT.getHeight()) {
            return AdSize.IAB_MRECT;
        } else if (width <= AdSize.IAB_BANNER.getWidth()
                && height <= AdSize.IAB_BANNER.getHeight()) {
            return AdSize.IAB_BANNER;
        } else if (width <= AdSize.IAB_LEADERBOARD.getWidth()
                && height <= AdSize.IAB_LEADERBOARD.getHeight()) {
            return AdSize.IAB_LEADERBOARD;
        } else {
            return null;
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras) {
        try {
            // Integer.parseInt throws NumberFormatException on a null value as well, so a missing
            // width or height key also yields false.
            Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
            Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
        } catch (NumberFormatException e) {
            return false;
        }

        // Only the presence of the key is checked; a null value still passes.
        return serverExtras.containsKey(AD_UNIT_ID_KEY);
    }

    @Override
	public void onDismissAdScreen(ADFAd ad) {
		Log.d("MoPub", "AdFalcon banner onDismissAdScreen.");
	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode errorCode, String description) {
		Log.d("MoPub", "AdFalcon banner ad failed to load.");
		// Every AdFalcon error code is reported to MoPub as the same configuration error.
		mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
	}

	@Override
	public void onLeaveApplication() {
		Log.d("MoPub", "AdFalcon banner onLeaveApplication.");
	}

	@Override
	public void onLoadAd(ADFAd ad) {
		Log.d("MoPub", "AdFalcon banner ad loaded successfully. Showing ad...");
        // Hands MoPub the same view the SDK loaded into, for placement in its layout.
        mBannerListener.onBannerLoaded(this.adFalconView);
	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		// Opening the ad screen is treated as the user's click.
		Log.d("MoPub", "AdFalcon banner ad clicked.");
		mBannerListener.onBannerClicked();
	}
}
