/*
 * Home screen for a logged-in user. On every resume it starts four independent requests, for
 * promotions, current line details, unpaid invoice total and news, and fills each panel as its
 * answer arrives. Every callback appends true or false to the shared web_requests_completed list.
 * A Handler-driven runnable polls that list once per second to decide when to close the loading
 * dialog. Once all four have answered, it offers a reload dialog if any failed; after 40 polls
 * without all answers it shows the same dialog, whose button restarts the round through initPage.
 */
package com.evvitia.galileo.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.NewsAdapter;
import com.evvitia.galileo.adapters.PromotionsAdapter;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.interfaces.NewsCallback;
import com.evvitia.galileo.interfaces.PromotionsCallback;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

public class ActMain extends AppActivity implements NewsCallback, PromotionsCallback {

    @BindView(R.id.viewpager_promozione) ViewPager vpa_promotions;
    @BindView(R.id.dots_indicator) DotsIndicator dotsIndicator;
    @BindView(R.id.txt_news_empty) TextView txt_news_empty;
    @BindView(R.id.rcv_news) RecyclerView rcv_news;
    @BindView(R.id.txt_name_lastname) TextView txt_name_lastname;
    @BindView(R.id.txt_account) TextView txt_account;
    @BindView(R.id.txt_line) TextView txt_line;
    @BindView(R.id.txt_downrate_mb) TextView txt_downrate_mb;
    @BindView(R.id.txt_uprate_mb) TextView txt_uprate_mb;
    @BindView(R.id.txt_plan) TextView txt_plan;
    @BindView(R.id.txt_downrate) TextView txt_downrate;
    @BindView(R.id.txt_uprate) TextView txt_uprate;
    @BindView(R.id.rel_invoices) RelativeLayout rel_fatture;
    @BindView(R.id.lin_invoices_price) LinearLayout lin_invoices_price;
    @BindView(R.id.txt_invoices_text) TextView txt_invoices_text;
    @BindView(R.id.txt_invoices_price) TextView txt_invoices_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A user who is not logged in is sent to the auth screen. finish does not end this method,
        // so the layout is still set and bound below.
        if (!shared.isUserLogged()) {
            startActivity(new Intent(this, ActAuth.class));
            this.finish();
        }

        setContentView(R.layout.activity_main, true);
        ButterKnife.bind(this);

