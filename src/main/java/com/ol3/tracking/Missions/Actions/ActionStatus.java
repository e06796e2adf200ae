/*
 * Status strings for ActionItem.Status that ActionListAdapter switches on.
 */
package com.ol3.tracking.Missions.Actions;

public class ActionStatus
{
    public static final String Close = "Close";
    public static final String Error = "Error";
    public static final String Open = "Open";
}
