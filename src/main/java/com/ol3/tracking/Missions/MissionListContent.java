/*
 * Holds the missions in a static list with a static map by exact code, plus a separate list of
 * photos per mission code. Lookups by code, request code, group code and crypto code scan the list
 * and compare case-insensitively, so they reach missions that the case-sensitive map would miss.
 */
package com.ol3.tracking.Missions;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionListContent
{
    public static ArrayList<MissionItem> ITEMS = new ArrayList<MissionItem>();
    public static ArrayList<PhotoItem> PHOTOS = new ArrayList<PhotoItem>();

    /**
     * Missions by code.
     */
    public static Map<String, MissionItem> ITEM_MAP = new HashMap<String, MissionItem>();

    public static void addItem(MissionItem item)
    {
        ITEMS.add(item);
        ITEM_MAP.put(item.Code, item);
    }

    public static void removeItem(MissionItem item)
    {
        ITEMS.remove(item);
        ITEM_MAP.remove(item.Code);
    }

    public static MissionItem getByCode(String code)
    {
        // Returns the first match in list order, or null if none.
        for (MissionItem item : ITEMS)
        {
            if (item.Code.toUpperCase().equals(code.toUpperCase()))
            {
                return item;
            }
        }
        return null;
    }

    public static MissionItem getByRequestCode(String requestCode)
    {
        for (MissionItem item : ITEMS)
        {
            // Every mission in the list needs a non-null RequestCode for this scan; GroupCode and
            // CryptoCode are likewise required by the lookups below.
            if (item.RequestCode.toUpperCase().equals(requestCode.toUpperCase()))
            {
                return item;
            }
        }
        return null;
    }

    public static List<MissionItem> getByGroupCode(String groupCode)
    {
        List<MissionItem> result = new ArrayList<>();
        for (MissionItem item : ITEMS)
        {
            if (item.GroupCode.toUpperCase().equals(groupCode.toUpperCase()))
            {
                result.add(item);
            }
        }
        return result;
    }

    public static MissionItem getByCryptoCode(String cryptoCode)
    {
        for (MissionItem item : ITEMS)
        {
            if (item.CryptoCode.toUpperCase().equals(cryptoCode.toUpperCase()))
            {
                return item;
            }
        }
        return null;
    }

    public static void setStatusByCode(String code, String status)
    {
        for (MissionItem item : ITEMS)
        {
            // Unlike the lookups, there is no early return: every mission matching the code gets
            // the status.
            if (item.Code.toUpperCase().equals(code.toUpperCase()))
            {
                item.Status = status;
            }
        }
    }

    public static boolean SameDestination(MissionItem mission){
        for (MissionItem item : ITEMS)
        {
            // Address comparison is exact and case-sensitive; the mission itself is skipped by its
            // code, so a list holding only it gives false.
            if (item.Unload.FullAddress.equals(mission.Unload.FullAddress) && !item.Code.equals(mission.Code)) {
                return true;
            }
        }
        return false;
    }

    // photo

    public static void setPhotoByCode(String code, Uri photoUri)
    {
        for (PhotoItem item : PHOTOS)
        {
            if (item.Code.toUpperCase().equals(code.toUpperCase()))
            {
                // Only slot 0 is used: a second photo for the same code replaces the first, e.g.
                // setting u1 then u2 for "ab12" leaves PhotoItem "AB12" holding just u2.
                item.Photos.set(0, photoUri);
                return;
            }
        }
        PhotoItem item = new PhotoItem(code.toUpperCase());
        item.Photos.add(photoUri);
        PHOTOS.add(item);
    }

    public static Uri getPhotoByCode(String code)
    {
        for (PhotoItem item : PHOTOS)
        {
            if (item.Code.toUpperCase().equals(code.toUpperCase()))
            {
                return item.Photos.get(0);
            }
        }
        // Uri.EMPTY rather than null signals that the code has no photo.
        return Uri.EMPTY;
    }
}
