/*
 * Takes the driver through one or two single-choice dialogs for one mission. Show offers the first
 * choice and chooseCause offers the anomaly causes, both through choose. The outcome reaches send,
 * which builds a TrackingAction from the current time and the last position TrackMeService sent,
 * queues it through PendingAction, updates the mission's status in the list and starts the camera
 * with request code 123. send also leaves the mission code and the anomaly flag in static
 * GpsActivity fields for the camera result. InitialUnloadDialog reuses choose, chooseCause and
 * send with its own first choice.
 */
package com.ol3.tracking.Missions.Dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ol3.tracking.GpsActivity;
import com.ol3.tracking.MissionFragment;
import com.ol3.tracking.Missions.MissionItem;
import com.ol3.tracking.R;
import com.ol3.tracking.TrackMeService;
import com.ol3.tracking.Utils.ImageHelper;
import com.ol3.tracking.Utils.TrackingEvent.EventStatus;
import com.ol3.tracking.Utils.TrackingEvent.PendingAction;
import com.ol3.tracking.Utils.TrackingEvent.TrackingAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Load of a mission: "Caricato", or "Anomalia" with one of the mission's load causes. The event is
 * queued and the camera started; GpsActivity.onActivityResult sends the queue with the photo.
 */
public class InitialLoadDialog
{
    protected final MissionItem item;
    protected final int userId;
    protected final GpsActivity activity;
    protected final String code;
    /**
     * When true, the first dialog's title gets the reserve warning appended.
     */
    private final Boolean showReserveWarning;
    /**
     * Index checked in the open dialog, or -1 for none. The item listener and Save share it, and
     * each choose call resets it.
     */
    private int selected;

    public InitialLoadDialog(MissionItem item, int userId, GpsActivity activity, String code, Boolean showReserveWarning)
    {
        this.item = item;
        this.userId = userId;
        this.activity = activity;
        this.code = code;
        this.showReserveWarning = showReserveWarning;
    }

    public void Show()
    {
        String title = code;
        // For example, code M002 gives the title "M002 - " followed by the reserve_warning text.
        if (showReserveWarning)
            title = code + " - " + activity.getString(R.string.reserve_warning);
        choose(title, new String[] { "Caricato", "Anomalia" }, new Choice() {
            public void chosen(int which, String option) {
                // Option 0 is the plain load. The other option leads to the load causes, flagged
                // as a load anomaly.
                if (which == 0)
                    send(EventStatus.Loaded, "", false);
                else
                    chooseCause(item.LoadCause, true);
            }
        });
    }

    protected interface Choice
    {
        void chosen(int which, String option);
    }

    /**
     * A single-choice dialog with Cancel / Save; Save with no choice does nothing.
     */
    protected void choose(String title, final String[] options, final Choice choice)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        selected = -1;
        // Nothing is checked at first, so the driver must tap an option before Save does anything.
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selected = which;
            }
        });
        builder.setNegativeButton(activity.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(activity.getString(R.string.Save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The dialog closes before the callback runs, so the callback can open the next
                // dialog, such as the cause list.
                dialog.dismiss();
                if (selected >= 0)
                    choice.chosen(selected, options[selected]);
            }
        });
        builder.create().show();
    }

    protected void chooseCause(MissionItem.AnomalyCauseAndroid[] causes, final boolean isLoadAnomaly)
    {
        // The descriptions line up with the causes by index, so the note sent is the Description
        // of the cause at the chosen position.
        String[] descriptions = new String[causes.length];
        for (int i = 0; i < causes.length; i++)
            descriptions[i] = causes[i].Description;
        choose(code, descriptions, new Choice() {
            public void chosen(int which, String option) {
                send(EventStatus.Anomaly, option, isLoadAnomaly);
            }
        });
    }

    /**
     * Queues the event, sets the mission's Status and takes the photo that goes with it.
     */
    protected void send(String status, String note, boolean isLoadAnomaly)
    {
        TrackingAction action = new TrackingAction();
        action.Code = item.Code;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The time becomes the 14 digits yyyyMMddHHmmss read as a number; they stay below 2^53, so
        // the double holds them exactly.
        action.Time = Double.parseDouble(df.format(c.getTime()));
        // The position is the last one TrackMeService sent, not a fresh fix.
        action.Latitude = TrackMeService.LastSendedLocation.getLatitude();
        action.Longitude = TrackMeService.LastSendedLocation.getLongitude();
        action.Accuracy = TrackMeService.LastSendedLocation.getAccuracy();
        action.Note = note;
        action.User = userId;
        action.Status = status;
        // The event is queued first, then the mission's status changes on screen at once, before
        // the photo exists.
        PendingAction.Add(action, activity);
        MissionFragment.SetMissionStatus(item.Code, status);

        // These are static fields because the camera result arrives in
        // GpsActivity.onActivityResult, not in this object.
        GpsActivity.lastMission = item.Code;
        GpsActivity.loadAnomaly = isLoadAnomaly;
        // 123 is the request code the camera result is matched on, and the photo file is named
        // after the mission code, e.g. M001.jpg.
        activity.startActivityForResult(ImageHelper.getPickImageIntent(activity, item.Code + ".jpg"), 123);
    }
}
