/*
 * Posts the given form fields to the server's GetTrucks endpoint on a background thread and hands
 * back the response body as text, or null when anything in the request or read throws.
 * TruckService waits on this result and treats null as a failed request.
 */
package com.ol3.tracking.Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class GetTrucks extends AsyncTask<List<NameValuePair>, Void, String> {
    protected String doInBackground(List<NameValuePair>... params) {

        String returnString = null;
        try {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/GetTrucks");
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            InputStream stream = resEntity.getContent();

            // The whole body is read into one string; JsonUtils also closes the stream.
            returnString = JsonUtils.convertInputStreamToString(stream);


        } catch (Exception e) {
            Log.e("TruckService", "Error sending Truck data");
        }
        // Only a read that finished without an exception leaves this non-null.
        return returnString;
    }
}
