// Stand-in for Google Cloud Messaging, a push service that does not exist here: register
// answers a registration id made on this device, and no message is ever pushed.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

public class GoogleCloudMessaging
{
    private static GoogleCloudMessaging instance;
    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public synchronized String register(String senderId)
    {
        if (registrationId == null)
            registrationId = senderId + ":" + UUID.randomUUID();
        return registrationId;
    }
}
