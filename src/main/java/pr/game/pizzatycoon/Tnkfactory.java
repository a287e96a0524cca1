/*
 * Collects offer-wall points earned through Tnk and turns them into in-game gold. checkNPayment
 * chains three asynchronous calls, each started only from the previous call's success callback: a
 * pay-for-installs request, a point query, and, when points are above zero, a withdrawal. The
 * withdrawn amount is added to ITEM_GOLD in DataMgr and shown in the passed TextView. An error at
 * any step stops the chain without changing gold.
 */
package pr.game.pizzatycoon;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

public class Tnkfactory{
	Activity mActivity = null;
	DataMgr mDataMgr = null;
	TextView mGoldText = null;
	
	public Tnkfactory(Activity act, DataMgr dataMgr) {
		mActivity = act;
		mDataMgr = dataMgr;
	}
	
	public void checkNPayment(TextView goldText) {
		// Stored in a field so the innermost callback can update it; a later call replaces the
		// target.
		mGoldText = goldText;
		TnkSession.requestPayForInstalls(mActivity, false, new ServiceCallback()  {  
		    public void onReturn(Context context, Object result)  {
		    	// * 포인트 인출 한다.(팝업창에서 "인출" 메시지를 보여준다) 
		    	TnkSession.queryPoint(mActivity, false, new ServiceCallback()  {  
				    public void onReturn(Context context, Object result)  {
				    	Integer point = (Integer)result; 
				    	// With zero points no withdrawal is requested, and the chain ends here.
				    	if (point > 0) // 인출할 포인트가 있다면 
				            TnkSession.withdrawPoints(mActivity, "인출", false, new ServiceCallback()  { 
				                @Override
								public  void onReturn(Context context, Object result)  { 
				                    int point = (Integer)result; 
				                    if (point > 0)  { 
				                    	// The amount is credited as-is: withdrawing 150 points
				                    	// turns 1,000 gold into 1,150, and the label is then
				                    	// redrawn from the stored value.
				                    	mDataMgr.setItem(PRItem.ITEM_GOLD, mDataMgr.getItem(PRItem.ITEM_GOLD) + point);
				                    	mGoldText.setText(PR.getMoneyComma(mDataMgr.getItem(PRItem.ITEM_GOLD)));
				                    } 
				                } 
				                @Override
								public  void onError(Context context, Throwable tb)  { 
				           
				                } 
				            }); 
				    	
				    } 

				    @Override
					public void onError(Context context, Throwable tb)  {}
				}); 
		    } 

		    @Override
			public void onError(Context context, Throwable tb)  {}
		}); 
		
	}	

}
