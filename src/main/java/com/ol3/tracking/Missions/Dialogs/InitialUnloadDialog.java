package com.ol3.tracking.Missions.Dialogs;

import com.ol3.tracking.GpsActivity;
import com.ol3.tracking.Missions.MissionItem;
import com.ol3.tracking.Utils.SmsHelper;
import com.ol3.tracking.Utils.TrackingEvent.EventStatus;

/**
 * Delivery of a loaded mission: "Scaricato", with the SMS of an SMSTO code, or "Anomalia" with one
 * of the mission's unload causes.
 */
public class InitialUnloadDialog extends InitialLoadDialog
{
    public InitialUnloadDialog(MissionItem item, int userId, GpsActivity activity, String code, Boolean showReserveWarning)
    {
        super(item, userId, activity, code, showReserveWarning);
    }

    @Override
    public void Show()
    {
        choose(code, new String[] { "Scaricato", "Anomalia" }, new Choice() {
            public void chosen(int which, String option) {
                if (which == 0) {
                    SmsHelper.SendSms(item, activity);
                    send(EventStatus.Delivered, "", false);
                }
                else
                    chooseCause(item.UnloadCause, false);
            }
        });
    }
}
