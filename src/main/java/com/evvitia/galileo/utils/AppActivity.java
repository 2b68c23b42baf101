/*
 * Base activity that creates per-activity helper objects in onCreate and fills a shared toolbar
 * (logo, subscription id, menu button) when a layout is set through the two-argument
 * setContentView. It also watches connectivity between onStart and onStop, keeping a
 * non-cancelable dialog up while offline and dismissing it once the network returns. A touch that
 * ends outside a focused EditText hides the soft keyboard unless the field is tagged to keep it.
 * Subclasses must call super.onCreate before using the helper fields, which are null until then.
 */
package com.evvitia.galileo.utils;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitia.galileo.App;
import com.evvitia.galileo.GalileoHelper;
import com.evvitia.galileo.R;
import com.evvitia.galileo.activities.ActMenu;
import com.evvitia.galileo.interfaces.CallStartedCallback;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;

public abstract class AppActivity extends AppCompatActivity {

    public Logger log;
    /**
     * Each helper is built in onCreate with this activity as context. The network receiver and
     * offline dialog depend on log and dialogHelper being set.
     */
    public Helper helper = null;
    public Loading loading = null;
    public DialogHelper dialogHelper = null;
    public Shared shared = null;
    public GalileoHelper gh = null;

    public boolean is_full_screen = false;

    private CallStartedCallback call_callback = null;
    private String phone_number_to_call = "";
    /**
     * Lets the receiver avoid stacking a second dialog and dismiss the current one when
     * connectivity returns. It stays null if showCustom returned null.
     */
    private Dialog network_dialog = null;

    /**
     * Non-null only between onStart and onStop, so onStop never unregisters twice.
     */
    private NetworkReceiver networkReceiver = null;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new Helper(this);
        gh = new GalileoHelper(this);
        loading = new Loading(this);
        dialogHelper = new DialogHelper(this);
        shared = new Shared(this);
        log = new Logger(this);
        // The toolbar strings are static and shared by every activity instance, so this resets
        // whatever a previous activity left.
        toolbar.title = "";
        toolbar.subtitle = "";
        networkReceiver = null;
    }

    protected static class toolbar {
        public static String title = "";
        public static String subtitle = "";
    }

    /**
     * Portrait is locked before the layout is inflated. Each toolbar lookup is null-checked, so
     * layouts without a logo, subscription text or menu button still work.
     */
    public void setContentView(int layoutResID, boolean translucent_status) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucent_status) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // FORCE PORTRAIT MODE FOR ALL PHONES
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.setContentView(layoutResID);

        // <editor-fold desc="TOOLBAR LOGO">
        ImageView img_logo = findViewById(R.id.img_logo);
        if (img_logo != null) {
            // Operator value 1 picks one logo, and every other value picks the other.
            img_logo.setImageResource(shared.getChoosenOperator() == 1? R.drawable.logo_lessinia : R.drawable.logo_nawigare);
        }
        // </editor-fold>
        // <editor-fold desc="TOOLBAR SUBSCRIPTION">
        TextView txt_subscription = findViewById(R.id.txt_subscription);
        if (txt_subscription != null) {
            txt_subscription.setText(shared.getUserSubscriptionId()+"");
        }
        // </editor-fold>

        // <editor-fold desc="TOOLBAR MENU">
        ImageView btn_menu = findViewById(R.id.imv_menu);
        if (btn_menu != null) {
            btn_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AppActivity.this, ActMenu.class);
                    // NO_HISTORY keeps the menu out of the back stack once the user leaves it.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(AppActivity.this, R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent, options.toBundle());
                }
            });
        }
        // </editor-fold>
    }

    @Override
    protected void onStart() {
        super.onStart();
        // <editor-fold desc="BROADCAST NETWORK RECEIVER">
        networkReceiver = new NetworkReceiver();
        // CONNECTIVITY_ACTION is broadcast on both connect and disconnect. Pairing this
        // registration with onStop limits the dialog to the time the activity is visible.
        IntentFilter networkReceiverFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkReceiverFilter);
        // </editor-fold>
    }

    @Override
    protected void onStop() {
        super.onStop();

        // <editor-fold desc="BROADCAST NETWORK RECEIVER">
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // </editor-fold>
    }

    // <editor-fold desc="MAIN ACTIVITY HELPERS">

    public void initActivity(int layout) {
        // This calls the single-argument setContentView inherited from AppCompatActivity, so the
        // toolbar wiring and portrait lock of setContentView(int, boolean) do not run.
        setContentView(layout);
    }

    public boolean isTablet() {
        // Reads a boolean resource, so the answer depends on which resource qualifier matches the
        // device.
        return getResources().getBoolean(R.bool.isTablet);
    }

    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    // </editor-fold>

    // <editor-fold desc="KEYBOARD">

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The tag check uses the field that had focus when the touch arrived, while the bounds
        // below come from whatever holds focus after dispatch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            String tag = "";
            if (v.getTag() != null) // inputs without a tag are treated as untagged
                tag = v.getTag().toString();

            if (!tag.equals("keyboardAllwaysVisible") && getCurrentFocus() != null) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen touch into the parent coordinates of the focused view so
                // it can be compared with getLeft and getRight. Example: a view at screen x 100
                // with left 20 and right 220, touched at raw x 350, gives 350 + 20 - 100 = 270,
                // which is past 220, so ACTION_UP hides the keyboard.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()))
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0); //Hide KeyBoard
            }
        }
        // The normal dispatch result is returned unchanged, so hiding the keyboard never consumes
        // the event.
        return ret;
    }
    // </editor-fold>

    // <editor-fold desc="NETWORK RECEIVER">
    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * On each connectivity broadcast it shows the dialog when offline only if none is showing,
         * and dismisses a showing one when back online.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            log.i("NetworkReceiver onReceive " + App.inNetwork(AppActivity.this));
            if (!App.inNetwork(AppActivity.this)) {
                if (network_dialog == null || !network_dialog.isShowing()) {
                    showNoInternetDialog();
                }
            } else {
                if (network_dialog != null && network_dialog.isShowing()) {
                    network_dialog.dismiss();
                }
            }
        }
    }

    private void showNoInternetDialog() {
        // The dialog is non-cancelable and has no second button, so reload is the only way out.
        // Reload dismisses the dialog and, if still offline, opens a new one that replaces
        // network_dialog.
        network_dialog = dialogHelper.showCustom(R.layout.dialog_simple, false, R.drawable.ic_no_internet, getString(R.string.no_internet_title), getString(R.string.no_internet_subtitle), getString(R.string.reload), "", (CustomDialogCallbackSingleButton) dialog -> {
            dialog.dismiss();
            if (!App.inNetwork(AppActivity.this)) {
                showNoInternetDialog();
            }
        });
    }
    // </editor-fold>

}
