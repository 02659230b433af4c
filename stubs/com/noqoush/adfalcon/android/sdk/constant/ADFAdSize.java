// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): banner sizes in dp.
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
	AD_UNIT_320x50(320, 50);

	private final int width;
	private final int height;

	ADFAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
