// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: an empty view that
// main.xml inflates and that takes the request to load; no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		Log.i("AdView", "banner ad requested");
	}
}
