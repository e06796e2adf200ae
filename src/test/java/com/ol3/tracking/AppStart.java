/*
 * Runs the app end to end under Robolectric and prints what the driver would see instead of
 * asserting. GpsActivity is launched without a user id, and the intent it starts is used to build
 * LoginActivity. After the login click, any truck dialog is accepted as proposed. If the login led
 * nowhere, the latest toast is printed. Otherwise the started GpsActivity is built and every row
 * of its two pages is printed.
 */
package com.ol3.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.CompanyServer;

/**
 * The host's part of the start (README): launches the app as Android would, logs in with the
 * -Duser and -Dpassword given, keeps the proposed truck and prints what GpsActivity shows. It
 * starts the server replacement on port 8080 unless one is running there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws IOException
    {
        try {
            // A successful connect means something already listens on 8080, the port of
            // NetworkParams' default address.
            new Socket("localhost", 8080).close();
        } catch (IOException e) {
            new CompanyServer(8080);
        }
        // The driver allows what the login screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.SEND_SMS);

        // A GpsActivity with no UserId is expected to start the login screen; the intent it
        // started is reused to build LoginActivity.
        GpsActivity launched = Robolectric.buildActivity(GpsActivity.class).setup().get();
        Intent next = shadowOf(launched).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(System.getProperty("user", ""));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.login_button).performClick();
        // Runs what the click queued on the main looper before the dialog is looked up.
        idle();
        AlertDialog trucks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // No showing dialog means the login failed or the user has no trucks.
        if (trucks != null && trucks.isShowing()) {
            // The checked position is the one LoginActivity preselected from the Selected flag, or
            // -1.
            int checked = trucks.getListView().getCheckedItemPosition();
            System.out.println("Truck: " + (checked < 0 ? "none" : trucks.getListView().getAdapter().getItem(checked)));
            trucks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        next = shadowOf(login).getNextStartedActivity();
        // Nothing started after login means it was refused or the server was unreachable, and the
        // toast says which.
        if (next == null) {
            System.out.println("Login screen: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        GpsActivity gps = Robolectric.buildActivity(GpsActivity.class, next).setup().get();
        idle();
        // Page 0 is MissionFragment and page 1 is ActionFragment, in the order OL3PagerAdapter
        // gives them.
        for (int page = 0; page < 2; page++) {
            ListFragment fragment = null;
            for (Fragment f : gps.getFragmentManager().getFragments())
                if ((page == 0 ? MissionFragment.class : ActionFragment.class).isInstance(f))
                    fragment = (ListFragment) f;
            System.out.println("== " + gps.getResources().getString(page == 0 ? R.string.missions : R.string.actions));
            ListAdapter adapter = fragment.getListAdapter();
            // Each row is printed as the texts of its TextViews in view order, each followed by a
            // space.
            for (int i = 0; i < adapter.getCount(); i++)
                System.out.println(texts(adapter.getView(i, null, fragment.getListView())));
        }
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view)
    {
        // A TextView ends the recursion, groups are walked depth first, and other leaf views add
        // nothing.
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        String line = "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                line += texts(((ViewGroup) view).getChildAt(i));
        return line;
    }
}
