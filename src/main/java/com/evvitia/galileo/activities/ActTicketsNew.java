/*
 * Collects a support ticket from three spinners and some text fields, then posts it to a server.
 * onCreate binds the views and fills each spinner, recording its first entry as the current
 * choice. Each spinner's listener updates the matching selected_* field; for router and device it
 * also shows or hides an extra text box. save() reads those selected_* fields and the text boxes,
 * and stops while a visible extra box or the description is blank. Otherwise it sends all values
 * with the user hash and shows the server's answer in a dialog. The selected_* fields are the
 * state the listeners and save() share.
 */
package com.evvitia.galileo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.R;
import com.evvitia.galileo.adapters.SpinnerKeyValue;
import com.evvitia.galileo.adapters.SpinnerKeyValueAdapter;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

import java.util.ArrayList;

public class ActTicketsNew extends AppActivity {

    @BindView(R.id.cmb_router)
    AppCompatSpinner cmb_router;

    /**
     * Starts as an empty id so it is never null; initComboRouters replaces it with the first list
     * entry before any listener runs.
     */
    private SpinnerKeyValue selected_router = new SpinnerKeyValue("", "");

    @BindView(R.id.txt_router_extra)
    TextView txt_router_extra;

    @BindView(R.id.edt_router_extra)
    EditText edt_router_extra;

    @BindView(R.id.cmb_device)
    AppCompatSpinner cmb_device;

    private SpinnerKeyValue selected_device = new SpinnerKeyValue("", "");

    @BindView(R.id.txt_device_extra)
    TextView txt_device_extra;

    @BindView(R.id.edt_device_extra)
    EditText edt_device_extra;

    @BindView(R.id.cmb_device_connection)
    AppCompatSpinner cmb_device_connection;

    private SpinnerKeyValue selected_device_connection = new SpinnerKeyValue("", "");

