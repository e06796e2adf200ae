/*
 * Robolectric tests of the mission list, the stop list and scanned codes. Each test adjusts the
 * server's seeded missions or the app's preferences, starts the GPS screen and takes one list
 * page. It reads rows built straight from the list adapter, so no layout pass is needed. Scanning
 * tests feed codes through scan and check the title of the page that opens, the missions known
 * locally, or the toast shown.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ol3.tracking.Missions.MissionListContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class MissionsTest extends AppTestBase
{
    /**
     * A row without that view fails with NullPointerException, because findViewById then returns
     * null.
     */
    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(android.app.ListFragment page, int position)
    {
        // A null convertView makes the adapter build a fresh row on every call, so a row read
        // after a preference change shows the new settings.
        return page.getListAdapter().getView(position, null, page.getListView());
    }

    @Test
    public void missionRowsFollowSettingsAndStatus()
    {
        // M002 is marked Loaded before the app fetches its missions, so its row should get the
        // yellow background.
        server.mission("M002").addProperty("Status", "Loaded");
        // The value "2" selects RequestCode as the code shown, so the first row reads R001.
        setPreference("show_code", "2");
        MissionFragment missions = page(startGps(), MissionFragment.class);

        assertEquals(2, missions.getListAdapter().getCount());
        View row = row(missions, 0);
        assertEquals("R001", text(row, R.id.mission_code));
        assertEquals("Via Roma 1, Milano", text(row, R.id.mission_from));
        assertEquals("Corso Francia 5, Torino", text(row, R.id.mission_to));
        assertEquals("2", text(row, R.id.mission_colli));
        assertEquals(Color.parseColor("#FFFF8D"), ((ColorDrawable) row(missions, 1).getBackground()).getColor());

        // Hiding the start address leaves no such view in the row at all. Value "3" shows another
        // code for the same mission.
        setPreference("show_from", false);
        setPreference("show_code", "3");
        row = row(missions, 0);
        assertNull(row.findViewById(R.id.mission_from));
        assertEquals("D001", text(row, R.id.mission_code));
    }

    @Test
    public void addressWithApostropheIsListed()
    {
        // The server sends apostrophes as &#39;, so this checks that the app turns them back into
        // plain text.
        server.mission("M001").getAsJsonObject("Unload").addProperty("FullAddress", "Via dell'Orto 2, Torino");
        MissionFragment missions = page(startGps(), MissionFragment.class);

        assertEquals("Via dell'Orto 2, Torino", text(row(missions, 0), R.id.mission_to));
    }

    @Test
    public void stopsListOpenStopsByOrderAndShowsAddress()
    {
        // With M001's load stop closed, only three of the four stops are listed. Each row adds its
        // type and code plus a space to the string that is checked.
        server.mission("M001").getAsJsonObject("Load").addProperty("Status", "Close");
        ActionFragment stops = page(startGps(), ActionFragment.class);

        ListAdapter adapter = stops.getListAdapter();
        String shown = "";
        for (int i = 0; i < adapter.getCount(); i++)
            shown += text(row(stops, i), R.id.action_type) + text(row(stops, i), R.id.action_code) + " ";
        assertEquals("CM002 SM001 SM002 ", shown);
        // Clicking the first stop opens its page, titled with that stop's address.
        stops.getListView().performItemClick(row(stops, 0), 0, 0);
        assertEquals("Via Milano 8, Bergamo", title());
    }

    @Test
    public void navigationButtonOpensPosition()
    {
        GpsActivity activity = startGps();
        // Registers an activity for VIEW intents with geo: data, so the navigation click has a
        // target to resolve, as a maps app would.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName maps = new ComponentName("maps", "maps.MapActivity");
        packageManager.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        packageManager.addIntentFilterForActivity(maps, filter);
        ActionFragment stops = page(activity, ActionFragment.class);

        row(stops, 0).findViewById(R.id.navigationButton).performClick();
        // The geo URI carries the stop's coordinates, with its address in brackets.
        assertEquals("geo:0,0?q=45.4642,9.19 (Via Roma 1, Milano)", shadowOf(activity).getNextStartedActivity().getData().toString());
        // The second stop's navigation button is disabled.
        assertFalse(row(stops, 1).findViewById(R.id.navigationButton).isEnabled());
    }

    @Test
    public void scanMenuStartsScanner()
    {
        GpsActivity activity = startGps();
        shadowOf(activity).clickMenuItem(R.id.scan_button);

        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // The scanner must at least accept QR codes.
        assertTrue(scanner.getStringExtra("SCAN_FORMATS").contains("QR_CODE"));
    }

    @Test
    public void scannedCodeForms()
    {
        GpsActivity activity = startGps();

        // An SMSTO code opens the mission and keeps the scanned number as its SMS number.
        scan(activity, "SMSTO:+39333:PODR001");
        assertEquals("M001", title());
        assertEquals("+39333", MissionListContent.getByCode("M001").SmsNumber);
        // Lower-case codes with a trailing dot are still matched; the server compares codes
        // without regard to case.
        scan(activity, "r002.");
        assertEquals("M002", title());
        scan(activity, "http://ol3.example/UpdateDelivery?code=c001");
        assertEquals("M001", title());

        // R003 and the G3 group are not yet in the list. Scanning them makes the server assign
        // them, and they then become known locally.
        scan(activity, "R003.");
        assertNotNull(MissionListContent.getByCode("M003"));
        scan(activity, "http://ol3.example/UPGR?CODE=G3");
        assertNotNull(MissionListContent.getByCode("M004"));
        // An unknown code gets an empty answer from the server, and the app shows its not-found
        // toast.
        scan(activity, "http://ol3.example/UPDEL?CODE=C999");
        assertEquals("Spedizione non trovata o chiusa", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupLoadSendsEventPerMission()
    {
        GpsActivity activity = startGps();
        scan(activity, "http://ol3.example/UpdateGroup?code=g1");
        assertEquals("G1", title());
        // Saving "Caricato" for group G1 sends one Loaded event for each of its two missions. The
        // server then marks each mission Loaded, and the local copy follows.
        save("Caricato");

        assertEquals(2, server.events.stream().filter(e -> e.get("Status").equals("Loaded")).count());
        assertEquals("Loaded", server.mission("M002").get("Status").getAsString());
        assertEquals("Loaded", MissionListContent.getByCode("M001").Status);
    }
}
