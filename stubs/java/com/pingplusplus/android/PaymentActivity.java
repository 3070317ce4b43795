// Stand-in for the Ping++ payment SDK (com.pingplusplus.android): the payment screen. It pays
// nothing: it finishes at once with RESULT_OK and pay_result "fail" (unpaid), error_msg saying
// why. Must be registered in the manifest. Written from the app's callers.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "no payment channel in this build");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
