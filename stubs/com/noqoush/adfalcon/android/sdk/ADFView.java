// Stand-in for the AdFalcon ad SDK (an ad service, not rebuilt): a banner view that shows a plain
// placeholder ad of the asked size, with no network.
package com.noqoush.adfalcon.android.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;

public class ADFView extends TextView implements ADFAd {
	private ADFListener listener;

	public ADFView(Activity activity) {
		super(activity);
	}

	/**
	 * Does nothing here, while AdFalcon's own view refreshes its ad on a timer when this is
	 * enabled.
	 */
	public void setEnableAutoRefresh(boolean enable) {
	}

	/** Shows the placeholder ad at once and reports it loaded; a tap on it opens the ad screen. */
	public void initialize(String siteId, ADFAdSize size, Object targeting, ADFListener listener, boolean testing) {
		this.listener = listener;
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
		setBackgroundColor(Color.rgb(255, 193, 7));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ADFView.this.listener != null) {
					ADFView.this.listener.onPresentAdScreen(ADFView.this);
				}
			}
		});
		if (listener != null) {
			listener.onLoadAd(this);
		}
	}

	public void setListener(ADFListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
		setOnClickListener(null);
		setVisibility(GONE);
	}
}
