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
 * Fire-and-forget logout post. The caller gets no result, and failures are only logged.
 */
public class LogOut extends AsyncTask<List<NameValuePair>, Void, Void> {

    @Override
    protected Void doInBackground(List<NameValuePair>... params) {

        try {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/Logout");
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request. The response is neither read nor checked, so reaching
            // here only means the request completed.
            httpclient.execute(httppost);


        } catch (Exception e) {
            // show error
            Log.e("GPSService", "Error sending Logout data");
        }

        return null;
    }
}
