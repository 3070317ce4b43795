// Stand-in for the Ping++ payment SDK (com.pingplusplus.android): a payment stand-in that never
// pays. createPayment opens PaymentActivity, which answers at once, through the calling
// activity's onActivityResult with REQUEST_CODE_PAYMENT, that the payment failed. No payment
// channel is reached. Written from the app's callers.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    /**
     * The request code the payment's answer comes back with.
     */
    public static final int REQUEST_CODE_PAYMENT = 31415;

    private Pingpp() {
    }

    /**
     * Starts the payment of the charge (the server's JSON order).
     */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
