/*
 * Plain record written as JSON by PendingAction and posted field by field by SendEvent; Code also
 * names the photo file.
 */
package com.ol3.tracking.Utils.TrackingEvent;

public class TrackingAction{
    public double Time;

    public double Latitude;
    public double Longitude;
    public double Accuracy;

    public String Status;

    public String Code;
    public String Note;
    public String Foto;

    public int IsFinal;

    public int User;
}
