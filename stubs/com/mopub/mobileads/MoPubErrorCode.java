// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): why a custom event failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR, NETWORK_NO_FILL, SERVER_ERROR, UNSPECIFIED
}
