/*
 * Photo URIs for one mission code; MissionListContent uses only the first entry.
 */
package com.ol3.tracking.Missions;

import android.net.Uri;

import java.util.ArrayList;

public class PhotoItem
{
    public PhotoItem(String code)
    {
        Code = code;
        Photos = new ArrayList<Uri>();
    }
    public String Code;
    public ArrayList<Uri> Photos;
}
