/*
 * Takes a sale amount, runs it through AcceptSDK and reports the result. sale checks the amount,
 * shows the loader and calls AcceptSDK.pay. On success, the listener shows the payment and passes
 * its type, amount and transaction id to UtilMethods.mposresponseBijliPay. The backend's answer
 * then comes back as a GlobalBus event that is appended under the payment line. Bus registration
 * in onCreate pairs with the unregister in onDestroy.
 */
package com.melvevia.roundpay.BijiliPay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevia.roundpay.R;
import com.melvevia.roundpay.Util.ActivityActivityMessage;
import com.melvevia.roundpay.Util.GlobalBus;
import com.melvevia.roundpay.Util.UtilMethods;
import com.melvevia.roundpay.usefull.CustomLoader;

import de.evlabex.accept.sdk.AcceptSDK;
import de.evlabex.accept.sdk.ApiResult;
import de.evlabex.accept.sdk.OnRequestFinishedListener;
import de.evlabex.accept.sdk.model.Payment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

/**
 * The BijliPay terminal's menu, opened by Home once AcceptSDK accepted the terminal's login. A
 * sale of the amount entered (rupees) runs through AcceptSDK.pay; the payment the terminal makes
 * is shown, then reported to the backend (mposresponseBijliPay), whose answer is shown below it.
 * A refused payment shows the SDK's description.
 */
public class MenuActivity extends AppCompatActivity {

    EditText etAmount;
    TextView tvResult;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bijlipay_menu);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        etAmount = findViewById(R.id.et_amount);
        tvResult = findViewById(R.id.tv_result);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        loader.setCancelable(false);
        findViewById(R.id.btn_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sale();
            }
        });
        GlobalBus.getBus().register(this);
    }

    private void sale() {
        BigDecimal amount;
        try {
            amount = new BigDecimal(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Blank or non-numeric input becomes zero here, so the check below refuses it.
            amount = BigDecimal.ZERO;
        }
        // Refuses zero, negative amounts and amounts with more decimal places than Payment.SCALE
        // allows. For example, "10.555" has scale 3 and is refused whenever Payment.SCALE is below
        // 3.
        if (amount.signum() <= 0 || amount.scale() > Payment.SCALE) {
            etAmount.setError(getString(R.string.err_msg_bijlipay_amount));
            return;
        }
        loader.show();
        // Cleared first because the backend's answer is appended to this view; otherwise it would
        // follow an earlier payment's text.
        tvResult.setText("");
        AcceptSDK.pay(amount, new OnRequestFinishedListener<Payment>() {
            @Override
            public void onRequestFinished(ApiResult apiResult, Payment payment) {
                if (apiResult.isSuccess()) {
                    // toPlainString keeps the amount out of exponent form, so 1E+2 shows as "100".
                    // The same form is sent to the backend below.
                    tvResult.setText(getString(R.string.bijlipay_payment, payment.getStatus().name(),
                            payment.getTotalAmount().toPlainString(), payment.getReceiptNumber()));
                    UtilMethods.INSTANCE.mposresponseBijliPay(MenuActivity.this, payment.getTransactionType().name(),
                            payment.getTotalAmount().toPlainString(), payment.getTransactionId(), loader);
                } else {
                    // A refused payment ends the flow here, so the loader is closed on this path.
                    // On success the loader passes to the backend report instead.
                    loader.dismiss();
                    tvResult.setText(apiResult.getDescription());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityActivityMessage(ActivityActivityMessage message) {
        // Only the backend report's event is handled. Its getFrom is the tag and its getMessage
        // the text, and ThreadMode.MAIN lets the handler touch the view.
        if (message.getFrom().equals("mposresponse")) {
            tvResult.append("\n" + message.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
