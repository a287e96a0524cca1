// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a plain, empty View.
// Ads are not rebuilt: loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
