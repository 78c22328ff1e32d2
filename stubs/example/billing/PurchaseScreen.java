// Stand-in for the Google Play Store's purchase screen, which the buy intent of the billing stand-in
// (PlayBilling.getBuyIntent) opens: it gives at once the answer that PlayBilling put into its intent (unpaid,
// unless a test reported the purchase) and closes.
package example.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseScreen extends Activity {

    public static final String EXTRA_SKU = "example.billing.SKU";
    static final String EXTRA_RESULT_CODE = "example.billing.RESULT_CODE";
    static final String EXTRA_ANSWER = "example.billing.ANSWER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_CANCELED),
                (Intent) getIntent().getParcelableExtra(EXTRA_ANSWER));
        finish();
    }
}
