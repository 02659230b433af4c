// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): the callbacks an ad reports to.
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {
	void onLoadAd(ADFAd ad);

	void onError(ADFAd ad, ADFErrorCode errorCode, String description);

	void onPresentAdScreen(ADFAd ad);

	void onDismissAdScreen(ADFAd ad);

	void onLeaveApplication();
}
