// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): the banner custom event it drives.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
	protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void onInvalidate();

	public interface CustomEventBannerListener {
		void onBannerLoaded(View bannerView);

		void onBannerFailed(MoPubErrorCode errorCode);

		void onBannerClicked();
	}
}