    @BindView(R.id.edt_description)
    EditText edt_description;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tickets_new, true);

        // Binding must come before the init calls, because they set adapters and listeners on the
        // bound spinner fields, which are null until this line.
        ButterKnife.bind(this);

        initComboRouters();
        initComboDevices();
        initComboDeviceConnection();
    }

    public void initComboRouters() {
        log.i("test");

        ArrayList<SpinnerKeyValue> list = new ArrayList<>();

        // Popolo la combo
        list.add(new SpinnerKeyValue("Mikrotik", "Mikrotik"));
        list.add(new SpinnerKeyValue("TP-Link", "TP-Link"));
        list.add(new SpinnerKeyValue("Altro", "Altro"));

        // Preselects index 0 so save() has a router id even if the listener never reports a
        // choice.
        selected_router = list.get(0);

        SpinnerKeyValueAdapter mAdapter = new SpinnerKeyValueAdapter(this, list);

        cmb_router.setAdapter(mAdapter);
        cmb_router.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int i, long l) {
                SpinnerKeyValue selected = (SpinnerKeyValue) parent.getAdapter().getItem(i) ;
                // The id is compared in lower case, so "Altro" matches. Any other id hides the
                // extra box and clears it. This matters because save() sends the box's text
                // whether or not it is visible.
                if(selected.getId().toLowerCase().equals("altro")) {
                    txt_router_extra.setVisibility(View.VISIBLE);
                    edt_router_extra.setVisibility(View.VISIBLE);
                } else {
                    txt_router_extra.setVisibility(View.GONE);
                    edt_router_extra.setVisibility(View.GONE);
                    edt_router_extra.setText("");
                }
                // Stored after the visibility change, so save() always sees the choice that
                // matches the shown fields.
                selected_router = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void initComboDevices() {
        log.i("test");

        ArrayList<SpinnerKeyValue> list = new ArrayList<>();

        // Popolo la combo
        list.add(new SpinnerKeyValue("PC", "PC (indicare sistema operativo in uso)"));
        list.add(new SpinnerKeyValue("Smartphone", "Smartphone"));
        list.add(new SpinnerKeyValue("Altro", "Altro"));

        // Preselects "PC", whose label asks for the operating system, so the extra box is needed
        // from the start.
        selected_device = list.get(0);

        SpinnerKeyValueAdapter mAdapter = new SpinnerKeyValueAdapter(this, list);

        cmb_device.setAdapter(mAdapter);
        cmb_device.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int i, long l) {
                SpinnerKeyValue selected = (SpinnerKeyValue) parent.getAdapter().getItem(i) ;
                // Both PC and Altro need extra text, so choosing Smartphone is the only case that
                // hides and clears the box.
                if(selected.getId().toLowerCase().equals("altro") || selected.getId().toLowerCase().equals("pc")) {
                    txt_device_extra.setVisibility(View.VISIBLE);
                    edt_device_extra.setVisibility(View.VISIBLE);
                } else {
                    txt_device_extra.setVisibility(View.GONE);
                    edt_device_extra.setVisibility(View.GONE);
                    edt_device_extra.setText("");
                }
                selected_device = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Offers two fixed connection types with no extra text box, so the listener only records the
     * choice.
     */
    public void initComboDeviceConnection() {
        log.i("test");

        ArrayList<SpinnerKeyValue> list = new ArrayList<>();

        // Popolo la combo
        list.add(new SpinnerKeyValue("Cablata ad una porta eth del router", "Cablata ad una porta eth del router"));
        list.add(new SpinnerKeyValue("WIFI", "WIFI"));

        selected_device_connection = list.get(0);

        SpinnerKeyValueAdapter mAdapter = new SpinnerKeyValueAdapter(this, list);

        cmb_device_connection.setAdapter(mAdapter);
        cmb_device_connection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int i, long l) {
                SpinnerKeyValue selected = (SpinnerKeyValue) parent.getAdapter().getItem(i) ;
                selected_device_connection = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick(R.id.btn_cancel)
    void cancel() {
        // Cancel behaves like the back button and discards the form without sending anything.
        onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void save() {

        // Values are read before validation. The extra texts are sent even when their boxes are
        // hidden; in that case the listeners have already emptied them.
        String router_id = this.selected_router.getId();
        String router_extra = edt_router_extra.getText().toString();

        String device_id = this.selected_device.getId();
        String device_extra = edt_device_extra.getText().toString();

        String device_connection_id = this.selected_device_connection.getId();

        String description = edt_description.getText().toString();

        // VALIDAZIONI

        // Router extra
        if(edt_router_extra.getVisibility() == View.VISIBLE && router_extra.trim().equals("")) {
            // Checks run in screen order and stop at the first failure, which marks that field
            // with an error and focuses it. Whitespace-only text counts as empty, so "  " fails.
            edt_router_extra.setError("Obbligatorio");
            edt_router_extra.requestFocus();
            return;
        }

        // Device extra
        if(edt_device_extra.getVisibility() == View.VISIBLE && device_extra.trim().equals("")) {
            edt_device_extra.setError("Obbligatorio");
            edt_device_extra.requestFocus();
            return;
        }

        // Description
        if(description.trim().equals("")) {
            edt_description.setError("Obbligatorio");
            edt_description.requestFocus();
            return;
        }

        // The loading dialog stays up until one of the two request callbacks dismisses it.
        loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));


        RequestParams params = new RequestParams();
        // The user hash from the shared store identifies the sender. The other parameters are the
        // raw ids and texts collected above.
        params.put("hash", shared.getUserHash());
        params.put("router", router_id);
        params.put("router_extra", router_extra);
        params.put("device", device_id);
        params.put("device_extra", device_extra);
        params.put("device_connection", device_connection_id);
        params.put("description", description);


        new WRequest("https://portal.example/mobile/data/create/ticket.php", params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject data) {
                loading.dismiss();

                // A success value of 1 means the ticket was created. Any other value shows the
                // server's message as a warning and leaves the form open with its input, so saving
                // can be retried.
                if(data.get("success").getAsInt() == 1) {

                    // Pressing the single button dismisses the dialog and finishes this activity,
                    // so the form closes only after the user has seen the confirmation.
                    dialogHelper.showCustom(R.layout.dialog_simple,false, R.drawable.ic_info,getString(R.string.info), data.get("message").getAsString(), getString(R.string.ok), "", (CustomDialogCallbackSingleButton) dialog -> {
                        dialog.dismiss();
                        finish();
                    });
                } else {
                    dialogHelper.showAlert(DialogHelper.TYPE.WARNING, data.get("message").getAsString());
                }

            }

            @Override
            public void onFailure(String result) {
                // A failure arrives as text shown in a warning dialog. The form keeps its input.
                loading.dismiss();
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, result);
            }
        });

    }

}
