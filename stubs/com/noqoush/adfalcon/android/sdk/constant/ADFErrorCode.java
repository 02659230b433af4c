// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): why an ad failed.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
	NO_AVAILABLE_AD, COMMUNICATION_ERROR, MISSING_PARAM, UNKNOWN_ERROR
}
