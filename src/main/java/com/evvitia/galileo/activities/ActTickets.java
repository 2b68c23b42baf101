/*
 * Shows the user's support tickets as a list that loads one page at a time and grows as the user
 * scrolls to its bottom. Each resume reloads from the first page. Each page is requested with the
 * list's current size as its offset, so the adapter's count is the paging cursor. The bottom
 * listener is removed once a page comes back short, which ends paging. Tapping a ticket shows its
 * description in a dialog, and the two buttons open the new-ticket and chat screens.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.TicketsAdapter;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.interfaces.TicketsCallback;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.utils.ScrollListView;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

public class ActTickets extends AppActivity implements TicketsCallback {

    @BindView(R.id.txt_empty)
    TextView txt_empty;
    @BindView(R.id.list_view)
    ScrollListView list_view;
    /**
     * Holds every row loaded so far; it is replaced with an empty one on each restart, and its
     * count is the next request's start offset.
     */
    TicketsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tickets, true);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // also after a new ticket has been saved
        updateData(true, true);
    }

    public void updateData(boolean restart, boolean show_loading) {

        // While a request is pending the adapter's count has not grown yet, so a second call would
        // ask for the same offset again and append the page twice.
        if (loading.isShown()) return;
        if (show_loading)
            loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));

        txt_empty.setVisibility(View.GONE);

        // A new empty adapter makes the start below 0 and drops the rows of the previous load; the
        // listener is installed again because a short last page may have removed it.
        if (restart) {
            list_view.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                    updateData(false, true);
                }
            });
            adapter = new TicketsAdapter(this, new JsonArray(), this);
            list_view.setAdapter(adapter);
        }

        RequestParams params = new RequestParams();
        params.put("hash", shared.getUserHash());
        // Offset equals rows already shown: 0 on restart, then 10, 20 and so on, since a page
        // holds PAGE_ELEMENTS rows.
        params.put("start", adapter.getCount());
        params.put("length", Constants.APP.PAGE_ELEMENTS);

        new WRequest("https://portal.example/mobile/data/read/tickets.php", params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject response) {
                loading.dismiss();
                JsonArray data = response.get("data").getAsJsonArray();
                // An empty page only means "no tickets" on the first load; an empty later page
                // falls through and just ends paging.
                if (restart && data.size() == 0) {
                    list_view.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        adapter.add(data.get(i).getAsJsonObject());
                    }
                    adapter.notifyDataSetChanged();
                    list_view.setVisibility(View.VISIBLE);

                    // A short page is the last one. With 23 tickets the pages hold 10, 10 and 3,
                    // and the 3 removes the listener. With exactly 20 a third request returns 0,
                    // which also removes it.
                    if (data.size() < Constants.APP.PAGE_ELEMENTS) {
                        list_view.setOnBottomReachedListener(null);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loading.dismiss();
                // On failure the listener stays, so reaching the bottom again asks for the same
                // page again.
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, message);
            }
        });
    }

    @Override
    public void onTicketClicked(JsonObject ticket) {
        dialogHelper.showCustom(R.layout.dialog_simple, true, R.drawable.ic_info, ticket.get("title").getAsString(), ticket.get("description").getAsString(), getString(R.string.ok), "",
                (CustomDialogCallbackSingleButton) dialog -> dialog.dismiss());
    }

    @OnClick(R.id.btn_ticket_add)
    void addTicket() {
        startActivity(new Intent(this, ActTicketsNew.class));
    }

    @OnClick(R.id.btn_chat)
    void goToChat() {
        startActivity(new Intent(this, ActChat.class));
    }
}
