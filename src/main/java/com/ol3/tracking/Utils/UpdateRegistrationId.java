package com.ol3.tracking.Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the GCM registration id form. No result is returned, and failures are only logged under
 * GPSService.
 */
public class UpdateRegistrationId  extends AsyncTask<List<NameValuePair>, Void, Void> {
    protected Void doInBackground(List<NameValuePair>... params) {

        try
        {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/UpdateGcmRegistrationId");
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request. The response is not read or checked; any completed
            // request counts as done.
            httpclient.execute(httppost);
        }
        catch (Exception e)
        {
            // show error
            Log.e("GPSService", "Error sending Registration data");
        }

        return null;
    }
}
