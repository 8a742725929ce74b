package com.melvevia.roundpay.paynear;

import com.melvevia.roundpay.R;

import org.json.JSONObject;

/**
 * The status of an earlier card payment, asked of the card acquirer by the reference no. (RRN)
 * typed on the POS screen.
 */
public class TransactionStatus extends PaymentTransactionActivity {

    @Override
    protected String getPaymentType() {
        return getString(R.string.mpos_transaction_status);
    }

    @Override
    protected String result() throws Exception {
        String rrn = PaynearActivity.referanceno.getText().toString().trim();
        if (rrn.isEmpty()) {
            return getString(R.string.mpos_err_reference);
        }
        JSONObject answer = Utils.acquirer("status", new JSONObject().put("rrn", rrn));
        if (!answer.has("type")) {
            return answer.getString("message");
        }
        return getString(R.string.mpos_status, rrn, answer.getString("type"), Utils.toRupees(answer.getString("amount")),
                answer.getString("card"), answer.getString("message"));
    }
}
