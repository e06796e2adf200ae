/*
 * Keeps a user's list of trucks in memory: UpdateTrucks replaces it from the server, and setTruck
 * marks one truck as selected and reports the choice. UpdateTrucks has to run first, since
 * setTruck only acts on trucks already in TruckList.
 */
package com.ol3.tracking.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TruckService {

    public List<Truck> TruckList = new ArrayList<Truck>();

    public String UserId;

    public TruckService(int userid) {
        // The id is kept as text, so 42 becomes "42", ready for the form fields.
        UserId = "" + userid;
    }


    public void setTruck(int truckid) {
        // Every non-matching truck is cleared, so an unknown id leaves none selected and sends
        // nothing; each matching entry sends its own request.
        for (Truck t : TruckList) {
            if (t.Id == truckid) {
                t.Selected = true;

                // Send the selected truck to the server
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", UserId));
                nameValuePairs.add(new BasicNameValuePair("truckid", "" + truckid));
                new SendTruck().execute(nameValuePairs);
            }
            else
                t.Selected = false;
        }
    }

    public void UpdateTrucks() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userid", UserId));

        try {
            // get() blocks the caller until GetTrucks finishes.
            String jsonres = new GetTrucks().execute(nameValuePairs).get();

            // The request failed; keep the current list
            if (jsonres == null)
                return;

            Gson gson = new Gson();

            JsonArray array = new JsonParser().parse(jsonres).getAsJsonArray();

            // The list is cleared only after parsing succeeded, so a body that fails to parse
            // leaves the old trucks untouched.
            TruckList.clear();

            for (JsonElement obj : array) {
                TruckList.add(gson.fromJson(obj, Truck.class));
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
