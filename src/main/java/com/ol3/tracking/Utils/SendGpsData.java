/*
 * Posts a prepared list of form fields to the AddPosition endpoint in the background and returns
 * nothing, so the caller learns of success only through the log.
 */
package com.ol3.tracking.Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendGpsData extends AsyncTask<List<NameValuePair>, Void, Void> {


    @Override
    protected Void doInBackground(List<NameValuePair>... params) {

        try {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/AddPosition");
            // Only the first list passed to execute is sent; any further arguments are ignored.
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request
            httpclient.execute(httppost);

            // Reached only after execute returns without throwing, so each entry marks one
            // completed request with the device time.
            Log.e("GPSService", "Sended:" + new Date().toString());

        } catch (Exception e) {
            // show error
            Log.e("GPSService", "Error sending GPS data");
        }
        return null;
    }
}
