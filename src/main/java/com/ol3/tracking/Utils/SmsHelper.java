/*
 * Sends one SMS for a mission when its SmsSend flag is set, and shows a toast if sending throws.
 */
package com.ol3.tracking.Utils;

import android.content.Context;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.ol3.tracking.Missions.MissionItem;

public class SmsHelper {
    public static void SendSms(MissionItem task, final Context c)
    {
        try {
            if (task.SmsSend) {
                SmsManager smsManager = SmsManager.getDefault();
                // For a RequestCode of 1234 the text is POD1234; no sent or delivery intents are
                // given, so nothing reports the outcome.
                smsManager.sendTextMessage(task.SmsNumber, null, "POD" + task.RequestCode, null, null);
            }
        } catch (Exception e) {
            Toast.makeText(c, "SMS Non Inviato", Toast.LENGTH_SHORT).show();
        }
    }
}
