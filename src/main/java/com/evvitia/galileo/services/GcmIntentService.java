/*
 * Turns an incoming push intent into either a direct hand-off to a registered listener or a system
 * notification, then queues the intent as JobIntentService work. The static enqueueWork reads the
 * extras, parses message_obj as JSON and, for chat pushes, the two numeric ids. If a callback is
 * set and the recipient matches the stored user subscription id, the message goes to the callback
 * and nothing else happens. Otherwise a regular GCM message produces a notification through
 * sendNotificationO on Android O and later or sendNotification before it, and the intent is
 * enqueued under JOB_ID. The callback and interlocutore id are static, set through instance
 * methods that a bound activity reaches via GcmIntentServiceBinder.
 */
package com.evvitia.galileo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvitia.galileo.R;
import com.evvitia.galileo.activities.ActChat;
import com.evvitia.galileo.activities.ActSplash;
import com.evvitia.galileo.interfaces.GcmIntentServiceCallback;
import com.evvitia.galileo.utils.Logger;
import com.evvitia.galileo.utils.Shared;

public class GcmIntentService extends JobIntentService {
    /**
     * JobIntentService needs this id to stay the same for all work queued to this service and to
     * differ from other services' job ids.
     */
    public static final int JOB_ID = 1;
    public static final int NOTIFICATION_ID = 1;

    /**
     * Only written by setInterlocutoreId and logged in enqueueWork; being static, it is shared by
     * every instance and by the static methods.
     */
    private static Integer current_activity_interlocutore_id = 0;

    /**
     * Static so the static enqueueWork can reach it; it holds one listener at a time, the last one
     * set wins, and every construction of the service resets it to null.
     */
    private static GcmIntentServiceCallback callback = null;
    private final IBinder mBinder = new GcmIntentServiceBinder();

    private Logger log;
    private static NotificationManager mNotificationManager;

    public static void enqueueWork(Context context, Intent intent)
    {
        Shared shared = new Shared(context);

        Log.i("Notifica", "enqueueWork");

        Bundle extras = intent.getExtras();

        String title    = intent.getStringExtra("title");
        String message  = intent.getStringExtra("message");

        String message_obj = intent.getStringExtra("message_obj");

        JsonParser parser = new JsonParser();
        // message_obj must hold the text of a JSON object; anything else makes getAsJsonObject
        // throw before any notification is shown.
        JsonObject message_obj_parsed = parser.parse(message_obj).getAsJsonObject();

        // Used both as the notification id and as the PendingIntent request code, so two pushes
        // with id_notification 7 replace each other's notification and the tap target gets the
        // later extras. Absent means 1; non-numeric text makes parseInt throw
        // NumberFormatException.
        int id_notification = 1;

        if (intent.getStringExtra("id_notification") != null)
            id_notification = Integer.parseInt(intent.getStringExtra("id_notification"));

        String type = "";
        int mittente_id = 0;
        int destinatario_id = 0;

        if (intent.getStringExtra("type") != null)
        {
            type = intent.getStringExtra("type");

            if (type.equals("chat"))
            {
                // Both ids stay 0 unless type is chat and the extra holds non-blank text; for
                // example a mittente_id of 42 gives 42, while an empty or all-space value leaves
                // 0.
                if (intent.hasExtra("mittente_id") && intent.getStringExtra("mittente_id") != null)
                {
                    String id = intent.getStringExtra("mittente_id");
                    if (!id.trim().equals(""))
                        mittente_id = Integer.parseInt(id);
                }

                if (intent.hasExtra("destinatario_id") && intent.getStringExtra("destinatario_id") != null)
                {
                    String id = intent.getStringExtra("destinatario_id");
                    if (!id.trim().equals(""))
                        destinatario_id = Integer.parseInt(id);
                }
            }
        }

        Log.i("Notifica", title);
        Log.i("Notifica", message);
        Log.i("Notifica", mittente_id + " mittente");
        Log.i("Notifica", destinatario_id + " destinatario");
        Log.i("Notifica", type + " type");
        Log.i("Notifica", message_obj_parsed.toString());
        Log.i("Notifica", GcmIntentService.current_activity_interlocutore_id + " current_activity_interlocutore_id");

        // An activity is listening for messages addressed to the current user: hand the message over directly
        if (callback != null && destinatario_id == shared.getUserSubscriptionId())
        {
            // Non-chat pushes keep destinatario_id at 0, so they take this path only when the
            // stored subscription id is also 0. Returning here skips both the notification and the
            // job enqueue.
            callback.onMessageReceived(mittente_id, destinatario_id, message_obj_parsed);
            return;
        }

        String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);

