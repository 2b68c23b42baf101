/*
 * Lists the user's lines as tappable rows. It fetches the subscription's line records and inflates
 * one row per record into lin_lines. The row whose id matches the stored current line id is
 * highlighted. Tapping a row saves that id as the current line and closes the screen, so the
 * choice reaches other screens only through the shared store.
 */
package com.evvitia.galileo.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

public class ActLines extends AppActivity {

    @BindView(R.id.txt_back) TextView txt_back;
    @BindView(R.id.lin_lines) LinearLayout lin_lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lines, true);
        ButterKnife.bind(this);

        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This is called once per creation, and updateData appends rows to lin_lines without
        // clearing it first.
        updateData();

    }

    public void updateData() {

        loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));

        RequestParams rp = new RequestParams();
        rp.put("hash", shared.getUserHash());
        // ActMain queries the same endpoint with id_cpe for one line. Here id_subscription is sent
        // instead, and every element of the returned data array becomes a row.
        rp.put("id_subscription", shared.getUserSubscriptionId());

        new WRequest("https://api.provider.example/mobile/data/read/cpe.php", rp, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {

                loading.dismiss();

                log.i(result);

                // data must be a JSON array of objects, each with name, descr and an integer id. A
                // missing key makes the Gson getter throw, and rows added before that point stay
                // on screen.
                JsonArray data_array = result.get("data").getAsJsonArray();
                for (int i = 0; i < data_array.size(); i++) {

                    JsonObject obj = data_array.get(i).getAsJsonObject();
                    log.i(obj);

                    // The row is inflated with lin_lines as parent only for its layout params,
                    // with attachToRoot false, so the addView below does the one attach.
                    View v = LayoutInflater.from(ActLines.this).inflate(R.layout.item_line, lin_lines, false);
                    TextView txt_name = v.findViewById(R.id.txt_name);
                    TextView txt_invoice_badge = v.findViewById(R.id.txt_invoice_badge);
                    TextView txt_invoice = v.findViewById(R.id.txt_invoice);
                    TextView txt_plan = v.findViewById(R.id.txt_plan);

                    txt_name.setText(obj.get("name").getAsString());
                    txt_plan.setText(obj.get("descr").getAsString());

                    // If the stored current id is 7, only the row with id 7 is flattened and drawn
                    // on the grape background with white name and plan text. Other rows keep the
                    // item layout's look.
                    if (obj.get("id").getAsInt() == shared.getCurrentCpeId()) {
                        ViewCompat.setElevation(v, 0);
                        v.setBackgroundResource(R.drawable.bgx_edge_grape);
                        txt_name.setTextColor(ContextCompat.getColor(ActLines.this, R.color.white));
                        txt_plan.setTextColor(ContextCompat.getColor(ActLines.this, R.color.white));
                    }

                    // The whole record is kept as a JSON string in the tag, so the listener can
                    // re-parse the tapped row's own id rather than rely on the loop variable.
                    v.setTag(obj.toString());
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject obj = new JsonParser().parse(v.getTag().toString()).getAsJsonObject();
                            shared.saveCurrentCpeId(obj.get("id").getAsInt());
                            // Closing returns to the previous screen. ActMain's onResume then
                            // reloads its data with the newly saved id.
                            finish();
                        }
                    });

                    lin_lines.addView(v);
                }

            }

            @Override
            public void onFailure(String error) {
                loading.dismiss();
                // On failure the loader is closed and the error text is shown as a warning,
                // leaving the list empty.
                dialogHelper.showAlert(DialogHelper.TYPE.WARNING, error);
            }
        });

    }
}
