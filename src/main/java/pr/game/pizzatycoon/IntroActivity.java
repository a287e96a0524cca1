/*
 * Runs the launch as a chain of server requests: checkVersion, then login, which either reads the
 * stored user or goes through nickname entry, a name check and registration, and finally
 * startMain. Each step starts a worker thread whose listener picks the next step. Any nonzero
 * errCode opens retryPopup with a Runnable that repeats only the step that failed. On success the
 * result is kept in the local DataMgr, PR.pUser and PR.bBonus.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

/**
 * Launcher: picks the server region, checks the version, registers a nickname on the first run,
 * reads the user's data into PR.pUser and opens MainActivity.
 */
public class IntroActivity extends Activity {
	private DataMgr m_dataMgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		// The language code picks GConfig.mNation: 1 for Korean, 2 for Japanese, 0 for any other.
		String languages = Locale.getDefault().getLanguage();
		if (languages.equals("ko"))
			GConfig.mNation = 1;
		else if (languages.equals("ja"))
			GConfig.mNation = 2;
		else
			GConfig.mNation = 0;

		// The DataMgr is made before the first request, since login, insertUser and startMain all
		// read or write it.
		m_dataMgr = PR.getDataMgr(this);
		checkVersion();
	}

	private void checkVersion() {
		new checkVersionThread(new OnIdxListener() {
			@Override
			public void onResult(int errCode, int nIdx) {
				// A failed request repeats only the version check, not onCreate.
				if (errCode != 0) {
					retryPopup(new Runnable() {
						public void run() {
							checkVersion();
						}
					});
				} else if (nIdx != 1) {
					// a newer version is on the store
					AlertDialog.Builder dlg = new AlertDialog.Builder(IntroActivity.this);
					dlg.setTitle(getString(R.string.app_name));
					dlg.setMessage(getString(R.string.new_update));
					dlg.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Update opens the store link from PR.getTalkString and closes the
							// launcher without logging in, while Cancel carries on with login
							// anyway.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PR.getTalkString())));
							finish();
						}
					});
					dlg.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							login();
						}
					});
					dlg.setCancelable(false);
					dlg.show();
				} else {
					login();
				}
			}
		}).start();
	}

	private void login() {
		if (m_dataMgr.isUser())
			readUserData();
		else
			nicknamePopup();
	}

	private void nicknamePopup() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.id_popup);
		dialog.setCancelable(false);

		final EditText edit = (EditText) dialog.findViewById(R.id.editText1);
		Button okBtn = (Button) dialog.findViewById(R.id.button1);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sId = edit.getText().toString().trim();
				int nMsg = 0;
				// Checks run in order and the first failing rule sets the message: empty, under 2,
				// over 12 characters, then any character that is not a letter or digit. For
				// example "a" gives nickname_over_2, and "ab cd" gives not_include_text because
				// the inner space survives trim.
				if (sId.length() == 0)
					nMsg = R.string.input_the_nickname;
				else if (sId.length() < 2)
					nMsg = R.string.nickname_over_2;
				else if (sId.length() > 12)
					nMsg = R.string.nickname_over_12;
				else {
					// the id goes into the form and the server's XML as it is
					for (int i = 0; i < sId.length(); i++) {
						if (!Character.isLetterOrDigit(sId.charAt(i)))
							nMsg = R.string.not_include_text;
					}
				}
				if (nMsg != 0) {
					Toast.makeText(IntroActivity.this, getString(nMsg), Toast.LENGTH_SHORT).show();
					return;
				}
				// The popup closes before the server check, and a taken name opens a new popup
				// from checkId.
				dialog.dismiss();
				checkId(sId);
			}
		});
		dialog.show();
	}

	private void checkId(final String sId) {
		new checkIdThread(sId, new OnIdxListener() {
			@Override
			public void onResult(int errCode, int nIdx) {
				if (errCode != 0) {
					retryPopup(new Runnable() {
						public void run() {
							checkId(sId);
						}
					});
				} else if (nIdx != 1) {
					// Any nIdx other than 1 is treated as the nickname being taken.
					Toast.makeText(IntroActivity.this, getString(R.string.same_nickname), Toast.LENGTH_SHORT).show();
					nicknamePopup();
				} else {
					insertUser(sId);
				}
			}
		}).start();
	}

	private void insertUser(final String sId) {
		new insertUserThread(sId, new OnIdxListener() {
			@Override
			public void onResult(int errCode, int nIdx) {
				if (errCode != 0) {
					retryPopup(new Runnable() {
						public void run() {
							insertUser(sId);
						}
					});
				} else {
					// The id is saved locally only after the server accepted it, and readUserData
					// then reads it back through getUserId.
					m_dataMgr.insertUser(sId);
					readUserData();
				}
			}
		}).start();
	}

	private void readUserData() {
		final String sId = m_dataMgr.getUserId();
		new getUserDataThread(sId, new OnUserDataListener() {
			@Override
			public void onResult(int errCode, UserData pData) {
				if (errCode != 0) {
					retryPopup(new Runnable() {
						public void run() {
							readUserData();
						}
					});
				} else if (pData == null) {
					// the server does not know this user: register it again with the local data
					insertLostUser(sId);
				} else {
					startMain(sId, pData);
				}
			}
		}).start();
	}

	private void insertLostUser(final String sId) {
		// Re-registers with the level derived from the local exp and with the local high score,
		// then reads the data again; if the server still returns null, these two steps repeat.
		new insertUserThread(sId, PR.getLvData(m_dataMgr.getExp()).nLv, m_dataMgr.getHiScore(), new OnIdxListener() {
			@Override
			public void onResult(int errCode, int nIdx) {
				if (errCode != 0) {
					retryPopup(new Runnable() {
						public void run() {
							insertLostUser(sId);
						}
					});
				} else {
					readUserData();
				}
			}
		}).start();
	}

	private void startMain(String sId, UserData pData) {
		// Exp and high score come from the local store, while score, rank and today come from the
		// server reply.
		UserData user = new UserData();
		user.sID = sId;
		user.nExp = m_dataMgr.getExp();
		user.nHiScore = m_dataMgr.getHiScore();
		user.nScore = pData.nScore;
		user.nRank = pData.nRank;
		user.nToday = pData.nToday;
		PR.pUser = user;

		// The server's score and today are written locally before IsBonusDay checks that same
		// today value; a bonus day adds 30 to ITEM_GOLD.
		m_dataMgr.setUserData(pData.nScore, pData.nToday);
		PR.bBonus = m_dataMgr.IsBonusDay(pData.nToday);
		if (PR.bBonus)
			m_dataMgr.setItem(PRItem.ITEM_GOLD, m_dataMgr.getItem(PRItem.ITEM_GOLD) + 30);

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Network failure: Retry runs the step again, Quit closes the game.
	 */
	private void retryPopup(final Runnable retry) {
		String sBody;
		String sTitle;
		String sCancel;
		// Only Korean gets its own text here, chosen by PR.languages rather than GConfig.mNation.
		if (!PR.languages.equals(PR.KOREAN)) {
			sBody = "Network is not connected.";
			sTitle = "Retry";
			sCancel = "Quit";
		} else {
			sBody = "네트워크가 원활하지 않습니다.";
			sTitle = "재시도";
			sCancel = "종료";
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.app_name));
		dlg.setMessage(sBody);
		dlg.setPositiveButton(sTitle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				retry.run();
			}
		});
		dlg.setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Quit finishes the launcher without starting MainActivity.
				finish();
			}
		});
		dlg.setCancelable(false);
		dlg.show();
	}
}
