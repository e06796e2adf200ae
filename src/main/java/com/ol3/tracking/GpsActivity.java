/*
 * Main screen for a logged-in driver: it resolves the user from launch extras or stored
 * preferences, starts TrackMeService, shows the pages of OL3PagerAdapter, and gets a GCM
 * registration id in the background. Scan and camera results arrive in onActivityResult, which
 * matches the scanned text to a mission or mission group in MissionListContent, asks the server
 * through MissionFragment when nothing matches locally, and opens the load or unload dialog.
 * Status changes are queued as TrackingAction records with PendingAction.Add and sent with
 * PendingAction.SendAll. The static UserId, lastMission and loadAnomaly are shared with other
 * classes.
 */
package com.ol3.tracking;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ol3.tracking.Missions.Actions.ActionItem;
import com.ol3.tracking.Missions.Actions.ActionListContent;
import com.ol3.tracking.Missions.Dialogs.InitialLoadDialog;
import com.ol3.tracking.Missions.Dialogs.InitialUnloadDialog;
import com.ol3.tracking.Missions.MissionItem;
import com.ol3.tracking.Missions.MissionListContent;
import com.ol3.tracking.Missions.PhotoItem;
import com.ol3.tracking.Utils.ImageHelper;
import com.ol3.tracking.Utils.NetworkParams;
import com.ol3.tracking.Utils.TrackingEvent.PendingAction;
import com.ol3.tracking.Utils.TrackingEvent.TrackingAction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("ALL")
public class GpsActivity extends AppCompatActivity implements MissionFragment.OnFragmentInteractionListener, ActionFragment.OnFragmentInteractionListener
{

    private GoogleCloudMessaging gcm;
    /**
     * Sender id handed to gcm.register in the background task.
     */
    private String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    /**
     * Written by the background task once register succeeds; onCreate starts that task only while
     * it is null.
     */
    private String RegistrationId;

    public String smsContent, smsNumber;
    private String SelectedLevel1, SelectedGroupOption;
    public Boolean smsSend;
    /**
     * Mission code that names the photo temp file and its PhotoItem; onActivityResult resets it to
     * "" after every result, including failures.
     */
    public static String lastMission = "";
    /**
     * When true at a successful camera result, the mission named by lastMission is removed from
     * the mission and action lists.
     */
    public static Boolean loadAnomaly;
    /**
     * Current driver id; 0 means nobody is logged in and makes onCreate open LoginActivity.
     */
    public static int UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        Bundle extras = getIntent().getExtras();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        // 0 is the default and means no user was stored.
        Integer userid = sharedPref.getInt("UserId", 0);
        // Queued actions are flushed on every start, before the user is resolved.
        PendingAction.SendAll(this);

        // Without extras the stored id is used; when none is stored FromLogin is set and UserId
        // keeps its current value.
        if (extras == null)
        {
            if (userid == 0)
            {
                prefEditor.putBoolean("FromLogin", true).commit();
            }
            else
                UserId = userid;
        }
        else
        {
            if (extras.containsKey("UserId"))
            {
                UserId = extras.getInt("UserId");
            }
            // logout sets UserId to 0 and finishes, so the check below then also starts
            // LoginActivity.
            if (extras.containsKey("LOGOUT"))
            {
                prefEditor.remove("UserId");
                prefEditor.commit();
                logout();
            }
        }

        if (UserId != 0) {
            prefEditor.putInt("UserId", UserId);
            prefEditor.commit();
            // Read before being reset below, so it reflects the state from before this start.
            Boolean firstLogin = sharedPref.getBoolean("FromLogin", false);
            trackingService = new Intent(this, TrackMeService.class);
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // startService is called when the list is empty, and once for each listed service
            // whose class is not TrackMeService.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services.size() == 0)
                startService(trackingService);
            else
                for (ActivityManager.RunningServiceInfo runningServiceInfo : services)
                    if (!TrackMeService.class.getName().equals(runningServiceInfo.service.getClassName()))
                        startService(trackingService);
            if (firstLogin)
                prefEditor.putBoolean("FromLogin", false).commit();

            setContentView(R.layout.activity_gps);
            ViewPager vpPager = findViewById(R.id.pager);
            // Uses getFragmentManager rather than the support one because ActionFragment is an
            // android.app.ListFragment.
            vpPager.setAdapter(new OL3PagerAdapter(getFragmentManager(), getResources()));
            if (RegistrationId == null)
                GetOrUpdateRegId();
        }
        else
        {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing keeps Back on the login screen from returning here without a user.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The task goes to the background instead of finishing, so this activity and its static
        // state stay alive.
        moveTaskToBack(true);
    }

