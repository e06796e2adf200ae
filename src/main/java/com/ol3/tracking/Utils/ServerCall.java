package com.ol3.tracking.Utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a form to one AndroidDriver call and returns the answer, or null when the request failed.
 */
public class ServerCall extends AsyncTask<List<NameValuePair>, Void, String> {
    private final String call;

    public ServerCall(String call) {
        this.call = call;
    }

    protected String doInBackground(List<NameValuePair>... params) {
        try {
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/" + call);
            httppost.setEntity(new UrlEncodedFormEntity(params[0]));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            return JsonUtils.convertInputStreamToString(response.getEntity().getContent());
        } catch (Exception e) {
            Log.e("ServerCall", "Error posting " + call);
        }
        return null;
    }

    /**
     * Posts the form given as name, value, name, value... and waits for the answer.
     */
    public static String Post(String call, String... namesAndValues) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            nameValuePairs.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        try {
            return new ServerCall(call).execute(nameValuePairs).get();
        } catch (Exception e) {
            Log.e("ServerCall", "Error posting " + call);
        }
        return null;
    }
}
