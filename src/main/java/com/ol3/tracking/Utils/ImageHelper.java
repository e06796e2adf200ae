/*
 * Builds a camera intent that writes its picture to a named file in the app's external cache
 * directory, the same directory SendPhoto reads photos from.
 */
package com.ol3.tracking.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImageHelper {
    public static Intent getPickImageIntent(Context context,String foto_name) {
        Intent takePhoto = new Intent("android.media.action.IMAGE_CAPTURE");
        takePhoto.putExtra("return-data", true);
        // EXTRA_OUTPUT gives the camera a file URI, so the full image is written to that file
        // rather than returned in the result intent.
        takePhoto.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(context, foto_name)));
        return takePhoto;
    }

    public static File getTempFile(Context context, String foto_name) {
        File f = new File(context.getExternalCacheDir(), foto_name);
        // Makes sure the cache directory exists before the camera writes; without external
        // storage there is none.
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        return f;
    }
}
