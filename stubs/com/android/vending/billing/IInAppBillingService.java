/* Stand-in for Play billing: no Play store here, so nothing is paid unless a test sets IabHelper.testAnswersPaid. */
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {
    abstract class Stub {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** Null for a binder that is no billing service, as a bind with no Play store gives. */
        public static IInAppBillingService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }
    }
}
