/*
 * Robolectric tests of logging in and out. The login helper starts the app with no stored user,
 * follows the launch to the login screen, types the credentials and clicks. The tests then check
 * the outcome: a truck dialog and the GPS screen for accepted credentials, or a toast and no
 * navigation for refused ones. Logout starts from a running GPS screen and checks the server
 * event, the cleared preference and the stopped tracking service. Server state is checked with
 * await rather than asserted at once.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase
{
    /** Starts the app as Android would, with no stored user, and types on the login screen. */
    private LoginActivity login(String user, String password)
    {
        // With no stored user, building the GPS screen through setup() is expected to launch the
        // login screen at once.
        GpsActivity start = Robolectric.buildActivity(GpsActivity.class).setup().get();
        Intent loginIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Only one activity may be started from the GPS screen: a second launch would make this
        // null check fail.
        assertNull(shadowOf(start).getNextStartedActivity());
        // The login screen is built from the captured intent, so whatever the GPS screen put in it
        // reaches the login screen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // Callers inspect the activity only after this idle() call, so what the click set going
        // has run by then.
        idle();
        return activity;
    }

    @Test
    public void loginAcceptedPicksTruckAndStartsGps() throws Exception
    {
        // These credentials are accepted: the server's Login call answers the user's Id, which is
        // 1 here.
        LoginActivity activity = login("mario", "rossi");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The truck dialog lists EF456GH second and has it pre-checked, matching the Selected flag
        // the server sets for the user's current truck.
        assertEquals("EF456GH", dialog.getListView().getAdapter().getItem(1));
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Choosing AB123CD instead should move the server user's TruckId to 1.
        save("AB123CD");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GpsActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing UserId extra fail the check.
        assertEquals(1, started.getIntExtra("UserId", 0));
        assertTrue(activity.isFinishing());
        await(() -> server.user(1).get("TruckId").getAsInt() == 1);
    }

    @Test
    public void loginRefusedStays()
    {
        LoginActivity activity = login("mario", "wrong");
        // A wrong password makes the server answer "0", and the app shows its refusal text.
        assertEquals(activity.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The login screen stays open, so the user can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutReachesServerAndForgetsUser() throws Exception
    {
        GpsActivity activity = startGps();
        shadowOf(activity).clickMenuItem(R.id.action_exit);

        // Event forms hold strings only, so the user is compared as "1".
        await(() -> server.events.stream().anyMatch(e -> e.get("Status").equals("LogOut") && e.get("User").equals("1")));
        // With UserId gone, the next start goes back to the login screen, as the helper expects.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("UserId"));
        assertEquals(TrackMeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
