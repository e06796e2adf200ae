/*
 * Status text constants; Delivered holds the string Completed, so code matching on the value must
 * use that text.
 */
package com.ol3.tracking.Utils.TrackingEvent;

public class EventStatus {
    public static final String Delivered = "Completed";
    public static final String Anomaly = "Anomaly";
    public static final String Assigned = "Assigned";
    public static final String Started = "Started";
    public static final String Loaded = "Loaded";
}
