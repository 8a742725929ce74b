package com.melvevia.roundpay.paynear;

import com.melvevia.roundpay.R;

/**
 * An EMI sale: asks for the tenure in months, then runs as a sale whose request to the acquirer
 * carries it.
 */
public class EmiPayment extends PaymentTransactionActivity {

    @Override
    protected String getPaymentType() {
        return "EMI";
    }

    @Override
    protected int getInputHint() {
        return R.string.hint_emi_tenure;
    }

    @Override
    protected String getInputName() {
        return "tenure";
    }
}