        // Name and account type are read from the shared store only here, not on each resume.
        txt_name_lastname.setText(shared.getUserName() + " " + shared.getUserLastname());
        txt_account.setText(shared.getUserType());

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on first start and on every return, including from ActLines, so a newly chosen
        // line is reloaded.
        initPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is paused. Requests already in flight can still append to
        // their list.
        web_requests_handler.removeCallbacks(web_requests_runnable);
    }

    public void initPage() {

        loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));

        // The counter, the list and the Handler are reset before the requests start, so only this
        // round's answers are counted. The first check runs one interval, 1000 ms, later.
        web_requests_n_checks = 0;
        web_requests_completed = new ArrayList<>();
        web_requests_handler = new Handler();
        web_requests_handler.postDelayed(web_requests_runnable, web_requests_check_every);

        // There are four calls here, matching web_requests_total. With fewer calls the list never
        // reaches the total, and the round ends only at the check limit.
        updatePromotions();
        updateCpeData();
        updateInvoices();
        updateNews();
    }

    public void updatePromotions() {

        // This keeps a reference to this round's list. A late answer from an earlier round then
        // lands in that old list, not in the one a later initPage has created.
        final ArrayList<Boolean> completed = web_requests_completed;

        // A fresh, empty adapter is set on every round, so promotions from the previous round are
        // dropped before new ones arrive.
        final PromotionsAdapter promotions_adapter = new PromotionsAdapter(this, new JsonArray(), this);
        vpa_promotions.setAdapter(promotions_adapter);
        dotsIndicator.setViewPager(vpa_promotions);

        RequestParams rp = new RequestParams();
        rp.put("hash", shared.getUserHash());
        rp.put("operator", shared.getChoosenOperator());

        new WRequest("https://api.provider.example/mobile/data/read/promotions.php", rp, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {

                // The answer is counted as granted before success is checked. A reply with success
                // other than 1 still counts as true and just leaves the pager empty.
                completed.add(true);

                log.i(result);

                if (result.get("success").getAsInt() == 1) {

                    for (int i = 0; i < result.get("data").getAsJsonArray().size(); i++) {
                        JsonObject obj = result.get("data").getAsJsonArray().get(i).getAsJsonObject();
                        promotions_adapter.add(obj);
                    }

                    promotions_adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(String error) {
                completed.add(false);
            }

        });

    }

    public void updateCpeData() {

        final ArrayList<Boolean> completed = web_requests_completed;

        RequestParams rp = new RequestParams();
        rp.put("hash", shared.getUserHash());
        // This sends the current line id. A value of 0 is what btn_piani treats as a line not yet
        // activated.
        rp.put("id_cpe", shared.getCurrentCpeId());

        new WRequest("https://api.provider.example/mobile/data/read/cpe.php", rp, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {

                completed.add(true);

                if (result.get("success").getAsInt() == 1) {

                    JsonArray data_array = result.get("data").getAsJsonArray();

                    // An empty data array means no active line. The panel shows "In attivazione",
                    // "n.d." for both rates, and hides the Mb unit labels that a real line makes
                    // visible again.
                    if (data_array.size() > 0) {

                        JsonObject obj = data_array.get(0).getAsJsonObject();

                        txt_line.setText(obj.get("name").getAsString());
                        txt_plan.setText(obj.get("descr").getAsString());

                        txt_downrate.setText(helper.formatLineSpeed(obj.get("downrate").getAsInt()));
                        txt_uprate.setText(helper.formatLineSpeed(obj.get("uprate").getAsInt()));

                        txt_uprate_mb.setVisibility(View.VISIBLE);
                        txt_downrate_mb.setVisibility(View.VISIBLE);

                    } else {

                        txt_line.setText("In attivazione");
                        txt_plan.setText("Nessun piano attivo");

                        txt_downrate.setText("n.d.");
                        txt_uprate.setText("n.d.");

                        txt_uprate_mb.setVisibility(View.GONE);
                        txt_downrate_mb.setVisibility(View.GONE);

                    }

                }

            }

            @Override
            public void onFailure(String error) {
                completed.add(false);
            }
        });

    }

    public void updateInvoices() {

        final ArrayList<Boolean> completed = web_requests_completed;

        RequestParams rp = new RequestParams();
        rp.put("hash", shared.getUserHash());

        new WRequest("https://api.provider.example/mobile/data/read/invoices.to.pay.total.php", rp, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {

                completed.add(true);

                log.i("data fatture");
                log.i(result);

                // data must be an object with a float total and an integer n_invoices. The count
                // is saved to the shared store before the panel is updated.
                float total = result.get("data").getAsJsonObject().get("total").getAsFloat();
                shared.saveTotalInvoicesToPay(result.get("data").getAsJsonObject().get("n_invoices").getAsInt());

                // A total such as 12.5 turns the panel red, shows it with two decimals and makes a
                // tap open the payment intro. A total of 0 or less turns it green and hides the
                // amount row.
                if (total > 0) {

                    rel_fatture.setBackgroundResource(R.drawable.bgx_edge_red);
                    txt_invoices_text.setText("FATTURE SCADUTE");
                    txt_invoices_price.setText(helper.formatDecimal(total, 2));
                    lin_invoices_price.setVisibility(View.VISIBLE);

                    rel_fatture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(ActMain.this, ActPagamentoIntro.class);
                            startActivity(i);
                        }
                    });

                } else {

                    rel_fatture.setBackgroundResource(R.drawable.bgx_edge_green);
                    txt_invoices_text.setText("TUTTE LE FATTURE RISULTANO SALDATE");
                    txt_invoices_price.setText("");
                    lin_invoices_price.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(String error) {
                completed.add(false);
            }

        });

    }

    public void updateNews() {

        final ArrayList<Boolean> completed = web_requests_completed;

        // A new layout manager and an empty adapter are set every round, which clears the previous
        // news list.
        rcv_news.setLayoutManager(new LinearLayoutManager(ActMain.this, LinearLayoutManager.VERTICAL, false));
        final NewsAdapter news_adapter = new NewsAdapter(ActMain.this, new JsonArray(), ActMain.this);
        rcv_news.setAdapter(news_adapter);

        RequestParams rp = new RequestParams();
        rp.put("hash", shared.getUserHash());
        rp.put("operator", shared.getChoosenOperator());

        new WRequest("https://api.provider.example/mobile/data/read/news.php", rp, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {

                completed.add(true);

                log.i(result);

                if (result.get("success").getAsInt() == 1) {

                    for (int i = 0; i < result.get("data").getAsJsonArray().size(); i++) {
                        JsonObject obj = result.get("data").getAsJsonArray().get(i).getAsJsonObject();
                        news_adapter.add(obj);
                    }

                    news_adapter.notifyDataSetChanged();

                    // The empty label changes only on a successful reply. On failure, or when
                    // success is not 1, it keeps its previous visibility.
                    if (news_adapter.getItemCount() == 0) {
                        txt_news_empty.setVisibility(View.VISIBLE);
                    } else {
                        txt_news_empty.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onFailure(String error) {
                completed.add(false);
            }
        });

    }

    @Override
    public void onNewsClicked(JsonObject news_obj) {

    }

    @Override
    public void onPromotionClicked(JsonObject promot_obj) {

    }

    @OnClick(R.id.btn_piani) void piani() {

        // A current line id of 0 means no line is assigned yet. The user gets a warning and stays
        // on this screen.
        if (shared.getCurrentCpeId() == 0) {
            dialogHelper.showAlert(DialogHelper.TYPE.WARNING, "Il tuo piano è ancora in fase di attivazione. Riprova tra qualche giorno");
            return;
        }

        startActivity(new Intent(ActMain.this, ActLines.class));
    }

    @OnClick(R.id.btn_diagnostica) void btn_diagnostica() {
        Intent i = new Intent(this, ActLineTestIntro.class);
        startActivity(i);
    }

    @OnClick(R.id.btn_chat) void goToChat() {
        Intent i = new Intent(this, ActChat.class);
        startActivity(i);
    }

    // WEBREQUESTS CHECK
    Handler web_requests_handler = new Handler();
    boolean is_loading = false;
    /**
     * Each run counts one check and either ends the round or reschedules itself one interval
     * later.
     */
    Runnable web_requests_runnable = new Runnable() {
        @Override
        public void run() {

            web_requests_n_checks++;
            is_loading = true;

            log.i("runnable: " + web_requests_n_checks);

            // A list size equal to the total means every request has answered, in whatever order.
            // For example, [true, true, false, true] has size 4.
            if (web_requests_completed.size() == web_requests_total) {

                web_requests_handler.removeCallbacks(web_requests_runnable);
                int n_granted = 0;

                // Only true entries are counted. In the example above n_granted is 3, and since 3
                // != 4 the reload dialog is shown; with four true entries the loader just closes.
                for (int i = 0; i < web_requests_completed.size(); i++) {
                    if (web_requests_completed.get(i)) {
                        n_granted++;
                    }
                }

                loading.dismiss();
                log.i(n_granted + " != " + web_requests_total);

                if (n_granted != web_requests_total) {
                    dialogHelper.showCustom(R.layout.dialog_simple, false, R.drawable.ic_warning, getString(R.string.warning), getString(R.string.error_elaborazione_dati), getString(R.string.reload), "", new CustomDialogCallbackSingleButton() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();
                            initPage();
                        }
                    });
                }

                is_loading = false;
                return;

            } else if (web_requests_n_checks >= web_requests_n_max_checks) {

                // At 40 checks spaced 1000 ms apart, roughly 40 s have passed and at least one
                // request has still not answered. Its late answer is ignored by this round.
                web_requests_handler.removeCallbacks(web_requests_runnable);
                loading.dismiss();

                is_loading = false;
                dialogHelper.showCustom(R.layout.dialog_simple, false, R.drawable.ic_warning, getString(R.string.warning), getString(R.string.error_elaborazione_dati), getString(R.string.reload), "", new CustomDialogCallbackSingleButton() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        dialog.dismiss();
                        initPage();
                    }
                });

                return;

            }

            // The runnable reposts itself only when neither exit condition held, so each check
            // schedules the next.
            web_requests_handler.postDelayed(web_requests_runnable, web_requests_check_every);

        }
    };
    /**
     * Entries are appended in answer order, so an index does not identify which request produced
     * it.
     */
    ArrayList<Boolean> web_requests_completed = new ArrayList<>();
    int web_requests_total = 4; // number of requests to wait for
    int web_requests_n_checks = 0; // checks done so far
    int web_requests_n_max_checks = 40; // checks before giving up
    int web_requests_check_every = 1000; // check every milliseconds

}
