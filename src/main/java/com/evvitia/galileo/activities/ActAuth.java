/*
 * Login screen. On creation it sends users with no chosen operator to the operator picker, and
 * sends already logged users past login; everyone else gets the form, with the two images set by
 * operator. Login checks the network and both fields, then posts the credentials with device and
 * app details to the authenticate endpoint. A success reply stores the user and id_cpe through
 * shared before goToNextPage picks the next activity from subscription and data-confirmation
 * state. Password reset opens a dialog prefilled with the typed username and posts it with the
 * chosen operator.
 */
package com.evvitia.galileo.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.App;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.utils.AppActivity;
import com.evvitia.galileo.utils.DialogHelper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;

public class ActAuth extends AppActivity
{
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.img_logo)
    ImageView img_logo;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.img_change_operator)
    ImageView img_change_operator;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.edt_username)
    EditText edt_username;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.edt_password)
    EditText edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        // The operator check runs first: without a chosen operator this activity finishes and
        // returns before setContentView, so no views are ever bound.
        if( !shared.userHasChoosenOperator() )
        {
            startActivity( new Intent( this, ActOperator.class ) );
            finish();
            return;
        }

        log.i( shared.getUser() );

        // A logged user never gets the layout, because goToNextPage starts the next activity and
        // finishes this one, so the bound fields stay null on that path.
        if( shared.isUserLogged() )
            goToNextPage();
        else
        {
            setContentView( R.layout.activity_auth, true );

            // Binding has to follow setContentView, since ButterKnife looks the views up in the
            // layout just set.
            ButterKnife.bind( this );

            // Operator 1 shows logopayoff_1 as the logo and ic_nawgare on the switch button; any
            // other value swaps them. changeOperator reads this pairing back from the button's
            // image.
            if( shared.getChoosenOperator() == 1 )
            {
                img_logo.setImageResource( R.drawable.logopayoff_1 );
                img_change_operator.setImageResource( R.drawable.ic_nawgare );
            }
            else
            {
                img_logo.setImageResource( R.drawable.ic_nawgare );
                img_change_operator.setImageResource( R.drawable.logopayoff_1 );
            }
        }
    }

    /**
     * Vai al sito web dell'operatore scelto
     */
    @OnClick({ R.id.img_website, R.id.txt_website })
    void goToWebsite()
    {
        // Only operator 1 maps to the first site; any other stored value, including 2, falls to
        // the second.
        String website = shared.getChoosenOperator() == 1 ? "https://www.operator-one.example/" : "https://www.operator-two.example/";
        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( website ) ) );
    }

    /**
     * Cambia l'operatore scelto
     */
    @OnClick( R.id.img_change_operator )
    void changeOperator( View v )
    {
        // Per onCreate, the switch button shows ic_nawgare only while operator 1 is active, so
        // that image means switch to 2; any other image means switch to 1.
        int operator = helper.isImageViewBackground( (ImageView)v, R.drawable.ic_nawgare ) ? 2 : 1;

        shared.saveChoosenOperator( operator );

        // The activity finishes and starts a fresh copy of itself, so onCreate runs again and
        // applies the new operator's images.
        finish();

        startActivity( new Intent( this, ActAuth.class ) );
    }

    /**
     * Invia la richiesta di login al server
     */
    @OnClick( R.id.btn_login )
    void login()
    {
        // Errors from a previous attempt are cleared first, so only the current problem is
        // flagged.
        edt_username.setError( null );
        edt_password.setError( null );

        // The network check comes before field validation, so an offline user sees the alert even
        // with empty fields.
        if( !App.inNetwork( this ) )
        {
            dialogHelper.showAlert( DialogHelper.TYPE.WARNING, getString( R.string.no_internet_title ) );
            return;
        }

        String username = edt_username.getText().toString();

        if( TextUtils.isEmpty( username ) )
        {
            edt_username.setError( "Obbligatorio" );
            edt_username.requestFocus();
            return;
        }

        String password = edt_password.getText().toString();

        if( TextUtils.isEmpty( password ) )
        {
            edt_password.setError( "Obbligatorio" );
            edt_password.requestFocus();
            return;
        }

        // The lint suppression covers reading ANDROID_ID, which goes out below as device_id.
        @SuppressLint("HardwareIds")
        String deviceID = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );

        // The loading indicator stays up until one of the two callbacks below dismisses it; each
        // callback does so before showing anything.
        loading.show( getString( R.string.loading_in_progress ), getString( R.string.please_wait ) );

        RequestParams params = new RequestParams();
        params.put( "username", username );
        params.put( "password", password );

        params.put( "device_id", deviceID );
        params.put( "device_type", "android" );
        params.put( "device_type_extra", helper.isTablet() ? "Tablet" : "Phone" );
        params.put( "device_version", Build.VERSION.RELEASE );
        params.put( "android_sdk", String.valueOf( Build.VERSION.SDK_INT ) );

        params.put( "notification_token", shared.getNotificationToken() );

        try
        {
            // If the package lookup throws, the request still goes out, just without app_version.
            params.put( "app_version", getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName );
        }
        catch( PackageManager.NameNotFoundException ignored ) { }

        new WRequest( "https://backend.example/mobile/data/other/authenticate.php", params, new WJsonResult()
        {
            @Override
            public void onSuccess( JsonObject jsonObject )
            {
                loading.dismiss();

                // Reply fields are read without presence checks: success 1 expects a user object
                // and an integer id_cpe, and any other value shows message as a warning.
                if( jsonObject.get( "success" ).getAsInt() == 1 )
                {
                    // Both values are stored before goToNextPage, which reads stored state to
                    // choose the destination.
                    shared.saveUser( jsonObject.get( "user" ).getAsJsonObject() );
                    shared.saveCurrentCpeId( jsonObject.get( "id_cpe" ).getAsInt() );

                    goToNextPage();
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

    /**
     * Invia la richiesta di recupero password al server
     */
    @OnClick( R.id.btn_reset_pw )
    void resetPassword()
    {
        // The username typed on the login form is read before the dialog opens, so it can prefill
        // the dialog's own field.
        String user = edt_username.getText().toString();

        AlertDialog dialog = dialogHelper.showCustom( R.layout.dialog_username, true );

        ImageView btn_dismiss = dialog.findViewById( R.id.btn_dismiss );
        // This local variable shadows the bound edt_username; from here on the method reads and
        // writes the dialog's field, not the form's.
        EditText edt_username = dialog.findViewById( R.id.edt_username );
        Button btn_first = dialog.findViewById( R.id.btn_first );
        @SuppressWarnings( { "unused" } )
        Button btn_second = dialog.findViewById( R.id.btn_second );

        edt_username.setText( user );

        btn_dismiss.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                dialog.dismiss();
            }
        } );

        btn_first.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                String um = edt_username.getText().toString();

                // An empty username stops here with a warning and leaves the input dialog open so
                // it can be corrected.
                if( um.equals( "" ) )
                    dialogHelper.showAlert( DialogHelper.TYPE.WARNING, getString( R.string.error_code_or_email ) );
                else
                {
                    loading.show( getString( R.string.loading_in_progress ), getString( R.string.please_wait ) );

                    RequestParams requestParams = new RequestParams();
                    requestParams.put( "username", um );
                    // The chosen operator and the API key constant are sent along with the
                    // username.
                    requestParams.put( "operator", shared.getChoosenOperator() );
                    requestParams.put( "crmak", Constants.APP.CRM_API_KEY );

                    new WRequest( "https://backend.example/mobile/data/other/reset.password.php", requestParams, new WJsonResult()
                    {
                        @Override
                        public void onSuccess( JsonObject jsonObject )
                        {
                            loading.dismiss();

                            if( jsonObject.get( "success" ).getAsInt() == 1 )
                            {
                                // On success the input dialog closes before the server message
                                // appears in an info dialog; on any other reply it stays open for
                                // another try.
                                dialog.dismiss();

                                dialogHelper.showCustom( R.layout.dialog_simple, false, R.drawable.ic_info, getString( R.string.info ),
                                        jsonObject.get( "message" ).getAsString(), getString( R.string.ok ), "", new CustomDialogCallbackSingleButton()
                                {
                                    @Override
                                    public void onConfirm( AlertDialog customDialog )
                                    {
                                        customDialog.dismiss();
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
        } );
    }

    /**
     * An active subscription leads to ActMain; otherwise ActActivation if the user has not
     * confirmed data, or ActActivationWaiting once they have. finish removes this screen, so Back
     * does not return to login.
     */
    private void goToNextPage()
    {
        Intent intent;

        log.i( shared.getUserSubscriptionStatus() );

        if( shared.isUserSubscriptionActive() )
            intent = new Intent( this, ActMain.class );
        else
        {
            if( !shared.userConfirmedData() )
                intent = new Intent( this, ActActivation.class );
            else
                intent = new Intent( this, ActActivationWaiting.class );
        }

        startActivity( intent );
        finish();
    }
}
