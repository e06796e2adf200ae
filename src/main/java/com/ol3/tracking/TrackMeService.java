/*
 * Runs as a bound service that registers for GPS updates when created and unregisters when
 * destroyed. Each update is posted in the background through SendGpsData with GpsActivity's user
 * id, the coordinates, the accuracy and the phone's current time. The update is then stored in the
 * static LastSendedLocation that the mission dialogs read.
 */
package com.ol3.tracking;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ol3.tracking.Utils.SendGpsData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends each new GPS position of the logged-in user to the server.
 */
public class TrackMeService extends Service implements LocationListener
{
    /**
     * The last position sent; a Location with no fix before the first one.
     */
    public static Location LastSendedLocation = new Location(LocationManager.GPS_PROVIDER);

    /**
     * Returned by onBind; clients call getService on it to reach this instance.
     */
    private final IBinder binder = new TrackMeServiceBinder();
    private LocationManager locationManager;

    public class TrackMeServiceBinder extends Binder
    {
        public TrackMeService getService()
        {
            return TrackMeService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try
        {
            // Asks for GPS updates at least 10000 ms and 10 m apart, with this service as the
            // listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
        }
        catch (SecurityException e)
        {
            // Without the location permission the service still runs but gets no positions, so
            // LastSendedLocation keeps its starting value.
            Log.e("GPSService", "Location permission refused");
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("UserId", "" + GpsActivity.UserId));
        nameValuePairs.add(new BasicNameValuePair("Latitude", "" + location.getLatitude()));
        nameValuePairs.add(new BasicNameValuePair("Longitude", "" + location.getLongitude()));
        nameValuePairs.add(new BasicNameValuePair("Accuracy", "" + location.getAccuracy()));
        // Time is the phone's clock at sending, formatted yyyyMMddHHmmss, not the time of the fix.
        nameValuePairs.add(new BasicNameValuePair("Time", df.format(Calendar.getInstance().getTime())));
        new SendGpsData().execute(nameValuePairs);
        // This is set as soon as the post is started, not after it succeeds.
        LastSendedLocation = location;
    }
}
