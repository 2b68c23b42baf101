/*
 * Shows a paged chat with an operator: updateData fetches older messages from the server and
 * prepends them, pushes from the bound GcmIntentService append new ones at the bottom, and send
 * posts the typed text. The fetch response sets the shared fields interlocutore_id, chat_session
 * and serving, which send and the intro text then rely on. The service is bound in onResume and
 * unbound in onPause. Unbinding clears the service's callback and interlocutor id, so pushes reach
 * this screen only while it is in the foreground.
 */
package com.evvitia.galileo.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.ChatAdapter;
import com.evvitia.galileo.interfaces.ChatCallback;
import com.evvitia.galileo.interfaces.GcmIntentServiceCallback;
import com.evvitia.galileo.services.GcmIntentService;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.utils.ScrollListView;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

import java.util.ArrayList;
import java.util.Date;

public class ActChat extends AppActivity implements ChatCallback {

    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.list_view)
    ScrollListView list_view;
    @BindView(R.id.txt_empty)
    TextView txt_empty;
    @BindView(R.id.txt_intro)
    TextView txt_intro;
    @BindView(R.id.edt_message)
    EditText edt_message;
    @BindView(R.id.btn_send)
    ImageButton btn_send;
    @BindView(R.id.prg_send)
    ProgressBar prg_send;
    ChatAdapter adapter;

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or unbinding;
     * calls on it must check for null.
     */
    private GcmIntentService mBoundService;
    /**
     * Counterpart of the conversation: starts from the intent extra, is overwritten by each page
     * response and each incoming push, and is sent as send_to.
     */
    private int interlocutore_id = 0;
    /**
     * Session token taken from the message-list response; it stays empty until a page loads and is
     * then sent with every message.
     */
    private String chat_session = "";
    /**
     * Only onCreate sets this to false; after a server flag of 1 or any incoming push it stays
     * true.
     */
    private boolean serving = false;
    /**
     * Blocks overlapping page requests; both the success and failure callbacks clear it.
     */
    private boolean loading_page = false;

    /**
     * Becomes true as soon as bindService is called, before the connection arrives, which is why
     * mBoundService is null-checked separately.
     */
    private boolean serviceIsBound = false;
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {

            // The cast assumes the service returns its own binder type, which holds only for a
            // service in the same process.
            mBoundService = ((GcmIntentService.GcmIntentServiceBinder) service).getService();

            log.i("current_activity_interlocutore_id: " + interlocutore_id);

            // Each incoming push is appended at the end, so the newest message is last; the screen
            // switches to served mode and the intro hides.
            mBoundService.setActivityCallback(new GcmIntentServiceCallback() {
                @Override
                public void onMessageReceived(Integer interlocutore_id, Integer destinatario_id, JsonObject data) {
                    // Later sends go to whoever sent the push.
                    ActChat.this.interlocutore_id = interlocutore_id;
                    ActChat.this.serving = true;
                    adapter.insert(data, adapter.getCount());
                    adapter.notifyDataSetChanged();
                    txt_intro.setVisibility(View.GONE);
                }
            });

            log.i("onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName className) {
            mBoundService = null;
            log.i("onServiceDisconnected");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat, true);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is absent.
        interlocutore_id = getIntent().getIntExtra("interlocutore_id", 0);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new ChatAdapter(this, new ArrayList<>(), this);
        list_view.setAdapter(adapter);
        // In normal transcript mode the list follows new rows only when it is already scrolled to
        // the bottom.
        list_view.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        initScrollUpDownListener();
        // Reaching the top loads the next older page without the blocking dialog.
        list_view.setOnTopReachedListener(() -> updateData(false));

        serving = false;
        initPage(true);
    }

    public void initPage(boolean show_loading) {
        txt_empty = findViewById(R.id.txt_empty);

        updateData(show_loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        doBindService();
    }

    @Override
    protected void onPause() {
        doUnbindService();
        super.onPause();
    }

    public void updateData(boolean show_loading) {

        // A top-reached event during any running request is ignored.
        if (loading.isShown() || loading_page) return;
        loading_page = true;
        if (show_loading) {
            loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));
            // A full reload swaps in an empty adapter so the offset below restarts at 0.
            adapter = new ChatAdapter(this, new ArrayList<>(), this);
            list_view.setAdapter(adapter);
        }

        txt_empty.setVisibility(View.GONE);
        txt_intro.setVisibility(View.GONE);

        // Offset counts every row shown, including sent and pushed ones; for example, 20 loaded
        // plus 1 sent gives start 21.
        final int start = adapter.getCount();

        RequestParams params = new RequestParams();
        params.put("hash", shared.getUserHash());
        params.put("start", start);
        params.put("length", Constants.APP.PAGE_ELEMENTS);

        log.i("start " + start + " " + Constants.APP.PAGE_ELEMENTS);

        new WRequest("https://backend.example/mobile/data/read/chat.messages.php", params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject response) {
                loading_page = false;
                loading.dismiss();
                log.i(response);
                chat_session = response.get("session").getAsString();

                interlocutore_id = response.get("interlocutore_id").getAsInt();
                if (response.get("serving").getAsInt() == 1) {
                    serving = true;
                }

                // Tells the service which conversation is open, but only if the connection already
                // exists.
                if (serviceIsBound && mBoundService != null) {
                    mBoundService.setInterlocutoreId(interlocutore_id);
                }
                if (show_loading)
                    loading.dismiss();
                log.i(response);
                JsonArray data = response.get("data").getAsJsonArray();

                // older messages are prepended to the list
                for (int i = 0; i < data.size(); i++) {
                    // Inserting each item at index 0 reverses the page order: an array a, b, c
                    // ends up as c, b, a above the existing rows.
                    JsonObject chat = data.get(i).getAsJsonObject();
                    adapter.insert(chat, 0);
                    adapter.notifyDataSetChanged();
                }
                // Selects the last newly prepended row; after 20 rows are prepended, index 19 sits
                // just above the previously first message, so the view does not jump.
                list_view.setSelection(data.size() - 1);
                list_view.setVisibility(View.VISIBLE);

                // A short page means no older messages remain, so top-reached paging stops for
                // this screen.
                if (response.get("data").getAsJsonArray().size() < Constants.APP.PAGE_ELEMENTS) {
                    list_view.setOnTopReachedListener(null);
                }

                log.i(adapter.getCount() + " " + response.get("serving").getAsInt());
                // Intro states: no messages prompts the user to describe the problem, messages
                // without an operator show waiting, and served hides it.
                if (adapter.getCount() == 0) {
                    txt_intro.setVisibility(View.VISIBLE);
                    txt_intro.setText("Descrivi brevemente la problematica per iniziare la chat con un nostro opreatore");
                } else {
                    if (!serving) {
                        txt_intro.setVisibility(View.VISIBLE);
                        txt_intro.setText("In attesa di essere collegato con un nostro operatore ...");
                    } else {
                        txt_intro.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loading_page = false;
                loading.dismiss();
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, message);
            }
        });

    }

    /**
     * Keeps the date header in line with scrolling: moving down uses the last visible row, moving
     * up the first.
     */
    public void initScrollUpDownListener() {
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    log.i("scroll down");
                    if (adapter.getCount() > 0) {
                        // Index of the last visible row; with first 5 and 8 visible this is 12.
                        JsonObject chat = adapter.getItem(visibleItemCount + firstVisibleItem - 1);
                        setVisibleDay(chat);
                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    log.i("scroll up");
                    if (adapter.getCount() > 0) {
                        JsonObject chat = adapter.getItem(firstVisibleItem);
                        setVisibleDay(chat);
                    }
                }
                // Stored for the next direction test; an unchanged position updates nothing.
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Expects msg_creato_il as yyyy-MM-dd HH:mm:ss and shows it as day, month name and year,
     * replaced by a fixed word for today or yesterday.
     */
    public void setVisibleDay(JsonObject chat) {
        String date = chat.get("msg_creato_il").getAsString();
        Date d = helper.getDateInstance(date, "yyyy-MM-dd HH:mm:ss");
        log.i(d);
        String dateStr = Helper.dateFormat(date, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy");
        if (helper.isToday(d)) {
            dateStr = "Oggi";
        }
        if (helper.isYesterday(d)) {
            dateStr = "Ieri";
        }
        txt_date.setText(dateStr);
    }

    private void scrollListViewToBottom() {
        // Posting defers the selection until the list has laid out the newly appended row.
        list_view.post(new Runnable() {
            @Override
            public void run() {
                list_view.setSelection(adapter.getCount() - 1);
            }
        });
    }

    @OnClick(R.id.btn_send)
    void send() {
        String message = edt_message.getText().toString();
        // Only an exactly empty string is rejected; whitespace-only text is still sent.
        if (message.equals("")) {
            Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        } else {
            // Hiding the button while the request runs prevents a repeated send; both callbacks
            // restore it.
            btn_send.setVisibility(View.GONE);
            prg_send.setVisibility(View.VISIBLE);

            RequestParams params = new RequestParams();
            params.put("hash", shared.getUserHash());
            params.put("send_to", interlocutore_id);
            params.put("message", message);
            // Empty if no page has loaded yet.
            params.put("session", chat_session);
            params.put("type", 1);

            new WRequest("https://backend.example/mobile/data/other/save.chat.message.php", params, new WJsonResult() {
                @Override
                public void onSuccess(JsonObject response) {
                    btn_send.setVisibility(View.VISIBLE);
                    prg_send.setVisibility(View.GONE);
                    // A success value of 0 is a server rejection with a message; otherwise data
                    // holds the saved message, appended at the bottom.
                    if (response.get("success").getAsInt() == 0) {
                        dialogHelper.showAlert(DialogHelper.TYPE.WARNING, response.get("message").getAsString());
                    } else {
                        adapter.insert(response.get("data").getAsJsonObject(), adapter.getCount());
                        adapter.notifyDataSetChanged();
                        scrollListViewToBottom();
                        if (!serving) {
                            txt_intro.setVisibility(View.VISIBLE);
                            txt_intro.setText("In attesa di essere collegato con un nostro operatore ...");
                        }
                        // The input is cleared only on success, so a failed message can be resent
                        // as typed.
                        edt_message.setText("");
                    }
                }

                @Override
                public void onFailure(String message) {
                    btn_send.setVisibility(View.VISIBLE);
                    prg_send.setVisibility(View.GONE);
                    dialogHelper.showAlert(DialogHelper.TYPE.WARNING, getString(R.string.error_sending_message));
                }
            });
        }
    }

    private void doBindService() {
        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
        // mConnection.
        bindService(new Intent(this, GcmIntentService.class), mConnection, Context.BIND_AUTO_CREATE);
        log.i("doBindService");
        serviceIsBound = true;
    }

    private void doUnbindService() {
        if (serviceIsBound) {
            // the connection may not be established yet
            if (mBoundService != null) {
                // Resetting the interlocutor and callback stops the service from routing pushes to
                // this paused activity.
                mBoundService.setInterlocutoreId(0);
                mBoundService.setActivityCallback(null);
            }
            unbindService(mConnection);
            serviceIsBound = false;
            log.i("doUnbindService");
        }
    }


}