        // Pushes with no extras and those of the send-error or deleted types fall through to the
        // enqueue with no notification; only the regular message type is shown.
        if (!extras.isEmpty() && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                // Blocks the calling thread for about 2.5 seconds, five sleeps of 500 ms each,
                // logging every step; an interrupt is swallowed and the loop moves on.
                for (int i = 0; i < 5; i++)
                {
                    Log.i("Notifica", "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) { }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    GcmIntentService.sendNotificationO(title, message, id_notification, type, mittente_id, destinatario_id, context);
                }
                else
                {
                    GcmIntentService.sendNotification(title, message, id_notification, type, mittente_id, destinatario_id, context);
                }
            }
        }

        // Reached by every intent not handed to the callback, whether or not a notification was
        // posted.
        GcmIntentService.enqueueWork(context, GcmIntentService.class, JOB_ID, intent);

        Log.i("aaa", "aaaa GcmIntentService");
    }

    private static void sendNotificationO(String title, String message, int id_notification, String type, int mittente_id, int destinatario_id, Context context)
    {
        Shared shared = new Shared(context);
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, ActSplash.class);

        // Chat pushes addressed to the current user open ActChat with the sender as
        // interlocutore_id; chat pushes for another recipient open ActSplash with both ids; other
        // types open ActSplash with no extras.
        if (type.equals("chat"))
        {
            if (destinatario_id == shared.getUserSubscriptionId())
            {
                notificationIntent = new Intent(context, ActChat.class);
            }
            else
            {
                notificationIntent.putExtra("destinatario_id", destinatario_id);
            }

            notificationIntent.putExtra("interlocutore_id", mittente_id);
        }

        String NOTIFICATION_CHANNEL_ID = "my_channel_01";

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);

        PendingIntent pending_intent = PendingIntent.getActivity(context, id_notification, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification noti = new Notification.Builder(context)

             .setContentTitle(title)
             .setContentText(message)
             .setSmallIcon(R.mipmap.ic_launcher)
             .setChannelId(NOTIFICATION_CHANNEL_ID)
             .setAutoCancel(true)
             .setStyle(new Notification.BigTextStyle().bigText(message))
             .build();

        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.

        mNotificationManager.createNotificationChannel(notificationChannel);

        // With an empty type the notification gets no content intent, so tapping it only dismisses
        // it through auto-cancel.
        if (!type.equals(""))
        {
            noti.contentIntent = pending_intent;
        }

        mNotificationManager.notify(id_notification, noti);
    }

    private static void sendNotification(String title, String message, int id_notification, String type, int mittente_id, int destinatario_id, Context context)
    {
        Shared shared = new Shared(context);

        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, ActSplash.class);

        if (type.equals("chat"))
        {
            if (destinatario_id == shared.getUserSubscriptionId())
            {
                notificationIntent = new Intent(context, ActChat.class);
            }
            else
            {
                notificationIntent.putExtra("destinatario_id", destinatario_id);
            }

            notificationIntent.putExtra("interlocutore_id", mittente_id);
        }

        PendingIntent pending_intent = PendingIntent.getActivity(context, id_notification, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This pre-O path has no channel, so sound, vibration and lights come from DEFAULT_ALL on
        // the notification itself.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setAutoCancel(true);

        if (!type.equals(""))
        {
            mBuilder.setContentIntent(pending_intent);
        }

        mNotificationManager.notify(id_notification, mBuilder.build());
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
    }

    /**
     * Called by an activity through the binder; passing null stops direct delivery, so later
     * pushes fall back to notifications.
     */
    public void setActivityCallback(GcmIntentServiceCallback cb) {
        GcmIntentService.callback = cb;
    }

    public void setInterlocutoreId(Integer interlocutore_id) {
        GcmIntentService.current_activity_interlocutore_id = interlocutore_id;
    }

    /**
     * Hands out GcmIntentServiceBinder so a bound activity can call getService and then the setter
     * methods.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    /**
     * Each new instance clears the static callback, so a listener set earlier must be registered
     * again after the system creates the service.
     */
    public GcmIntentService()
    {
        super();
        log = new Logger("Notifica");
        GcmIntentService.callback = null;
    }

    /**
     * Returns the enclosing instance directly, which only works for clients in the same process.
     */
    public class GcmIntentServiceBinder extends Binder {
        public GcmIntentService getService() {
            return GcmIntentService.this;
        }
    }
}
