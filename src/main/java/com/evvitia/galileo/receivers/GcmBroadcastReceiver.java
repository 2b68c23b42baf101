/*
 * Broadcast receiver that, on every incoming intent, saves a non-empty registration_id extra as
 * the notifications_token preference and then forwards the same intent to GcmIntentService as
 * queued work.
 */
package com.evvitia.galileo.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvitia.galileo.services.GcmIntentService;
import com.evvitia.galileo.utils.Logger;

public class GcmBroadcastReceiver extends BroadcastReceiver
{
    private Logger log;

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        log = new Logger("NotiFICA");
        log.i("onReceive");

        String google_id = intent.getExtras().getString("registration_id");

        if (google_id != null && !google_id.equals(""))
        {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("notifications_token", google_id);
            // commit() writes synchronously, so the token is stored before the service work is
            // enqueued.
            edit.commit();
        }

        // setComponent changes the received intent in place and returns it, so the service gets
        // the original extras.
        ComponentName comp = new ComponentName(ctx.getPackageName(), GcmIntentService.class.getName());
        GcmIntentService.enqueueWork(ctx, intent.setComponent(comp));
    }
}
