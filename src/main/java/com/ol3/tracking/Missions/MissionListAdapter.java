/*
 * Renders each mission as a list row, reading show_from and show_code from the default shared
 * preferences on every getView call to choose the layout and which code to show. Rows are coloured
 * by mission status and show the unload address and the number of package entries.
 */
package com.ol3.tracking.Missions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ol3.tracking.R;

import java.util.ArrayList;

public class MissionListAdapter extends ArrayAdapter<MissionItem>
{
    private final Context context;
    private final ArrayList<MissionItem> values;

    public MissionListAdapter(Context context, ArrayList<MissionItem> values)
    {
        super(context, R.layout.fragment_mission, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MissionItem mission = values.get(position);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean showFrom = sharedPref.getBoolean("show_from", true);
        int showCode = Integer.parseInt(sharedPref.getString("show_code", "-1"));

        View rootView;
        // With show_from on, the layout with a from field is used and filled from the load
        // action's address; otherwise a layout without it is used, so only then may Load be null.
        if (showFrom) {
            rootView = inflater.inflate(R.layout.fragment_mission, parent, false);
            TextView textView = rootView.findViewById(R.id.mission_from);
            textView.setText(mission.Load.FullAddress);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_mission_no_from, parent, false);
        }

        TextView textView = rootView.findViewById(R.id.mission_code);
        // Values 1, 2 and 3 pick Code, RequestCode and DDT; the default "-1" or any other number
        // falls back to Code.
        switch (showCode) {
            case 1:
                textView.setText(mission.Code);
                break;
            case 2:
                textView.setText(mission.RequestCode);
                break;
            case 3:
                textView.setText(mission.DDT);
                break;
            default:
                textView.setText(mission.Code);
                break;

        }
        textView = rootView.findViewById(R.id.mission_colli);
        // Counts Packages entries, so a mission with two entries shows 2 whatever their ItemCount;
        // the string concatenation keeps setText from treating the int as a resource id.
        textView.setText("" + mission.Packages.size());
        textView = rootView.findViewById(R.id.mission_to);
        textView.setText(mission.Unload.FullAddress);

        // Anomaly, Completed and Loaded each get their own background; null or any other status
        // keeps the layout's default.
        if (mission.Status != null)
        {
            switch (mission.Status) {
                case "Anomaly":
                    rootView.setBackgroundColor(Color.parseColor("#F57C00"));
                    break;
                case "Completed":
                    rootView.setBackgroundColor(Color.parseColor("#AED581"));
                    break;
                case "Loaded":
                    rootView.setBackgroundColor(Color.parseColor("#FFFF8D"));
                    break;
                default:
                    break;
            }
        }

        return rootView;
    }
}
