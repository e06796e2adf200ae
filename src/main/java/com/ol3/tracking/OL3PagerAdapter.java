/*
 * Feeds GpsActivity's pager. Position 0 gets a new MissionFragment and any other position gets a
 * new ActionFragment, titled from the missions and actions strings.
 */
package com.ol3.tracking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;

import androidx.legacy.app.FragmentPagerAdapter;

/**
 * The two pages of GpsActivity: the missions, then their stops.
 */
public class OL3PagerAdapter extends FragmentPagerAdapter
{
    private final Resources resources;

    public OL3PagerAdapter(FragmentManager fragmentManager, Resources resources)
    {
        super(fragmentManager);
        this.resources = resources;
    }

    @Override
    public int getCount()
    {
        // The count is fixed at two; getItem and getPageTitle treat every position other than 0 as
        // the second page.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        if (position == 0)
            return MissionFragment.newInstance();
        return ActionFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return resources.getString(position == 0 ? R.string.missions : R.string.actions);
    }
}
