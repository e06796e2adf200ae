/*
 * Plain data holder for one stop of a mission, with its codes, address, status, ordering key and a
 * latitude/longitude position.
 */
package com.ol3.tracking.Missions.Actions;

public class ActionItem
{
    public int Id;
    public int Order;
    public int Type;
    public String Status;
    public String RequestCode;
    public String DeliveryCode;
    public String DDT;
    public String FullAddress;
    public Position Position;
    public String Date;

    public static class Position
    {
        public double Latitude;
        public double Longitude;
        public String Precision;
    }
}
