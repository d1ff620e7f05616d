/*
 * Reads incoming SMS broadcasts, decodes each message part from its PDUs and looks for a
 * verification-code prefix in the body. When the prefix is found, the six characters after it are
 * trimmed. If they hold only digits or '+', they are stored in ApiEndpoints.smsVerificationCode.
 * If the verification screen's static instance exists, the code is typed into its OTP field and
 * submitted; otherwise MessageService is started.
 */
package com.privonex.health.hp.managers.messagelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SmsMessage;

import com.privonex.health.hp.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hp.managers.messagelistener.messageservice.MessageService;

import java.util.Locale;

import app.util.AppUtils;

import app.config.ApiEndpoints;

public class MessageFilterManager extends BroadcastReceiver {

    public final void extractVerificationCode(Context context, String smsSenger) {
        if (null != smsSenger && smsSenger.length() != 0) {
            String prefix = "Your ContinuousCare verification code is";
            if (smsSenger.startsWith(prefix)) {
                // replaceAll reads the prefix as a regex. Its characters are all literal, so it
                // and any later repeats are simply removed.
                smsSenger = smsSenger.replaceAll(prefix, "").trim();
                // substring(0, 6) throws if fewer than six characters remain. From onReceive, that
                // exception is caught and printed. Example: prefix + " 482913. Thanks" leaves
                // "482913. Thanks" and yields "482913".
                String value = smsSenger.substring(0, 6).trim();
                Locale locale = AppUtils.locale;
                // The class allows '+', so "12+345" also passes as a code.
                if (value.matches("[0-9+]+")) {
                    ApiEndpoints.smsVerificationCode = value;
                    if (ContinuousCareMobileNoVerification.instance != null) {
                        ContinuousCareMobileNoVerification.instance.otpInput.setText(ApiEndpoints.smsVerificationCode);
                        ContinuousCareMobileNoVerification.instance.submitOtp();
                    } else {
                        Intent myIntent = new Intent(context, MessageService.class);
                        context.startService(myIntent);
                    }
                }
            }
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            final BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // Each "pdus" element is a raw PDU byte array. Every part is checked on its
                    // own, so a code split across parts is not matched.
                    final Object pdus[] = (Object[]) bundle.get("pdus");
                    final SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        msgs[i].getOriginatingAddress();
                        extractVerificationCode(context, msgs[i].getMessageBody());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();

                }
            }
        }
    }
}
