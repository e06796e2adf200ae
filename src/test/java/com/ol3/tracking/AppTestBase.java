/*
 * Shared setup and helpers for Robolectric tests that drive GpsActivity against a CompanyServer.
 * Before each test the server starts and ServerCall posts are pointed at it. The static lists, the
 * user id and the last location are reset, because these statics outlive any one activity and
 * would otherwise carry over between tests. After each test the server stops. The helpers act for
 * the driver: they start GpsActivity, find a pager page, feed a scanned code, choose in the latest
 * dialog, read its title, set preferences and poll for the results of background posts.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ol3.tracking.Missions.Actions.ActionListContent;
import com.ol3.tracking.Missions.MissionListContent;
import com.ol3.tracking.Utils.NetworkParams;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CompanyServer;

/**
 * Each test gets a new server replacement on a free port, the app's static lists emptied and the
 * permissions that the login screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    protected CompanyServer server;

    @Before
    public void startServer() throws Exception
    {
        // ServerAddr is rebuilt from server.port(), so every ServerCall in the test reaches this
        // instance.
        server = new CompanyServer(0);
        NetworkParams.ServerAddr = "http://localhost:" + server.port();
        MissionListContent.ITEMS.clear();
        MissionListContent.ITEM_MAP.clear();
        MissionListContent.PHOTOS.clear();
        ActionListContent.ITEMS.clear();
        ActionListContent.ITEM_MAP.clear();
        GpsActivity.UserId = 0;
        // A fresh Location, so an event built in this test never carries a position from an
        // earlier one.
        TrackMeService.LastSendedLocation = new Location("gps");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.SEND_SMS);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /** GpsActivity for the user mario (Id 1), started as LoginActivity starts it. */
    protected GpsActivity startGps()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsActivity.class).putExtra("UserId", 1);
        GpsActivity activity = Robolectric.buildActivity(GpsActivity.class, intent).setup().get();
        // setup() takes the activity through its start-up callbacks; idling then runs the work
        // they posted.
        idle();
        return activity;
    }

    /** A page of the pager: MissionFragment or ActionFragment. */
    protected static <T extends ListFragment> T page(GpsActivity activity, Class<T> type)
    {
        for (Fragment fragment : activity.getFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        // Null when the pager has not created that page yet.
        return null;
    }

    /** A code read by the scanner, as its activity answers GpsActivity. */
    protected static void scan(GpsActivity activity, String contents)
    {
        Intent data = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", contents);
        // No scanner activity runs; the result goes straight to onActivityResult.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, data);
        idle();
    }

    /** Picks the option in the dialog on screen and presses Save. */
    protected static void save(String option)
    {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter options = dialog.getListView().getAdapter();
        // Every item equal to the option is clicked, so with duplicates the last one stays
        // checked. With no match nothing is checked, and Save then does nothing in
        // InitialLoadDialog.choose.
        for (int i = 0; i < options.getCount(); i++)
            if (options.getItem(i).equals(option))
                shadowOf(dialog).clickOnItem(i);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String title()
    {
        // The title of the newest dialog, e.g. a mission code followed by the reserve warning.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void setPreference(String key, Object value)
    {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // Only Boolean and String values are handled; any other type fails the String cast.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else
            editor.putString(key, (String) value);
        // commit() writes synchronously, so an activity started next reads the new value.
        editor.commit();
    }

    /** Waits up to 5 s for what a background post brings. */
    protected static void await(BooleanSupplier condition) throws InterruptedException
    {
        // 100 rounds of 50 ms give the 5 s limit. Each round idles the main looper so posted
        // results land, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
