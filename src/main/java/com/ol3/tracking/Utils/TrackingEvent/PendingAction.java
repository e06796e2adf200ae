/*
 * Keeps an offline queue of tracking actions in an app-private file, one Gson JSON object per
 * line. Add appends one action; SendAll replays the queue in file order through SendEvent and
 * SendPhoto, then rewrites the file with only the failures; RemoveLast drops the newest entry.
 * Rewrites go Clear then AddAll, because AddAll only appends.
 */
package com.ol3.tracking.Utils.TrackingEvent;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class PendingAction {
    /**
     * Name of the queue file in the app's internal storage, shared by every method here.
     */
    private static String FileName = "PendingAction.json";

    public static void Add(TrackingAction action,Context context){
        Gson gson = new Gson();
        // Default Gson writes compact JSON with no line breaks, so each action fits the
        // one-record-per-line format the readers rely on.
        String s = gson.toJson(action);
        FileOutputStream fos;
        try {
            // MODE_APPEND creates the file if it is missing and otherwise writes after the
            // existing entries.
            fos = context.openFileOutput(FileName, Context.MODE_APPEND);
            BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new DataOutputStream(fos)));

            bos.write(s);
            bos.newLine();
            bos.close();

            fos.close();
        } catch(Exception e) {
            Log.e("OL3-FOS", e.getLocalizedMessage());
        }
    }

    public static void SendAll(Context context){
        Gson gson = new Gson();
        FileInputStream fis ;
        try {
            // When no file exists yet this throws and is logged, and nothing is sent.
            fis = context.openFileInput(FileName);

            BufferedReader bis = new BufferedReader(new InputStreamReader(new DataInputStream(fis)));

            String line;
            ArrayList<TrackingAction> keptActions = new ArrayList<TrackingAction>();

            while ((line = bis.readLine()) != null) {
                TrackingAction act = gson.fromJson(line,TrackingAction.class);

                // get() blocks the calling thread until the task ends, so actions go out one at a
                // time in file order.
                final Boolean result = new SendEvent(context).execute(act).get();

                // The photo is tried even when the event failed.
                final Boolean resultp = new SendPhoto(context).execute(act).get();

                // Actions whose event or photo failed are kept, in their original order.
                if (!result || !resultp)
                    keptActions.add(act);
            }

            bis.close();

            // If anything above throws, this is skipped and the file keeps every entry for the
            // next call.
            Clear(context);

            if(!keptActions.isEmpty())
                AddAll(keptActions,context);
        } catch(Exception e) {
            Log.e("OL3-FOS", e.getLocalizedMessage());
        }
    }

    /**
     * Drops the last action added, as when its photo is cancelled; the earlier ones stay queued.
     */
    public static void RemoveLast(Context context){
        Gson gson = new Gson();
        try {
            BufferedReader bis = new BufferedReader(new InputStreamReader(context.openFileInput(FileName)));

            String line;
            ArrayList<TrackingAction> keptActions = new ArrayList<TrackingAction>();

            while ((line = bis.readLine()) != null)
                keptActions.add(gson.fromJson(line, TrackingAction.class));

            bis.close();

            // On an empty queue nothing is removed and the file is rewritten empty.
            if (!keptActions.isEmpty())
                keptActions.remove(keptActions.size() - 1);

            Clear(context);
            AddAll(keptActions, context);
        } catch(Exception e) {
            Log.e("OL3-FOS", "" + e.getMessage());
        }
    }

    public static void Clear(Context context){
        FileOutputStream fos;
        try {
            // Opening without MODE_APPEND truncates the file to zero length.
            fos = context.openFileOutput(FileName, Context.MODE_PRIVATE);

            fos.close();
        } catch(Exception e) {
            Log.e("OL3-FOS", e.getLocalizedMessage());
        }
    }

    public static void AddAll(ArrayList<TrackingAction> actions, Context context) {
        FileOutputStream fos;
        try {
            // Appends, so it replaces the queue only when Clear ran first; for example, two kept
            // actions become exactly two lines.
            fos = context.openFileOutput(FileName, Context.MODE_APPEND);
            BufferedWriter bos = new BufferedWriter(new OutputStreamWriter(new DataOutputStream(fos)));

            Gson gson = new Gson();

            for (TrackingAction action : actions)
            {
                String s = gson.toJson(action);
                bos.write(s);
                bos.newLine();
            }

            bos.close();

            fos.close();
        } catch(Exception e) {
            Log.e("OL3-FOS", e.getLocalizedMessage());
        }
    }
}
