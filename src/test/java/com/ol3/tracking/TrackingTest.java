/*
 * Checks two ways the app reaches the server on its own. A location given to the tracking service
 * is posted as the user's position, and starting the GPS screen sends a registration id to the
 * server.
 */
package com.ol3.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingTest extends AppTestBase
{
    @Test
    public void positionReachesServer() throws Exception
    {
        // The service is started without logging in, so the user id is set directly. The server
        // then records the position under user 1.
        GpsActivity.UserId = 1;
        TrackMeService service = Robolectric.buildService(TrackMeService.class).create().startCommand(0, 1).get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.5);
        location.setLongitude(9.25);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        // The location reaches listeners registered on the service's LocationManager.
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        await(() -> server.user(1).has("Position"));
        // The server stores the posted form as strings, so coordinates are compared as text.
        assertEquals("45.5", server.user(1).getAsJsonObject("Position").get("Latitude").getAsString());
        assertEquals("9.25", server.user(1).getAsJsonObject("Position").get("Longitude").getAsString());
        assertEquals(45.5, TrackMeService.LastSendedLocation.getLatitude(), 0);
    }

    @Test
    public void registrationIdReachesServerAtStart() throws Exception
    {
        startGps();
        // The test passes once the server user has a RegistrationId, which the
        // UpdateGcmRegistrationId call sets.
        await(() -> server.user(1).has("RegistrationId"));
    }
}
