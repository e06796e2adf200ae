/*
 * Shows the user's missions in a list backed by the static MissionListContent lists and a static
 * adapter, so static methods can refresh the screen from anywhere. UpdateMissionsList replaces the
 * lists with the server's GetMissions answer and redraws, and SetMissionStatus changes one mission
 * locally and redraws. A row click hands that mission to the attached activity, which must
 * implement OnFragmentInteractionListener. The other static calls fetch a single mission, plain or
 * crypted, or a group count for a scanned code.
 */
package com.ol3.tracking;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ol3.tracking.Missions.MissionItem;
import com.ol3.tracking.Missions.MissionListAdapter;
import com.ol3.tracking.Missions.MissionListContent;
import com.ol3.tracking.Utils.ServerCall;

public class MissionFragment extends ListFragment
{
    private OnFragmentInteractionListener mListener;
    /**
     * Static so UpdateView can reach it without an instance; each onCreate replaces it with the
     * adapter of the newest fragment.
     */
    private static MissionListAdapter listAdapter;
    private String _userId;

    public MissionFragment() { }

    public static MissionFragment newInstance()
    {
        return new MissionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter wraps the shared ITEMS list itself, so clearing and refilling that list
        // changes the rows once notifyDataSetChanged runs.
        listAdapter = new MissionListAdapter(getActivity(), MissionListContent.ITEMS);
        setListAdapter(listAdapter);
        // onAttach runs before onCreate, so _userId is already set here.
        UpdateMissionsList(_userId);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept as a string because the server call takes string values, e.g. user 1 becomes "1".
        _userId = "" + GpsActivity.UserId;
        try
        {
            mListener = (OnFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {
            // Rethrown with a message naming the activity that lacks the listener.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        // mListener is null after onDetach, so clicks that arrive then are ignored.
        if (mListener != null)
            mListener.onFragmentInteraction(MissionListContent.ITEMS.get(position));
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener
    {
        public void onFragmentInteraction(MissionItem item);
    }

    /**
     * Reloads the user's missions from the server. A failed request keeps the current list.
     */
    public static void UpdateMissionsList(String userId)
    {
        String jsonres = ServerCall.Post("GetMissions", "userid", userId);
        if (jsonres == null)
            return;

        Gson gson = new Gson();
        // The list and the map are cleared together so they stay in step. Each element of the JSON
        // array is then bound to a MissionItem by Gson and handed to addItem.
        MissionListContent.ITEMS.clear();
        MissionListContent.ITEM_MAP.clear();
        for (JsonElement obj : JsonParser.parseString(jsonres).getAsJsonArray())
            MissionListContent.addItem(gson.fromJson(obj, MissionItem.class));
        UpdateView();
    }

    /**
     * Redraws both lists; before the pages exist it only refills the stops.
     */
    public static void UpdateView()
    {
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
        ActionFragment.UpdateView();
    }

    public static void SetMissionStatus(String code, String status)
    {
        MissionListContent.setStatusByCode(code, status);
        UpdateView();
    }

    public static MissionItem GetMissionFromServer(int userId, String code)
    {
        // Both fetchers differ only in the server call; toMission turns a failed or blank answer
        // into null.
        return toMission(ServerCall.Post("GetMission", "userid", "" + userId, "code", code));
    }

    public static MissionItem GetCryptedMissionFromServer(int userId, String code)
    {
        return toMission(ServerCall.Post("GetCryptedMission", "userid", "" + userId, "code", code));
    }

    /**
     * The number of missions of the group now assigned to the user; 0 when none or on a failure.
     */
    public static int GetMissionGroupFromServer(int userId, String code)
    {
        String count = ServerCall.Post("GetMissionGroup", "userid", "" + userId, "code", code);
        // A failed post gives null, which counts as zero, as does a blank answer.
        if (count == null || count.trim().isEmpty())
            return 0;
        return Integer.parseInt(count.trim());
    }

    private static MissionItem toMission(String jsonres)
    {
        if (jsonres == null || jsonres.trim().isEmpty())
            return null;
        // The answer is parsed to a JSON tree first and then bound to MissionItem.
        return new Gson().fromJson(JsonParser.parseString(jsonres), MissionItem.class);
    }
}
