/*
 * Asks at start for any of the listed permissions not yet granted, then waits for the login
 * button. A login posts the user name and password to the Login call and reads the answer as a
 * user id, where 0 means refused and a failed post shows an unreachable-server toast. After a
 * login the user's trucks are loaded. With none it goes straight to GpsActivity; otherwise a
 * single-choice dialog opens with the truck marked Selected checked, and Save records the checked
 * truck before moving on. SelectedTruck is shared by the loop that fills the dialog, its item
 * listener and its Save button.
 */
package com.ol3.tracking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ol3.tracking.Utils.ServerCall;
import com.ol3.tracking.Utils.TruckService;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the driver in, lets them pick their truck, then starts GpsActivity with the UserId.
 */
public class LoginActivity extends AppCompatActivity
{
    /**
     * Location for tracking, the camera for the mission photos and SMS for the delivery messages.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.SEND_SMS };
    /**
     * Index into TruckList of the checked truck, -1 for none. It is a field because the dialog's
     * listeners read and write it after login() has returned.
     */
    private int SelectedTruck;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Only permissions not yet granted are collected, so when all are granted no request
        // appears.
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS)
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login()
    {
        // Only the user name is trimmed; the password reaches the server exactly as typed, spaces
        // included.
        String userName = ((EditText) findViewById(R.id.user_name)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        String answer = ServerCall.Post("Login", "UserName", userName, "Password", password);
        // ServerCall.Post gives null when the post failed, so an unreachable server is told apart
        // from a refusal.
        if (answer == null) {
            Toast.makeText(this, R.string.server_unreachable, Toast.LENGTH_SHORT).show();
            return;
        }
        final int userId = Integer.parseInt(answer.trim());
        // A user id of 0 is the server's refusal.
        if (userId == 0) {
            Toast.makeText(this, R.string.login_refused, Toast.LENGTH_SHORT).show();
            return;
        }

        final TruckService truckService = new TruckService(userId);
        truckService.UpdateTrucks();
        // With no trucks the picker is skipped and the tracking screen opens at once.
        if (truckService.TruckList.isEmpty()) {
            startGps(userId);
            return;
        }

        String[] descriptions = new String[truckService.TruckList.size()];
        // If no truck is marked Selected the dialog opens with nothing checked, and Save then
        // leaves the truck as it is.
        SelectedTruck = -1;
        for (int i = 0; i < descriptions.length; i++) {
            descriptions[i] = truckService.TruckList.get(i).Description;
            if (truckService.TruckList.get(i).Selected)
                SelectedTruck = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.truck);
        // Tapping an item only moves SelectedTruck; nothing is sent until Save.
        builder.setSingleChoiceItems(descriptions, SelectedTruck, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                SelectedTruck = item;
            }
        });
        builder.setPositiveButton(getString(R.string.Save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // -1 means nothing was checked, so setTruck is skipped but GpsActivity still
                // starts.
                if (SelectedTruck >= 0)
                    truckService.setTruck(truckService.TruckList.get(SelectedTruck).Id);
                dialog.dismiss();
                startGps(userId);
            }
        });
        builder.create().show();
    }

    private void startGps(int userId)
    {
        Intent intent = new Intent(this, GpsActivity.class);
        intent.putExtra("UserId", userId);
        startActivity(intent);
        // finish() takes the login screen off the back stack, so Back from GpsActivity does not
        // return to it.
        finish();
    }
}
