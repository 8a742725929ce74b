package com.melvevia.roundpay.paynear;

import com.melvevia.roundpay.R;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.miura.response.ResponseManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Remote key injection on the Bluetooth reader chosen on the POS screen ("macAddress"): the reader
 * makes a new key pair, the acquirer's key server sends the terminal's encrypted key file, which is
 * put on the reader and injected.
 */
public class RKIProcessActivity extends PaymentTransactionActivity {

    @Override
    protected String getPaymentType() {
        return getString(R.string.mpos_rki);
    }

    @Override
    protected String transact(InputStream in, OutputStream out) throws IOException, JSONException {
        ResponseManager manager = new ResponseManager(in, out);
        if (manager.C_resetDevice() && manager.C_p2peInitialize()) {
            JSONObject answer = Utils.acquirer("keys", new JSONObject().put("terminalId", manager.getTerminalInfo().getTerminalId()));
            byte[] keys = ISOUtil.hex2byte(answer.getString("keys"));
            if (manager.putFile(keys, keys.length, "keys", "p2pe-keys", ".rki") && manager.C_p2peInject()) {
                return getString(R.string.mpos_keys_injected);
            }
        }
        return getString(R.string.mpos_failed, manager.getMessage() == null ? "" : manager.getMessage().getMessage());
    }
}
