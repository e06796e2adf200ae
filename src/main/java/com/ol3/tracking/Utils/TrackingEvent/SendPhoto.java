/*
 * Uploads the photo tied to one tracking action as a multipart POST to AddPhoto and returns a
 * Boolean that PendingAction.SendAll uses to keep or drop the action. The photo is looked up by
 * the action's Code in the external cache directory, where ImageHelper saves camera pictures.
 */
package com.ol3.tracking.Utils.TrackingEvent;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ol3.tracking.Utils.NetworkParams;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads the photo for an action if one exists. Returns false when offline or when the upload
 * failed; no photo gives true.
 */
class SendPhoto extends AsyncTask<TrackingAction, Void, Boolean> {

    /**
     * Used for the network check and to find the external cache directory.
     */
    private Context context;

    public SendPhoto(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(TrackingAction... trackingActions) {

        if (NetworkParams.isNetworkAvailable(context)) {

            try {

                // For a Code of A12 the file is A12.jpg in the external cache directory.
                File f = new File(context.getExternalCacheDir(), trackingActions[0].Code + ".jpg");

                if (f.exists()) {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/AddPhoto");
                    MultipartEntityBuilder mpEntity = MultipartEntityBuilder.create();

                    mpEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // The photo is sent as a single part named file.
                    mpEntity.addPart("file", new FileBody(f));

                    httppost.setEntity(mpEntity.build());
                    HttpResponse response = httpclient.execute(httppost);
                    // A status outside 2xx returns before the delete, so the photo stays for the
                    // next retry.
                    if (response.getStatusLine().getStatusCode() / 100 != 2)
                        return false;

                    // The file is deleted once the upload is taken, so a retried action sends no
                    // photo again.
                    if (!f.delete())
                        f.deleteOnExit();
                }
            } catch (Exception e) {
                // show error
                Log.e("ol3", "" + e.getMessage());
                // An exception also leaves the file in place for a retry.
                return false;
            }
        }
        else
            return false;

        return true;
    }
}
