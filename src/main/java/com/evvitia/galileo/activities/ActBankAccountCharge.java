/*
 * Screen for submitting a bank name and account number. send clears old errors and requires both
 * fields, checked in order. It then posts them with the user's hash to the bank_account_charge
 * endpoint while the loading indicator shows. A success reply shows the server message in an info
 * dialog whose confirmation also finishes the activity. A failed request or an unsuccessful reply
 * shows a warning and leaves the form open for another try.
 */
package com.evvitia.galileo.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

public class ActBankAccountCharge extends AppActivity
{
    @BindView(R.id.edt_bank_name)
    EditText edt_bank_name;
    @BindView(R.id.edt_account_number)
    EditText edt_account_number;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_bank_account_charge, true );

        // Binding follows setContentView so the annotated fields resolve to this layout's views.
        ButterKnife.bind( this );
    }

    @OnClick( R.id.btn_send )
    void send()
    {
        edt_bank_name.setError( null );
        edt_account_number.setError( null );

        String bank_name = edt_bank_name.getText().toString();

        // Fields are checked in order, so with both empty only the bank name is flagged and
        // focused.
        if( TextUtils.isEmpty( bank_name ) )
        {
            edt_bank_name.setError( "Obbligatorio" );
            edt_bank_name.requestFocus();
            return;
        }

        String account_number = edt_account_number.getText().toString();

        if( TextUtils.isEmpty( account_number ) )
        {
            edt_account_number.setError( "Obbligatorio" );
            edt_account_number.requestFocus();
            return;
        }

        loading.show( getString( R.string.loading_in_progress ), getString( R.string.please_wait ) );

        RequestParams params = new RequestParams();
        // The stored user hash goes with the two fields; no other user data is sent in this
        // request.
        params.put( "hash", shared.getUserHash() );
        params.put( "bank_name", bank_name );
        params.put( "account_number", account_number );

        new WRequest( "https://backend.example/mobile/data/update/bank_account_charge.php", params, new WJsonResult()
        {
            @Override
            public void onSuccess( JsonObject jsonObject )
            {
                loading.dismiss();

                // success and message are read without presence checks, so a reply missing either
                // field fails here.
                if( jsonObject.get( "success" ).getAsInt() == 1 )
                {
                    dialogHelper.showCustom( R.layout.dialog_simple, false, R.drawable.ic_info, getString( R.string.info ),
                            jsonObject.get( "message" ).getAsString(), getString( R.string.ok ), "", new CustomDialogCallbackSingleButton()
                    {
                        @Override
                        public void onConfirm( AlertDialog customDialog )
                        {
                            customDialog.dismiss();

                            // The activity closes only after the user confirms, so the server
                            // message stays visible until dismissed.
                            finish();
                        }
                    } );
                }
                else
                    dialogHelper.showAlert( DialogHelper.TYPE.WARNING, jsonObject.get( "message" ).getAsString() );
            }

            @Override
            public void onFailure( String message )
            {
                loading.dismiss();

                dialogHelper.showAlert( DialogHelper.TYPE.WARNING, message );
            }
        } );
    }
}
