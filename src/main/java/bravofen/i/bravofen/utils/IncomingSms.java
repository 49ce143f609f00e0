/*
 * Receives broadcast SMS data and rebuilds each message from its raw PDU. It drops the first three
 * characters of the sender and compares the rest with a fixed id. On a match it passes the message
 * body to OtpActivity.otpActivity.recivedSms.
 */
package bravofen.i.bravofen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import bravofen.i.bravofen.OtpActivity;

public class IncomingSms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String msg_from=msgs[i].getDisplayOriginatingAddress();
                    // A sender "XY-ABCDEF" is compared as "ABCDEF". A sender shorter than three
                    // characters throws into the outer catch, which silently skips the remaining
                    // messages.
                    msg_from=msg_from.substring(3);
                    String msgBody = msgs[i].getDisplayMessageBody();
                    // Only failures in the comparison or the callback land here; they are printed
                    // and the loop moves on to the next message.
                    try{
                        if(msg_from.equals("FUTMUM"))
                        {
                            OtpActivity.otpActivity.recivedSms(msgBody);
                        }

                    }catch(Exception e){ e.printStackTrace(); }
                }
            } catch(Exception e){}
        }

    }
}
