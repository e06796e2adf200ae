package com.ol3.tracking;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The default shared preferences that the lists and GpsActivity read.
 */
public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
