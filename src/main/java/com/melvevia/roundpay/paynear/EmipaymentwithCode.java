package com.melvevia.roundpay.paynear;

import com.melvevia.roundpay.R;

/**
 * An EMI sale under an EMI scheme's code: asks for the code, then runs as a sale whose request to
 * the acquirer carries it.
 */
public class EmipaymentwithCode extends PaymentTransactionActivity {

    @Override
    protected String getPaymentType() {
        return "EMI with code";
    }

    @Override
    protected int getInputHint() {
        return R.string.hint_emi_code;
    }

    @Override
    protected String getInputName() {
        return "emiCode";
    }
}
