/*
 * Data holder for one delivery mission: its codes, load and unload actions, packages, anomaly
 * lists and status, which MissionListContent indexes and MissionListAdapter displays.
 */
package com.ol3.tracking.Missions;

import com.ol3.tracking.Missions.Actions.ActionItem;

import java.util.List;

public class MissionItem
{
    public MissionItem(int id, String code, String note, ActionItem load, ActionItem unload, List<PackageAndroid> packages)
    {
        Id = id;
        Code = code;
        Load = load;
        Unload = unload;
        Note = note;
        Packages = packages;
        SmsSend = false;
    }
    /**
     * Leaves Id at zero and Load, Unload and Packages null, which MissionListAdapter dereferences,
     * so they must be set before such a mission is listed.
     */
    public MissionItem(String code, String note)
    {
        Id = 0;
        Code = code;
        Note = note;
        Packages = null;
        SmsSend = false;
    }
    public int Id;
    public String Code;
    public String GroupCode;
    public String RequestCode;
    public String DDT;
    public ActionItem Load;
    public ActionItem Unload;
    public String[] Destinations;
    public String Note;
    public String[] RejectedAnomalies;
    public List<PackageAndroid> Packages;
    public Boolean SmsSend;
    public String SmsNumber;
    public String[] NotDeliveredAnomalies;
    public String[] ReserveAnomalies;
    public String CryptoCode;
    public AnomalyCauseAndroid[] LoadCause;
    public AnomalyCauseAndroid[] UnloadCause;
    public String Status;
    public int FollowFlow;

    /**
     * Not static, so each instance needs an enclosing MissionItem.
     */
    public class AnomalyCauseAndroid
    {
        public int Id;
        public String Description;
        public String Category;
    }
    /**
     * One package entry; the adapter shows the size of the Packages list, not the sum of
     * ItemCount.
     */
    public static class PackageAndroid
    {
        public double Weight;
        public Measures Measures;
        public Boolean Stackable;
        public int ItemCount;
    }
    public static class Measures
    {
        public double X;
        public double Y;
        public double Z;
    }
}
