/*
 * Turns one TrackingAction into form fields for the server and returns a Boolean that
 * PendingAction.SendAll waits on to decide whether the action stays queued. The network check runs
 * first, so an offline device gives false without building a request.
 */
package com.ol3.tracking.Utils.TrackingEvent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ol3.tracking.Utils.JsonUtils;
import com.ol3.tracking.Utils.NetworkParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts one action to AddEvent. True means the server took it; false means offline, an error
 * status or an exception.
 */
class SendEvent extends AsyncTask<TrackingAction, Void, Boolean> {

    /**
     * Used only for the network check.
     */
    private Context context;

    public SendEvent(Context context) {
        this.context = context;
    }

    protected Boolean doInBackground(TrackingAction... actions) {

        try {

            // When this reports no network, control skips to the final return false.
            if (NetworkParams.isNetworkAvailable(context))
            {
                //post object
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Only actions[0] is sent. Numbers go through string concatenation, so a Time of
                // 1.4e12 is sent as 1.4E12 and a Latitude of 45.5 as 45.5.
                nameValuePairs.add(new BasicNameValuePair("Time", "" + actions[0].Time));
                nameValuePairs.add(new BasicNameValuePair("Latitude", "" + actions[0].Latitude));
                nameValuePairs.add(new BasicNameValuePair("Longitude", "" + actions[0].Longitude));
                nameValuePairs.add(new BasicNameValuePair("Accuracy", "" + actions[0].Accuracy));
                // A null Code, Status or Note is sent as the text null, not left empty.
                nameValuePairs.add(new BasicNameValuePair("Code", actions[0].Code + ""));
                nameValuePairs.add(new BasicNameValuePair("Status", actions[0].Status + ""));
                nameValuePairs.add(new BasicNameValuePair("Note", actions[0].Note + ""));
                nameValuePairs.add(new BasicNameValuePair("User", "" + actions[0].User));
                nameValuePairs.add(new BasicNameValuePair("IsFinal", "" + actions[0].IsFinal));

                // Create a new HttpClient and Post Header
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/AddEvent");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();

                InputStream stream = resEntity.getContent();
                // The body is read fully and ignored. For example, status 201 gives 201 / 100 = 2
                // and counts as sent, while 404 gives 4 and does not.
                JsonUtils.convertInputStreamToString(stream);

                // Only a success status counts as sent; any other keeps the action queued.
                return response.getStatusLine().getStatusCode() / 100 == 2;
            }
        }
        catch (Exception e) {
            // Any exception falls through to return false, which keeps the action queued.
            Log.e("EventService", "Error sending event data");
        }

        return false;
    }
}
