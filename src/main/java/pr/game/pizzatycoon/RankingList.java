/*
 * Fills two areas of the main screen from the server: readRanking rebuilds a scrolling column of
 * list_item rows, and setMyScore fills the single list_item row kept in mMyRow. The constructor
 * wires both views but loads only the ranking, so my row stays blank until setMyScore or refresh
 * runs.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Ranking board of the main screen: the server's ranking in rows of list_item inside listLayout,
 * and my own row (rank, id, score) inside myscore.
 */
public class RankingList {
	Activity mAct = null;
	LinearLayout mList = null;
	View mMyRow = null;

	public RankingList(Activity act, DataMgr dataMgr) {
		mAct = act;

		// The ScrollView is built here and added to listLayout, so mList, its only child, is what
		// each reload clears and refills.
		ScrollView scroll = new ScrollView(mAct);
		mList = new LinearLayout(mAct);
		mList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(mList);
		RelativeLayout listLayout = (RelativeLayout) mAct.findViewById(R.id.listLayout);
		listLayout.addView(scroll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout myScore = (RelativeLayout) mAct.findViewById(R.id.myscore);
		mMyRow = mAct.getLayoutInflater().inflate(R.layout.list_item, myScore, false);
		myScore.addView(mMyRow);

		readRanking();
	}

	/**
	 * Reloads the ranking and my rank.
	 */
	public void refresh() {
		readRanking();
		setMyScore();
	}

	/**
	 * Shows my id and current score at once, then my rank as the server reports it.
	 */
	public void setMyScore() {
		if (PR.pUser == null)
			return;
		// The cached rank is shown first; a successful reply stores nIdx as the new rank and
		// redraws the row, while a failure leaves the cached values.
		setRow(mMyRow, PR.pUser.nRank, PR.pUser.sID, PR.pUser.nScore);

		new readMyRankInfoThread1(PR.pUser.sID, new OnIdxListener() {
			@Override
			public void onResult(int errCode, int nIdx) {
				if (errCode == 0 && PR.pUser != null) {
					PR.pUser.nRank = nIdx;
					setRow(mMyRow, PR.pUser.nRank, PR.pUser.sID, PR.pUser.nScore);
				}
			}
		}).start();
	}

	private void readRanking() {
		new titleDataByIdxThread(new OnTitleByIdxListener() {
			@Override
			public void onResult(int errCode, ArrayList<UserData> arr) {
				// On an error the old rows stay, but a null list after a successful request leaves
				// the board empty.
				if (errCode != 0)
					return;
				mList.removeAllViews();
				if (arr == null)
					return;
				for (UserData data : arr) {
					View row = mAct.getLayoutInflater().inflate(R.layout.list_item, mList, false);
					setRow(row, data.nRank, data.sID, data.nScore);
					mList.addView(row);
				}
			}
		}).start();
	}

	private void setRow(View row, int nRank, String sId, int nScore) {
		((TextView) row.findViewById(R.id.textView1)).setText("" + nRank);
		((TextView) row.findViewById(R.id.textView2)).setText(sId);
		((TextView) row.findViewById(R.id.textView4)).setText(PR.getMoneyComma(nScore));
	}
}
