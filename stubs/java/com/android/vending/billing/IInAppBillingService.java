// Stand-in for the Play Store's in-app billing v3 service interface
// (com.android.vending.billing.IInAppBillingService, an AIDL interface). The Play Store is not
// rebuilt: a binder that is not a local Stub answers as a store without billing (unpaid).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		private static final int BILLING_UNAVAILABLE = 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
				return (IInAppBillingService) local;
			return new Unavailable(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/** A service reached through a binder that is not ours: billing unavailable, nothing owned. */
		private static class Unavailable implements IInAppBillingService {
			private final IBinder mRemote;

			Unavailable(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle bundle = new Bundle();
				bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
				return bundle;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				return BILLING_UNAVAILABLE;
			}
		}
	}
}