    public void GetOrUpdateRegId() {
        // The thread pool executor keeps this long retry loop from waiting behind other AsyncTasks
        // on the default serial executor.
        new GetGoogleId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetGoogleId extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            }
            // Allows up to four register calls: attempts with i at 3, 2 and 1 are followed by a
            // decrement, and after the attempt with i at 0 the loop breaks. The 4 second pause
            // happens only after an exception.
            int i = 3;
            while (true)
            {
                try
                {
                    // register blocks on the network, which is why it runs in doInBackground.
                    RegistrationId = gcm.register(PROJECT_NUMBER);
                }
                catch (Exception e)
                {
                    Log.e("GCM", "" + e.getMessage());
                    //Let's insist on getting id !! no registration no party !!
                    try
                    {
                        Thread.sleep(4000);
                    }
                    catch (Exception e2)
                    {
                        Log.i("GCM", e2.getMessage());
                    }
                }

                if (RegistrationId != null)
                    break;
                if (i <= 0)
                    break;
                i--;
            }

            // Only with an id does it post UserId and RegistrationId as form fields to the server;
            // the response is fetched but not read and errors are only logged.
            if (RegistrationId != null) {
                Log.i("GCM", "Registration id obtained");
                //Let's try to get user registered
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("UserId", "" + UserId));
                    nameValuePairs.add(new BasicNameValuePair("RegistrationId", RegistrationId));
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(NetworkParams.ServerAddr + "/AndroidDriver/UpdateGcmRegistrationId");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    httpclient.execute(httppost).getEntity();
                } catch (Exception e) {
                    Log.i("GCM", "" + e.getMessage());
                }
            }

            return null;
        }
    }

    private static Intent trackingService;
    /**
     * Keeps the TrackMeService instance from the binder while bound and drops it on disconnect.
     */
    private ServiceConnection GpsServiceConnection = new ServiceConnection() {
        TrackMeService m_service;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_service = ((TrackMeService.TrackMeServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_service = null; // release binding for service
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Scanner results are recognised by an intent action containing "SCAN"; the camera
            // result is handled separately below.
            if (data != null && data.getAction() != null && data.getAction().contains("SCAN")) {
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null && scanResult.getContents() != null){
                    //handle scan result
                    String qrCode = scanResult.getContents().trim();
                    // Expected form SMSTO:<number>:POD<code>; e.g. "SMSTO:3331234567:POD12345" is
                    // cut to "3331234567:POD12345" and split into number "3331234567" and code
                    // "12345". Text without ":POD" has no parts[1], and the resulting exception is
                    // caught below as "Scan Error".
                    if (qrCode.toUpperCase().startsWith("SMSTO:")) {
                        qrCode = qrCode.substring(6, qrCode.length());
                        //Format is SMSTO:<number>:POD<code>
                        String[] parts = qrCode.split(":POD");
                        String number = parts[0];
                        String code = parts[1];
                        MissionItem mission = MissionListContent.getByRequestCode(code);
                        // A local match gets the SMS number and flag and opens its dialog;
                        // otherwise the server is asked for the code and the mission list is
                        // refreshed when it exists.
                        if (mission != null) {
                            mission.SmsNumber = number;
                            mission.SmsSend = true;
                            onFragmentInteraction(mission);
                        }
                        if (mission == null) {
                            MissionItem missionItem = MissionFragment.GetMissionFromServer(UserId, code);
                            if (missionItem != null)
                                MissionFragment.UpdateMissionsList("" + UserId);
                            else
                                Toast.makeText(this, "Spedizione non trovata o chiusa", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The checks below are independent ifs, so one scan can satisfy several. Every
                    // dot is removed, so "12345." becomes "12345" and "1.2.3." becomes "123".
                    if (qrCode.toUpperCase().endsWith(".")) {
                        String qrCodeNormalized = qrCode.replace(".", "").trim();
                        MissionItem mission = MissionListContent.getByRequestCode(qrCodeNormalized);
                        if(mission != null)
                            onFragmentInteraction(mission);
                        if(mission == null) {
                            MissionItem missionItem = MissionFragment.GetMissionFromServer(UserId, qrCodeNormalized);
                            if(missionItem != null)
                                MissionFragment.UpdateMissionsList("" + UserId);
                            else
                                Toast.makeText(this, "Spedizione non trovata o chiusa", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Upper-casing and removing spaces makes the link tests case-insensitive; e.g.
                    // text ending in "?code=ab 12" becomes "...?CODE=AB12" and parts[1] is "AB12".
                    qrCode = qrCode.toUpperCase().trim().replace(" ", "");
                    if (qrCode.startsWith("HTTP") && (qrCode.contains("UPDATEDELIVERY")|| qrCode.contains("UPDEL"))) {
                        String[] parts = qrCode.split("CODE=");
                        String cryptedCode = parts[1];
                        MissionItem mission = MissionListContent.getByCryptoCode(cryptedCode);
                        if (mission != null) {
                            onFragmentInteraction(mission);
                        } else {
                            MissionItem missionItem = MissionFragment.GetCryptedMissionFromServer(UserId, cryptedCode);
                            if (missionItem != null)
                                MissionFragment.UpdateMissionsList("" + UserId);
                            else
                                Toast.makeText(this, "Spedizione non trovata o chiusa", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A group whose first mission is not Loaded opens the load dialog; a Loaded
                    // group opens the unload dialog only if every mission has the same
                    // Unload.FullAddress as the first. An unknown group is looked up on the server
                    // by mission count.
                    if (qrCode.startsWith("HTTP") && (qrCode.contains("UPDATEGROUP?CODE") || qrCode.contains("UPGR?CODE"))) {
                        String[] parts = qrCode.split("CODE=");
                        String groupCode = parts[1].trim();
                        List<MissionItem> mission = MissionListContent.getByGroupCode(groupCode);
                        if (mission.size() > 0) {
                            if(!mission.get(0).Status.equals("Loaded")) {
                                onGroupScanned(groupCode, mission.get(0).Status);
                            } else {
                                //TODO: controllare gruppo lato server
                                String destination = mission.get(0).Unload.FullAddress;
                                boolean valid = true;
                                for(MissionItem m : mission) {
                                    if(!m.Unload.FullAddress.equals(destination)) {
                                        valid = false;
                                    }
                                }
                                if (valid)
                                    onGroupScanned(groupCode, mission.get(0).Status);
                                else
                                    Toast.makeText(this, "Lettera di Vettura con destinazioni diverse", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            int nrOfMissions = MissionFragment.GetMissionGroupFromServer(UserId, groupCode);
                            if (nrOfMissions > 0)
                                MissionFragment.UpdateMissionsList("" + UserId);
                            else
                                Toast.makeText(this, "Lettera di Vettura non trovata o chiusa", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "No scan data received!", Toast.LENGTH_SHORT).show();
                }
            }

            // Request code 123 is the camera or gallery result for lastMission's photo.
            if(requestCode == 123) {// return from camera
                Log.d("ol3", "getImageFromResult, resultCode: " + resultCode);

                File tempFile = ImageHelper.getTempFile(this, GpsActivity.lastMission + ".jpg");

                if (resultCode == RESULT_OK) {
                    Uri selectedImage;
                    //see if the photo came from camera
                    boolean isCamera = (data == null || data.getData() == null || data.getData().toString().contains(tempFile.toString()));

                    if (isCamera) { // photo taken from the camera
                        selectedImage = Uri.fromFile(tempFile);

                    } else {
                        selectedImage = data.getData();
                    }
                    boolean photoAttached = false;
                    // Each PhotoItem whose code matches lastMission, ignoring case, has its first
                    // photo replaced; with no match a new item with the upper-cased code is added.
                    for (PhotoItem photoItem : MissionListContent.PHOTOS) {
                        if (photoItem.Code.toUpperCase().equals(lastMission.toUpperCase())) {
                            photoItem.Photos.set(0, selectedImage);
                            photoAttached = true;
                        }
                    }
                    if (!photoAttached) {
                        PhotoItem item = new PhotoItem(lastMission.toUpperCase());
                        item.Photos.add(selectedImage);
                        MissionListContent.PHOTOS.add(item);
                    }

                    // The mission is removed first and its Load and Unload actions after it, then
                    // both static views are redrawn.
                    if (loadAnomaly == true) {
                        MissionItem mission = MissionListContent.getByCode(lastMission);
                        MissionListContent.removeItem(mission);
                        MissionFragment.UpdateView();
                        ActionListContent.RemoveItem(mission.Load);
                        ActionListContent.RemoveItem(mission.Unload);
                        ActionFragment.UpdateView();
                    }

                    // Queued actions are sent now only with a network; otherwise they stay queued
                    // for a later SendAll.
                    if (NetworkParams.isNetworkAvailable(this))
                        PendingAction.SendAll(this);
                }
                else { // RESULT_CANCELLED OR OTHERS
                    // On cancel the most recently queued action is dropped and the mission list is
                    // refreshed for this user.
                    PendingAction.RemoveLast(this);
                    MissionFragment.UpdateMissionsList("" + UserId);
                }
            }
            // Reset on every path so a later result cannot reuse the code.
            lastMission = "";
        } catch(Exception e) {
            lastMission = "";
            // Any failure while handling a result, such as a malformed scanned code, ends here
            // with a toast.
            Toast.makeText(this, "Scan Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);
            return true;
        }

        // The stored id is removed before logout so the next start finds no user and goes to
        // login.
        if (id == R.id.action_exit) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.remove("UserId");
            prefsEdit.apply();
            logout();
            return true;
        }

        // CODE_39 is accepted here besides Data Matrix and QR; ScanAgain asks for Data Matrix and
        // QR only. The result returns through onActivityResult.
        if (id == R.id.scan_button) {
            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            List<String> formatList = new ArrayList<String>();
            formatList.add("CODE_39");
            formatList.addAll(IntentIntegrator.DATA_MATRIX_TYPES);
            formatList.addAll(IntentIntegrator.QR_CODE_TYPES);
            scanIntegrator.setDesiredBarcodeFormats(formatList);
            scanIntegrator.initiateScan();
        }

        // The scan branch has no return of its own and reaches this call.
        return super.onOptionsItemSelected(item);
    }

    public void ScanAgain(){
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        List<String> formatList = new ArrayList<String>();
        formatList.addAll(IntentIntegrator.DATA_MATRIX_TYPES);
        formatList.addAll(IntentIntegrator.QR_CODE_TYPES);
        scanIntegrator.setDesiredBarcodeFormats(formatList);
        scanIntegrator.initiateScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the mission page whenever the activity returns to the front.
        MissionFragment.UpdateView();
    }

    private void logout() {
        // The service is stopped and missions cleared before a "LogOut" action is queued and sent.
        stopService(new Intent(this, TrackMeService.class));
        MissionListContent.ITEMS.clear();
        MissionListContent.ITEM_MAP.clear();
        TrackingAction logAction = new TrackingAction();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The yyyyMMddHHmmss text is parsed as a 14-digit number and stored as a double.
        logAction.Time = Double.parseDouble(df.format(c.getTime()));
        logAction.User = UserId;
        logAction.Status = "LogOut";
        PendingAction.Add(logAction, this);
        PendingAction.SendAll(this);
        // Reset only after the LogOut action has captured the id.
        UserId = 0;
        finish();
    }

    private String[] GroupItems;
    public void onGroupScanned(final String groupCode, String groupStatus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(groupCode);

        // Only one option is offered: "Caricato" unless the group status is "Loaded", then
        // "Scaricato".
        GroupItems = new String[] { "Caricato" };
        if(groupStatus.equalsIgnoreCase("Loaded"))
            GroupItems = new String[] { "Scaricato" };

        // Cleared so pressing Save without choosing an option only dismisses the dialog.
        SelectedGroupOption = "";
        builder.setSingleChoiceItems(GroupItems, -1, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                SelectedGroupOption = GroupItems[item];
            }
        });

        builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.Save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // For each mission of the group, an action with the current time and
                // TrackMeService.LastSendedLocation is queued and the local status set, before one
                // SendAll and a list refresh.
                if(SelectedGroupOption.equals("Caricato")) {
                    List<MissionItem> mission = MissionListContent.getByGroupCode(groupCode);
                    for(MissionItem m : mission) {
                        TrackingAction action = new TrackingAction();
                        action.Code = m.Code;
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        action.Time = Double.parseDouble(df.format(c.getTime()));
                        action.Latitude = TrackMeService.LastSendedLocation.getLatitude();
                        action.Longitude = TrackMeService.LastSendedLocation.getLongitude();
                        action.Accuracy = TrackMeService.LastSendedLocation.getAccuracy();
                        action.Note = "";
                        action.User = UserId;
                        action.Status = "Loaded";
                        PendingAction.Add(action, GpsActivity.this);
                        MissionFragment.SetMissionStatus(m.Code, "Loaded");
                    }
                    PendingAction.SendAll(GpsActivity.this);
                    MissionFragment.UpdateMissionsList("" + UserId);
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Caricato", Toast.LENGTH_LONG).show();
                }

                if(SelectedGroupOption.equals("Scaricato")) {
                    List<MissionItem> mission = MissionListContent.getByGroupCode(groupCode);
                    for(MissionItem m : mission) {
                        TrackingAction action = new TrackingAction();
                        action.Code = m.Code;
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                        action.Time = Double.parseDouble(df.format(c.getTime()));
                        action.Latitude = TrackMeService.LastSendedLocation.getLatitude();
                        action.Longitude = TrackMeService.LastSendedLocation.getLongitude();
                        action.Accuracy = TrackMeService.LastSendedLocation.getAccuracy();
                        action.Note = "";
                        action.User = UserId;
                        action.Status = "Completed";
                        // Group completions are queued with IsFinal set to 0.
                        action.IsFinal = 0;
                        PendingAction.Add(action, GpsActivity.this);
                        MissionFragment.SetMissionStatus(m.Code, "Completed");
                    }
                    PendingAction.SendAll(GpsActivity.this);
                    MissionFragment.UpdateMissionsList("" + UserId);
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Scaricato", Toast.LENGTH_LONG).show();
                }
                // Also reached when no option was chosen, so Save always closes the dialog.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onFragmentInteraction(MissionItem item) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // show_code is stored as text and parsed to an int; the switch has only a default branch,
        // so code is item.Code for every value.
        Integer showCode = Integer.parseInt(sharedPref.getString("show_code", "-1"));
        Boolean showReservedLoad = sharedPref.getBoolean("show_reserved_load", false);
        String code = item.Code;
        switch (showCode) {
            default: code = item.Code;
        }
        Boolean showReserveWarning = false;
        // The reserve warning needs both the preference and at least one LoadCause entry.
        if(showReservedLoad && item.LoadCause.length > 0) {
            showReserveWarning = true;
        }
        // A Loaded mission opens the unload dialog; any other status opens the load dialog.
        if(item.Status.equals("Loaded"))
            new InitialUnloadDialog(item, UserId, this, code, false).Show();
        else
            new InitialLoadDialog(item, UserId, this, code, showReserveWarning).Show();
    }

    @Override
    public void onFragmentInteraction(ActionItem item) {
        // Tapping an action only shows a dialog titled with its address, without buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(item.FullAddress);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
