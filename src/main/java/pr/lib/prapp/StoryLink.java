package pr.lib.prapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts to KakaoStory through its posting intent (a storylink://posting URI), which the KakaoStory app
 * handles when it is installed.
 */
public class StoryLink {

	private static final String POSTING_URI = "storylink://posting";

	private static StoryLink sStoryLink;

	private final Context mContext;

	private StoryLink(Context pContext) {
		this.mContext = pContext;
	}

	public static StoryLink getLink(Context pContext) {
		if (sStoryLink == null) {
			sStoryLink = new StoryLink(pContext.getApplicationContext());
		}
		return sStoryLink;
	}

	/** Whether an installed app handles the posting intent. */
	public boolean isAvailableIntent() {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(POSTING_URI));
		return !this.mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** Opens the posting screen with the text, the app's id, version and name, and the link's info as JSON. */
	public void openKakaoLink(Activity pActivity, String pPost, String pAppId, String pAppVer, String pAppName, String pEncoding, Map<String, Object> pUrlInfoAndroid) {
		final Charset charset = Charset.forName(pEncoding);
		final String uri = POSTING_URI
				+ "?post=" + URLEncoder.encode(pPost, charset)
				+ "&appid=" + URLEncoder.encode(pAppId, charset)
				+ "&appver=" + URLEncoder.encode(pAppVer, charset)
				+ "&appname=" + URLEncoder.encode(pAppName, charset)
				+ "&urlinfo=" + URLEncoder.encode(new JSONObject(pUrlInfoAndroid).toString(), charset);
		pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
