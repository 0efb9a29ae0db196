/*
 * When Firebase reports a refreshed instance token, this starts GCMRegistrationService so that the
 * new token is fetched and stored on a background worker thread.
 */
package com.welvotec.unicorn.gcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class GCMInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GCMRegistrationService.class);
        startService(intent);
    }
}
