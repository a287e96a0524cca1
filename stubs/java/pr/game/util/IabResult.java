// Stand-in for the in-app billing helper's IabResult (pr.game.util, the old v3 helper API):
// a billing response code (0 = OK) and its message.
package pr.game.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
