/*
 * Opens settings from the GPS screen's menu, builds the settings activity from the started intent,
 * and checks that its three preferences have the expected defaults and choices.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase
{
    @Test
    public void menuOpensSettingsWithDefaults()
    {
        GpsActivity activity = startGps();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        PreferenceScreen screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getPreferenceScreen();
        // Exactly three preferences are expected on the screen.
        assertEquals(3, screen.getPreferenceCount());
        assertTrue(((CheckBoxPreference) screen.findPreference("show_from")).isChecked());
        assertFalse(((CheckBoxPreference) screen.findPreference("show_reserved_load")).isChecked());
        ListPreference showCode = (ListPreference) screen.findPreference("show_code");
        // The second choice of show_code stores "2" and is labelled RequestCode. This is the value
        // the mission tests set to show request codes.
        assertEquals("2", showCode.getEntryValues()[1]);
        assertEquals("RequestCode", showCode.getEntries()[1]);
    }
}
