/*
 * Tests the chat screen and the push receiver. They cover loading the conversation, sending,
 * messages pushed while the chat is open, loading older messages at the top, and the notifications
 * that pushes raise. openChat binds GcmIntentService by hand because Robolectric gives a bound
 * service's binder only when the test registers it. Pushes are built as the intents the platform
 * would deliver and passed straight to GcmBroadcastReceiver.onReceive. Each test logs in first, so
 * the requests carry a user hash.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.evvitia.galileo.activities.ActChat;
import com.evvitia.galileo.activities.ActSplash;
import com.evvitia.galileo.receivers.GcmBroadcastReceiver;
import com.evvitia.galileo.services.GcmIntentService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the chat with its binding to GcmIntentService given as the system would; returns its message list. */
    private ActivityController<ActChat> openChat() {
        // Without this registration ActChat's bindService would never connect, so pushes could not
        // reach the open chat.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GcmIntentService.class), new GcmIntentService().onBind(null));
        ActivityController<ActChat> chat = Robolectric.buildActivity(ActChat.class).setup();
        // The first page has arrived once the loading dialog is gone.
        waitUntil(() -> !chat.get().loading.isShown());
        return chat;
    }

    private static String message(ListView list, int position) {
        return ((JsonObject) list.getAdapter().getItem(position)).get("msg_testo").getAsString();
    }

    /**
     * Builds a receive intent with the extras the receiver reads: a JSON message object, the type,
     * and sender 7 with the given recipient. Tests add more extras to it.
     */
    private static Intent push(String type, String to, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_tipo", 2);
        msg.addProperty("msg_testo", text);
        msg.addProperty("msg_creato_il", "2026-12-04 10:00:00");
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Assistenza").putExtra("message", text)
                .putExtra("message_obj", msg.toString()).putExtra("type", type).putExtra("mittente_id", "7").putExtra("destinatario_id", to);
    }

    @Test
    public void chatShowsTheConversationSendsAndReceivesLive() {
        login(1, "mario.rossi", "galileo1");
        ActivityController<ActChat> controller = openChat();
        ActChat chat = controller.get();
        ListView list = chat.findViewById(R.id.list_view);
        // The first load holds one page of 10, with the newest message last.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Il tecnico passerà giovedì", message(list, 9));
        // The date header is filled after the list, so the test waits for it.
        waitUntil(() -> !text(chat, R.id.txt_date).isEmpty());
        assertEquals("03 dicembre 2026", text(chat, R.id.txt_date));

        // An empty message is refused locally with a toast.
        click(chat.findViewById(R.id.btn_send));
        assertEquals(chat.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());

        type(chat, R.id.edt_message, "Grazie, a giovedì");
        click(chat.findViewById(R.id.btn_send));
        // A sent message is appended as the 11th row once the server accepts it, and the input is
        // cleared.
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("Grazie, a giovedì", message(list, 10));
        assertEquals("", text(chat, R.id.edt_message));

        // A chat push for this conversation is appended at once while the chat is open, making 12
        // rows with no further request.
        new GcmBroadcastReceiver().onReceive(app, push("chat", "101", "Prego, buona giornata"));
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Prego, buona giornata", message(list, 11));
        controller.pause();
    }

    @Test
    public void reachingTheTopOfTheChatLoadsTheOlderMessages() {
        login(1, "mario.rossi", "galileo1");
        ActivityController<ActChat> controller = openChat();
        ListView list = controller.get().findViewById(R.id.list_view);
        // Scrolling to the first row fires the top listener, which loads the older page.
        list.setSelection(0);
        // Asks for the older page a second time while the first request is still pending. The
        // count must settle at 12, one older page of 2 messages, and not grow when a duplicate
        // answer arrives.
        controller.get().updateData(false); // the top is reached again before the older page has come
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // Keeps the looper running for one more second so that any late second answer would have
        // been added before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Buongiorno, la linea è lenta da ieri sera", message(list, 0));
        controller.pause();
    }

    @Test
    public void pushesSaveTheTokenOrNotifyOpeningTheChatOrTheApp() {
        login(1, "mario.rossi", "galileo1");
        GcmBroadcastReceiver receiver = new GcmBroadcastReceiver();
        // A push that carries a registration id stores it as the notification token.
        receiver.onReceive(app, push("", "", "").putExtra("registration_id", "tok-42").putExtra("message_type", "deleted_messages"));
        assertEquals("tok-42", shared.getNotificationToken());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push raises a notification under its own id_notification value. A chat push opens
        // ActChat with the sender's id as the other party, and a news push opens the launcher.
        receiver.onReceive(app, push("chat", "101", "Il tecnico è in arrivo").putExtra("id_notification", "5"));
        receiver.onReceive(app, push("news", "", "Nuova offerta").putExtra("id_notification", "6"));
        receiver.onReceive(app, push("chat", "101", "Sono l'amministrazione").putExtra("id_notification", "7").putExtra("mittente_id", "8"));
        Notification chat = shadowOf(notifications).getNotification(5);
        assertEquals("Il tecnico è in arrivo", shadowOf(chat).getContentText());
        Intent opens = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(ActChat.class.getName(), opens.getComponent().getClassName());
        assertEquals(7, opens.getIntExtra("interlocutore_id", 0));
        // The same chat push with sender 8 instead of 7 carries 8, so the id comes from the push,
        // not from a fixed value.
        assertEquals(8, shadowOf(shadowOf(notifications).getNotification(7).contentIntent).getSavedIntent().getIntExtra("interlocutore_id", 0));
        assertEquals(ActSplash.class.getName(), shadowOf(shadowOf(notifications).getNotification(6).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
