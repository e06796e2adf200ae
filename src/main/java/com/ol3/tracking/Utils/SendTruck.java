/*
 * Posts a user and truck choice, built by TruckService.setTruck, to the SetTruck endpoint in the
 * background. The response body is read through JsonUtils and discarded, and any failure is only
 * logged, so the caller's local selection stays as set either way.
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

class SendTruck extends AsyncTask<List<NameValuePair>, Void, Void> {
    protected Void doInBackground(List<NameValuePair>... params) {

        try {

            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/SetTruck");
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();

            InputStream stream = resEntity.getContent();
            // Reading the body consumes the response fully; its text is not used.
            JsonUtils.convertInputStreamToString(stream);

        } catch (Exception e) {
            // show error
            Log.e("TruckService", "Error sending Truck data");
        }
        return null;
    }
}
