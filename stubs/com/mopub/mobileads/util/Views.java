// Stand-in for the MoPub ad SDK (an ad service, not rebuilt): view helpers.
package com.mopub.mobileads.util;

import android.view.View;
import android.view.ViewGroup;

public class Views {
	public static void removeFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
