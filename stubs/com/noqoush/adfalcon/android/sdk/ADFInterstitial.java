// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): an interstitial that shows a plain
// placeholder ad in a dialog, with no network.
package com.noqoush.adfalcon.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ADFInterstitial implements ADFAd {
	private final Activity activity;
	private ADFListener listener;
	private boolean ready;
	private Dialog dialog;

	public ADFInterstitial(Activity activity, String siteId, ADFListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Loads at once and never calls onError, unlike AdFalcon, which fetches the ad over the
	 * network.
	 */
	public void loadInterstitialAd() {
		ready = true;
		if (listener != null) {
			listener.onLoadAd(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	/** A tap on the shown ad leaves the app; closing the dialog dismisses the ad screen. */
	public void showInterstitialAd() {
		TextView ad = new TextView(activity);
		ad.setBackgroundColor(Color.rgb(3, 169, 244));
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setText("Ad");
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeaveApplication();
				}
			}
		});
		dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onDismissAdScreen(ADFInterstitial.this);
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onPresentAdScreen(this);
		}
	}

	public void setListener(ADFListener listener) {
		this.listener = listener;
	}
}
