/*
 * Renders each action of a list as a row, reading from the default shared preferences on every
 * getView call which code to show and whether load actions appear. A row's navigation button
 * carries the action Id as its tag. onClick looks that Id up in ActionListContent and opens a map
 * app at the action's coordinates, so every listed action must also be registered there.
 */
package com.ol3.tracking.Missions.Actions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.ol3.tracking.R;

import java.util.ArrayList;

public class ActionListAdapter extends ArrayAdapter<ActionItem>
        implements View.OnClickListener
{
    private final Context context;
    private final ArrayList<ActionItem> values;

    public ActionListAdapter(Context context, ArrayList<ActionItem> values)
    {
        super(context, R.layout.fragment_mission, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActionItem action = values.get(position);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean showFrom = sharedPref.getBoolean("show_from", true);
        // show_code is stored as a string, and Integer.parseInt throws on a non-numeric value; the
        // default "-1", like any value other than 1, 2 or 3, falls through to the delivery code.
        int showCode = Integer.parseInt(sharedPref.getString("show_code", "-1"));

        View rootView;
        // With show_from off, load actions get an empty placeholder View, so positions still
        // match values.
        if (!showFrom && action.Type == ActionType.Load) {
            return new View(context);
        } else {
            rootView = inflater.inflate(R.layout.fragment_action, parent, false);
        }

        TextView textView = rootView.findViewById(R.id.action_code);
        switch (showCode) {
            case 1:
                textView.setText(action.DeliveryCode);
                break;
            case 2:
                textView.setText(action.RequestCode);
                break;
            case 3:
                textView.setText(action.DDT);
                break;
            default:
                textView.setText(action.DeliveryCode);
                break;

        }

        textView = rootView.findViewById(R.id.action_address);
        textView.setText(action.FullAddress);
        textView = rootView.findViewById(R.id.action_type);
        // "C" for a load and "S" for every other type.
        textView.setText(action.Type == ActionType.Load ? "C" : "S");

        CircleButton circleButton = rootView.findViewById(R.id.navigationButton);

        // A latitude of exactly zero is treated as having no position: the button is disabled and
        // greyed, and gets no tag or listener.
        if (action.Position.Latitude == 0 ) {
            circleButton.setEnabled(false);
            circleButton.setColor(Color.GRAY);
        }
        else {
            // The boxed Id is read back by onClick to find this action.
            circleButton.setTag(new Integer(action.Id));
            circleButton.setOnClickListener(this);
        }

        // Status strings match ActionStatus; Close and Error rows get their own background, while
        // Open, any other value or null keep the layout's default.
        if (action.Status != null) {
            switch (action.Status) {
                case "Close":
                    rootView.setBackgroundColor(Color.parseColor("#AED581"));
                    break;
                case "Error":
                    rootView.setBackgroundColor(Color.parseColor("#FFFF8D"));
                    break;
                default:
                    break;
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        ActionItem action = ActionListContent.getById((Integer) v.getTag());
        // For latitude 45.1, longitude 9.2 and address "Depot A" the URI is geo:0,0?q=45.1,9.2
        // (Depot A), a coordinate query labelled with the address.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + action.Position.Latitude + "," + action.Position.Longitude + " (" + action.FullAddress + ")"));
        // The intent is started only when some installed app can handle it; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
