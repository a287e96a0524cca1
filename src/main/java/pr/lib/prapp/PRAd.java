package pr.lib.prapp;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Banner ads in a container layout. Networks are added in priority order; start shows the banner of the
 * first one this build can serve (AdMob, network 3) and skips the others.
 */
public class PRAd {

	private static final int NETWORK_ADMOB = 3;

	private final Activity mActivity;
	private final RelativeLayout mContainer;
	private final Map<Integer, String> mNetworks = new LinkedHashMap<Integer, String>();
	private AdView mAdView;

	public PRAd(Activity pActivity, RelativeLayout pContainer) {
		this.mActivity = pActivity;
		this.mContainer = pContainer;
	}

	public void addAd(int pNetwork, String pUnitId) {
		this.mNetworks.put(pNetwork, pUnitId);
	}

	public void start() {
		for (Map.Entry<Integer, String> network : this.mNetworks.entrySet()) {
			if (network.getKey() == NETWORK_ADMOB) {
				this.mAdView = PRApp.createBanner(this.mActivity, network.getValue());
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.mContainer.addView(this.mAdView, params);
				return;
			}
		}
	}

	public void destroy() {
		if (this.mAdView != null) {
			this.mContainer.removeView(this.mAdView);
			this.mAdView = null;
		}
	}
}
