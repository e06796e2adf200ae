package com.ol3.tracking.Missions.Actions;

/**
 * Values of ActionItem.Type. ActionListAdapter labels Load "C" and hides it when show_from is off.
 */
public class ActionType
{
    public static final int Load = 1;
    public static final int Unload = 2;
}
