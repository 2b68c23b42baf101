/*
 * Shows the user's invoices in a list that loads one page at a time from a server, and opens the
 * payment screen for one chosen invoice. onCreate calls updateData with restart set, which
 * installs a fresh empty adapter. Each call asks for the rows that start at the adapter's current
 * count. The list's bottom-reached listener calls updateData again to append the next page. Paging
 * stops once a page comes back shorter than the page size, and selecting an invoice through the
 * adapter callback starts the payment activity.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.InvoicesAdapter;
import com.evvitia.galileo.interfaces.InvoiceCallback;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.utils.ScrollListView;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

import java.util.ArrayList;

public class ActInvoices extends AppActivity implements InvoiceCallback {

    @BindView(R.id.txt_empty) TextView txt_empty;
    @BindView(R.id.list_view) ScrollListView list_view;

    InvoicesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices, true);
        ButterKnife.bind(this);

        updateData(true, true);
    }

    /**
     * restart throws away the loaded rows by building a new adapter, and it arms paging again. The
     * early return while the loading indicator is visible keeps a second bottom-reached event from
     * sending a request for the same offset.
     */
    public void updateData(final boolean restart, final boolean show_loading) {
        if(loading.isShown())
            return;

        if(show_loading) loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));
        txt_empty.setVisibility(View.GONE);

        if(restart) {
            list_view.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                    log.i("onBottomReached");
                    updateData(false, true);
                }
            });

            adapter = new InvoicesAdapter(this, new JsonArray(), InvoicesAdapter.TYPES.PAY_SINGLE, this);
            list_view.setAdapter(adapter);
        }

        // The offset is the number of rows already loaded. With a page size of 20, the first call
        // sends start 0 and the call after one full page sends start 20.
        int start = adapter.getCount();

        RequestParams params = new RequestParams();
        params.put("hash", shared.getUserHash());
        params.put("start", start);
        params.put("length", Constants.APP.PAGE_ELEMENTS);
        new WRequest("https://app.provider.example/mobile/data/read/invoices.php", params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {
                loading.dismiss();
                log.i(result);

                if (show_loading) loading.dismiss();

                // Only an empty first page shows the empty-state text. An empty later page appends
                // nothing and leaves the list as it was.
                if (restart && result.get("data").getAsJsonArray().size() == 0) {
                    list_view.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                    return;
                }

                log.i(result);

                JsonObject json_object_row;
                for (int i = 0; i < result.get("data").getAsJsonArray().size(); i++) {
                    json_object_row = result.get("data").getAsJsonArray().get(i).getAsJsonObject();
                    adapter.add(json_object_row);
                }
                adapter.notifyDataSetChanged();

                list_view.setVisibility(View.VISIBLE);
                // A page shorter than the page size means there are no more rows, so the listener
                // is removed and scrolling sends no more requests. A page of exactly the page size
                // keeps the listener, so one more request may come back empty.
                if (result.get("data").getAsJsonArray().size() < Constants.APP.PAGE_ELEMENTS) {
                    list_view.setOnBottomReachedListener(null);
                }
            }

            @Override
            public void onFailure(String result) {
                loading.dismiss();
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, result);
            }
        });
    }

    @Override
    public void onInvoiceSelected(JsonObject invoice) {
        // The payment screen gets this invoice's price as the total and a list that holds only its
        // id.
        float single_total = invoice.get("price").getAsFloat();
        ArrayList<Integer> invoices = new ArrayList<>();
        invoices.add(invoice.get("id").getAsInt());

        Intent i = new Intent(this, ActPagamento.class);
        i.putExtra("total", single_total);
        i.putIntegerArrayListExtra("invoices_ids", invoices);
        startActivity(i);
    }
}
