// Stand-in for the Tnk reward SDK's ServiceCallback (com.tnkfactory.ad): the answer to a TnkSession request.
package com.tnkfactory.ad;

import android.content.Context;

public abstract class ServiceCallback {
	public abstract void onReturn(Context context, Object result);

	public void onError(Context context, Throwable error) {
	}
}
