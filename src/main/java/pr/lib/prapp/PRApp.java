/*
 * Makes AdMob banners and wraps them in two dialogs: a full-screen ad with a close button and a
 * quit confirmation. createFullPopup must run before admobExitPopup, because the quit dialog is
 * built on the activity that the last createFullPopup call stored. createBanner is also used by
 * PRAd, so every banner in the library gets the same size and request.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Full-screen and exit ad popups. createFullPopup keeps the activity, which admobExitPopup then uses.
 */
public class PRApp {

	/**
	 * Each createFullPopup call replaces it; it stays null until the first one.
	 */
	private static Activity sActivity;

	/** Shows a full-screen ad that the player closes with its button. */
	public static void createFullPopup(Activity pActivity, String pAdmobBannerId, String pAdmobFullId) {
		sActivity = pActivity;
		// The full-screen no-title theme makes the dialog cover the whole screen.
		final Dialog dialog = new Dialog(pActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final LinearLayout layout = new LinearLayout(pActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The full ad unit is shown through createBanner, so it uses the fixed banner size.
		layout.addView(createBanner(pActivity, pAdmobFullId));
		final Button close = new Button(pActivity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				dialog.dismiss();
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.show();
	}

	/** Asks whether to quit, under a banner; yes finishes the activity given to createFullPopup. */
	public static void admobExitPopup(String pAdmobId) {
		// Copied to a local so that yes finishes the activity stored when this dialog opened, even
		// if a later createFullPopup replaces the static field.
		final Activity activity = sActivity;
		new AlertDialog.Builder(activity)
				.setMessage("Quit the game?")
				.setView(createBanner(activity, pAdmobId))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface pDialog, int pWhich) {
						activity.finish();
					}
				})
				.setNegativeButton(android.R.string.no, null)
				.show();
	}

	/**
	 * Each call makes a new view and starts loading at once; the ad only shows once the caller
	 * adds the view to a layout.
	 */
	static AdView createBanner(Activity pActivity, String pAdUnitId) {
		final AdView adView = new AdView(pActivity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(pAdUnitId);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
