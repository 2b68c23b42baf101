/*
 * Lists the user's documents in pages, appending the next page whenever the list is scrolled to
 * its bottom. Tapping a document opens a dialog that emails that document to an address, prefilled
 * with the user's email, together with the chosen operator. Paging state lives only in the
 * adapter's row count and in whether the bottom listener is still installed.
 */
package com.evvitia.galileo.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.DocumentsAdapter;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.interfaces.DocumentCallback;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.utils.ScrollListView;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

public class ActDocuments extends AppActivity implements DocumentCallback {

    @BindView(R.id.txt_empty)
    TextView txt_empty;
    @BindView(R.id.list_view)
    ScrollListView list_view;
    /**
     * Replaced on every restart, which also resets the paging offset.
     */
    DocumentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_documents, true);
        ButterKnife.bind(this);

        updateData(true, true);
    }

    public void updateData(boolean restart, boolean show_loading) {

        // The only guard against overlap is the visible loading dialog; bottom-reached calls show
        // it, so a second page cannot start while one is loading.
        if (loading.isShown()) return;
        if (show_loading)
            loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));

        txt_empty.setVisibility(View.GONE);

        if (restart) {

            // Reinstalled on restart because an earlier short page may have removed it.
            list_view.setOnBottomReachedListener(new ScrollListView.OnBottomReachedListener() {
                @Override
                public void onBottomReached() {
                    log.i("onBottomReached");
                    updateData(false, true);
                }
            });
            adapter = new DocumentsAdapter(this, new JsonArray(), this);
            list_view.setAdapter(adapter);
        }

        // Offset is the number of rows already listed: 0 after restart, 40 after two full pages of
        // 20.
        final int start = adapter.getCount();
        RequestParams params = new RequestParams();
        params.put("hash", shared.getUserHash());
        params.put("start", start);
        params.put("length", Constants.APP.PAGE_ELEMENTS);

        new WRequest("https://backend.example/mobile/data/read/documents.php", params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject response) {
                loading.dismiss();
                log.i(response);
                if (show_loading)
                    loading.dismiss();
                // Only an empty first page shows the empty text; an empty later page just ends
                // paging through the size check below.
                if (restart && response.get("data").getAsJsonArray().size() == 0) {
                    list_view.setVisibility(View.GONE);
                    txt_empty.setVisibility(View.VISIBLE);
                } else {
                    log.i(response);
                    for (int i = 0; i < response.get("data").getAsJsonArray().size(); i++) {
                        JsonObject document = response.get("data").getAsJsonArray().get(i).getAsJsonObject();
                        adapter.add(document);
                    }
                    adapter.notifyDataSetChanged();
                    list_view.setVisibility(View.VISIBLE);

                    // Fewer rows than requested means the end is reached, so bottom-reached paging
                    // stops.
                    if (response.get("data").getAsJsonArray().size() < Constants.APP.PAGE_ELEMENTS) {
                        list_view.setOnBottomReachedListener(null);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loading.dismiss();
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, message);
            }
        });

    }

    @Override
    public void onDocumentClicked(JsonObject data) {
        log.i(data);
        // The close icon and the second button only dismiss the dialog; the first button validates
        // the address and sends.
        AlertDialog dialog = dialogHelper.showCustom(R.layout.dialog_email, true);

        ImageView btn_dismiss = dialog.findViewById(R.id.btn_dismiss);
        EditText edt_email = dialog.findViewById(R.id.edt_email);
        Button btn_first = dialog.findViewById(R.id.btn_first);
        Button btn_second = dialog.findViewById(R.id.btn_second);

        edt_email.setText(shared.getUserEmail());

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edt_email.getText().toString();
                // An invalid address leaves the dialog open for correction.
                if (!helper.isValidEmail(email)) {
                    dialogHelper.showAlert(DialogHelper.TYPE.WARNING, getString(R.string.error_email));
                } else {
                    loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));
                    RequestParams params = new RequestParams();
                    params.put("hash", shared.getUserHash());
                    params.put("email", email);
                    params.put("operator", shared.getChoosenOperator());
                    // The document is identified by the clicked item's iddocument.
                    params.put("iddocument", data.get("iddocument").getAsInt());

                    new WRequest("https://backend.example/mobile/data/other/document_send.php", params, new WJsonResult() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            // The dialog closes only on a server response; on a network failure it
                            // stays open so the user can retry.
                            dialog.dismiss();
                            loading.dismiss();
                            if (response.get("success").getAsInt() == 1) {
                                // A success value of 1 shows the server's message in an info
                                // dialog; any other value shows it as a warning.
                                dialogHelper.showCustom(R.layout.dialog_simple, false, R.drawable.ic_info, getString(R.string.info), response.get("message").getAsString(), getString(R.string.ok), "",
                                        (CustomDialogCallbackSingleButton) infoDialog -> infoDialog.dismiss());
                            } else {
                                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, response.get("message").getAsString());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            loading.dismiss();
                            dialogHelper.showAlert(DialogHelper.TYPE.WARNING, message);
                        }
                    });
                }
            }
        });

        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
