/*
 * Tests the mission dialogs end to end. A tap on a mission row or a scanned code opens a dialog,
 * and the helpers choose options and answer the camera. The assertions read what the server
 * received (events, photos, mission state) and the app's static lists. The cases are a load, a
 * load anomaly under the reserve warning, an unload from an SMSTO code, a cancelled photo, and a
 * refused event or photo being sent again when GpsActivity next starts. The last case checks the
 * photo file name when there is no external cache directory.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;

import com.ol3.tracking.Missions.Actions.ActionListContent;
import com.ol3.tracking.Missions.MissionListContent;
import com.ol3.tracking.Utils.ImageHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

public class DialogsTest extends AppTestBase
{
    /**
     * The bytes written as the photo and compared with what the server stored.
     */
    private static final byte[] PHOTO = { 1, 2, 3 };

    /** Taps the mission's row; then picks each option in the dialogs that follow, with Save. */
    private static void tap(GpsActivity activity, int position, String... options)
    {
        MissionFragment missions = page(activity, MissionFragment.class);
        // Clicks the row with its own view, its position and id 0, which reaches
        // MissionFragment.onListItemClick.
        missions.getListView().performItemClick(missions.getListAdapter().getView(position, null, missions.getListView()), position, 0);
        idle();
        for (String option : options)
            save(option);
    }

    /** Answers the camera that the dialog started: a photo in the file it names, or a cancel. */
    private static void photo(GpsActivity activity, boolean taken) throws Exception
    {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The dialogs start the camera through ImageHelper, and that intent must be an image
        // capture.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        if (taken)
            Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), PHOTO);
        // 123 is the request code InitialLoadDialog.send uses. The data intent is null because the
        // photo is in the file.
        activity.onActivityResult(123, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }

    private Map<String, String> lastEvent()
    {
        // The newest event the server received; it throws when there are none.
        return server.events.get(server.events.size() - 1);
    }

    @Test
    public void loadSendsEventAndPhoto() throws Exception
    {
        GpsActivity activity = startGps();
        tap(activity, 0, "Caricato");
        photo(activity, true);

        assertEquals("Loaded", lastEvent().get("Status"));
        assertEquals("M001", lastEvent().get("Code"));
        assertArrayEquals(PHOTO, server.photos.get("M001"));
        // Besides the event and the photo, the server's copy of the mission must show its load
        // closed.
        assertEquals("Close", server.mission("M001").getAsJsonObject("Load").get("Status").getAsString());
    }

    @Test
    public void loadAnomalyTakesMissionOff() throws Exception
    {
        setPreference("show_reserved_load", true);
        GpsActivity activity = startGps();
        // Row 1 is tapped with no option yet so the title can be checked first; with
        // show_reserved_load on, it must carry the reserve warning.
        tap(activity, 1);
        assertEquals("M002 - " + activity.getString(R.string.reserve_warning), title());
        save("Anomalia");
        save("Colli mancanti");
        photo(activity, true);

        assertEquals("Anomaly", lastEvent().get("Status"));
        assertEquals("Colli mancanti", lastEvent().get("Note"));
        assertArrayEquals(PHOTO, server.photos.get("M002"));
        // After a load anomaly the mission and its action 21 are gone from the app, and the server
        // holds the mission under user 0.
        assertNull(MissionListContent.getByCode("M002"));
        assertNull(ActionListContent.getById(21));
        assertEquals(0, server.mission("M002").get("User").getAsInt());
    }

    @Test
    public void deliveryFromSmsCodeSendsSms() throws Exception
    {
        // M001 starts as Loaded on the server, the state in which this test expects the unload
        // choices.
        server.mission("M001").addProperty("Status", "Loaded");
        GpsActivity activity = startGps();
        // The SMSTO code splits into the SMS destination and text asserted below; the SMS goes out
        // before the camera is answered.
        scan(activity, "SMSTO:+39333:PODR001");
        save("Scaricato");

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+39333", sms.getDestinationAddress());
        assertEquals("PODR001", sms.getText());
        photo(activity, true);
        // The event sent with EventStatus.Delivered must arrive with Status Completed.
        assertEquals("Completed", lastEvent().get("Status"));
        assertEquals("Close", server.mission("M001").getAsJsonObject("Unload").get("Status").getAsString());
        assertArrayEquals(PHOTO, server.photos.get("M001"));
    }

    @Test
    public void cancelledPhotoSendsNothing() throws Exception
    {
        GpsActivity activity = startGps();
        tap(activity, 0, "Caricato");
        // The list shows Loaded as soon as Save is pressed, before the camera answers.
        assertEquals("Loaded", MissionListContent.getByCode("M001").Status);
        photo(activity, false);

        assertTrue(server.events.isEmpty());
        // A cancelled photo sends no event and puts the status back to Assigned.
        assertEquals("Assigned", MissionListContent.getByCode("M001").Status);
    }

    @Test
    public void refusedEventIsSentAgainAndOtherCancelKeepsIt() throws Exception
    {
        // AddEvent is listed in failing, so the load's event is not stored by the server until the
        // list is cleared.
        server.failing.add("AddEvent");
        GpsActivity activity = startGps();
        tap(activity, 0, "Caricato");
        photo(activity, true);
        assertTrue(server.events.isEmpty());

        server.failing.clear();
        tap(activity, 1, "Caricato");
        photo(activity, false);
        // A new GpsActivity sends the queue again. Exactly one event, M001's, must arrive, so the
        // refused load is kept and the cancelled second one is dropped.
        startGps();
        assertEquals(1, server.events.size());
        assertEquals("M001", lastEvent().get("Code"));
    }

    @Test
    public void refusedPhotoIsSentAgain() throws Exception
    {
        server.failing.add("AddPhoto");
        GpsActivity activity = startGps();
        tap(activity, 0, "Caricato");
        photo(activity, true);
        // A refused AddPhoto leaves no photo stored for M001.
        assertNull(server.photos.get("M001"));

        server.failing.clear();
        startGps();
        // The photo must arrive once the next GpsActivity has started.
        assertArrayEquals(PHOTO, server.photos.get("M001"));
    }

    @Test
    public void photoFileWithoutExternalStorage()
    {
        Context noStorage = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir()
            {
                return null;
            }
        };
        // Without an external cache directory the temp file is just the bare name, a relative
        // path.
        assertEquals("M001.jpg", ImageHelper.getTempFile(noStorage, "M001.jpg").getPath());
    }
}
