// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a plain, empty View.
// Ads are not rebuilt: loadAd loads nothing; the view takes a banner's 320x50 dp.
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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
				resolveSize((int) (50 * density), heightMeasureSpec));
	}
}
