package com.melvevia.roundpay.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            try {
                // "pdus" holds one byte array per PDU, and a long SMS arrives split across
                // several: their texts are joined and the whole message is read with the last one.
                // A missing key makes the loop throw, and the outer catch ignores it.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                StringBuilder body = new StringBuilder();

                for (int i = 0; i < pdusObj.length; ++i) {

                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    body.append(currentMessage.getDisplayMessageBody());
                    if (i < pdusObj.length - 1) {
                        continue;
                    }
                    String message = body.toString();

                    Log.e("senderNum",senderNum);

                    try
                    {
                        // Only senders whose display address contains "SYSTEM" are parsed.
                        if (senderNum.contains("SYSTEM")) {

                            try
                            {
                                Log.e("In try","In try");
                                // OTP sits between "Login OTP" and "for app"
                                String[] parts = message.split("Login OTP");
                                // The limit keeps an empty tail when the message ends at "for app".
                                String[] otpParts = parts[1].split("for app", -1);
                                Log.e("message2",otpParts[1]);

                                UtilMethods.INSTANCE.getOtpMessage(otpParts[0].trim());

                            } catch (Exception e) {
                                Log.v("error", "error in Verify");
                            }
                        }
                    }
                    catch (Exception e) {
                        Log.v("error", "error in Broadcast");
                    }

                } // end for loop

            } catch (Exception e) {

            }
        }
    }
}
