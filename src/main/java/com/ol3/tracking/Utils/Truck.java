/*
 * Gson target for one element of the GetTrucks JSON array.
 */
package com.ol3.tracking.Utils;

public class Truck {
    public int Id;
    public boolean Selected;
    public String Description;
}
