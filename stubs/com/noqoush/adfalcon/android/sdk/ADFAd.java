// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): what every ad reports itself as.
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
