/*
 * Runs as an IntentService that reads the current Firebase instance token, keeps it in the default
 * shared preferences under "FCMToken", and copies it onto the loaded Installation before saving
 * that. A "sentTokenToServer" flag records the outcome: it is set true after a successful save,
 * and set false when anything in the try block throws.
 */
package com.welvotec.unicorn.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvotec.unicorn.R;
import com.welvotec.unicorn.dal.models.Installation;
import com.welvotec.unicorn.utils.Logger;
import com.google.firebase.iid.FirebaseInstanceId;

// Fetches the device's push token from Firebase and stores it on the installation

public class GCMRegistrationService extends IntentService {

    public GCMRegistrationService() {
        super("GCMRegistrationService");
    }

    /**
     * The flag is written only after save returns, so a save that throws ends in the caller's
     * catch, which sets the flag to false.
     */
    private void saveToken(String pushToken) {
        Installation installation = Installation.Companion.load();
        installation.setPushToken(pushToken);
        Logger.getInstance().info("set token: " + installation.getPushToken());
        installation.save();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", true).apply();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
        getResources().getString(R.string.gcm_defaultSenderId);

        try {
            String token = instanceID.getToken();
            Logger.getInstance().info("FCM Registration Token: " + token);

            // The raw token is stored before saveToken runs, so it stays in preferences even if
            // saving the installation then fails.
            sharedPreferences.edit().putString("FCMToken", token).apply();
            saveToken(token);

        } catch (Exception e) {
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            Logger.getInstance().error("Failed to complete token refresh");
            e.printStackTrace();
        }
    }


}
