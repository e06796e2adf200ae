/*
 * Shows the open load and unload steps of the current missions as a list, kept in the shared
 * static ActionListContent lists and redrawn through a static adapter. A refresh clears those
 * lists, adds each mission's Load and Unload whose Status is "Open", sorts, and notifies the
 * adapter. Taps go to the host activity, which onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package com.ol3.tracking;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ol3.tracking.Missions.Actions.ActionItem;
import com.ol3.tracking.Missions.Actions.ActionListAdapter;
import com.ol3.tracking.Missions.Actions.ActionListContent;
import com.ol3.tracking.Missions.MissionItem;
import com.ol3.tracking.Missions.MissionListContent;

public class ActionFragment extends ListFragment
{
    private OnFragmentInteractionListener mListener;
    /**
     * Static so the static SetMissionStatus and UpdateView can redraw; it holds the adapter of the
     * latest created instance and is null before any onCreate.
     */
    private static ActionListAdapter listAdapter;
    private String _userId;

    public ActionFragment() { }

    public static ActionFragment newInstance()
    {
        return new ActionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is given the shared ITEMS list, so the refresh methods only refill that list
        // and call notifyDataSetChanged instead of building a new adapter.
        listAdapter = new ActionListAdapter(getActivity(), ActionListContent.ITEMS);
        setListAdapter(listAdapter);
        ActionListContent.Sort();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        _userId = "" + GpsActivity.UserId;
        try
        {
            mListener = (OnFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void UpdateActionsList()
    {
        // Map and list are cleared together so code lookups in SetMissionStatus match the rebuilt
        // list.
        ActionListContent.ITEM_MAP.clear();
        ActionListContent.ITEMS.clear();
        for(MissionItem m : MissionListContent.ITEMS)
        {
            // A mission adds zero, one or two entries; with Load "Open" and Unload "Loaded" only
            // the Load is listed.
            if(m.Load.Status.equals("Open"))
                ActionListContent.addItem(m.Load);
            if(m.Unload.Status.equals("Open"))
                ActionListContent.addItem(m.Unload);
        }
        ActionListContent.Sort();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            UpdateActionsList();
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        // position indexes ITEMS directly, which lines up with the rows because the adapter shows
        // that same sorted list.
        mListener.onFragmentInteraction(ActionListContent.ITEMS.get(position));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener
    {
        public void onFragmentInteraction(ActionItem item);
    }

    public static void SetMissionStatus(String code, String status)
    {
        // code must be a key of ITEM_MAP; otherwise get returns null and the assignment throws
        // NullPointerException.
        ActionListContent.ITEM_MAP.get(code).Status = status;
        ActionListContent.Sort();
        listAdapter.notifyDataSetChanged();
    }

    public static void UpdateView()
    {
        ActionListContent.ITEM_MAP.clear();
        ActionListContent.ITEMS.clear();
        for(MissionItem m : MissionListContent.ITEMS)
        {
            if(m.Load.Status.equals("Open"))
                ActionListContent.addItem(m.Load);
            if(m.Unload.Status.equals("Open"))
                ActionListContent.addItem(m.Unload);
        }
        ActionListContent.Sort();
        // The null check lets this run before any fragment has been created, as GpsActivity does
        // after a photo.
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }
}
