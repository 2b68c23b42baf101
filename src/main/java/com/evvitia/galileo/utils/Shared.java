/*
 * Keeps app state in the default SharedPreferences, exposed through typed getters and savers. The
 * user is stored as one JSON string under "rev_user". saveUser writes that string, and getUser
 * parses it back, giving an empty object when nothing is stored. Each user accessor parses a fresh
 * copy through getUser, so a change to a user field must be followed by saveUser to persist, as
 * saveUserEmail does. The CPE id, operator, invoice count, confirmation flag and notification
 * token each live under their own preference key, and every save uses a synchronous commit.
 */
package com.evvitia.galileo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Shared {
    /**
     * Used to look up the default preferences on every call; no preferences object is cached.
     */
    private Context context = null;

    public Shared(Context context) {
        this.context = context;
    }

    public void saveUser(JsonObject user) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();
        // Serializes the whole object, replacing any previously stored user entirely.
        ed.putString("rev_user", user.toString());
        // commit writes synchronously before returning; its boolean success result is ignored.
        ed.commit();
    }

    public JsonObject getUser() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The "{}" default makes a never-saved user parse to an empty object, so each field getter
        // falls back to its default.
        String user_raw = pref.getString("rev_user", "{}");

        return (new JsonParser()).parse(user_raw).getAsJsonObject();
    }

    public Boolean userHasChoosenOperator() {
        // The default 0 for an unset operator counts as not chosen, as does any negative id.
        return this.getChoosenOperator() > 0;
    }


    public int getUserSubscriptionId() {
        JsonObject user = this.getUser();
        // Returns 0 both when the key is absent and when it holds JSON null.
        return user.has("subscription_id") && !user.get("subscription_id").isJsonNull() ? user.get("subscription_id").getAsInt() : 0;
    }

    public String getUserSubscriptionStatus() {
        JsonObject user = this.getUser();
        return user.has("subscription_status") && !user.get("subscription_status").isJsonNull() ? user.get("subscription_status").getAsString() : "";
    }

    public String getUserSubscriptionStatusName() {
        int status = -1;
        String statusName = "";

        // Two steps: the raw status maps to an index, then the index maps to an Italian label. An
        // unknown status, including the "" returned for a missing one, gives -1. The second switch
        // has no case for -1, so the result stays "".
        switch (this.getUserSubscriptionStatus()) {
            case "registration":
                status = 0;
                break;

            case "registered":
                status = 1;
                break;

            case "new":
                status = 2;
                break;

            case "new-cpe":
                status = 3;
                break;

            case "gratis":
                status = 4;
                break;

            default:
                status = -1;
                break;
        }

        switch (status) {
            case 0:
                statusName = "In attivazione";
                break;

            case 1:
                statusName = "Cliente Attivo";
                break;

            case 2:
                statusName = "Richiesta Attivazione";
                break;

            case 3:
                statusName = "Nuova CPE";
                break;

            case 4:
                statusName = "Gratuito";
                break;
        }

        return statusName;
    }

    public String getUserName() {
        JsonObject user = this.getUser();
        // Returns "" only when the key is absent.
        return user.has("name") ? user.get("name").getAsString() : "";
    }

    public String getUserLastname() {
        JsonObject user = this.getUser();
        return user.has("lastname") ? user.get("lastname").getAsString() : "";
    }

    public String getUserPhone() {
        JsonObject user = this.getUser();
        return user.has("phone") ? user.get("phone").getAsString() : "";
    }

    public String getUserEmail() {
        JsonObject user = this.getUser();
        return user.has("email") ? user.get("email").getAsString() : "";
    }

    public String getUserAddress() {
        JsonObject user = this.getUser();
        return user.has("address") ? user.get("address").getAsString() : "";
    }

    public String getUserType() {
        JsonObject user = this.getUser();
        String user_type = user.has("type") ? user.get("type").getAsString() : "";

        // The comparison is case-insensitive, so "Company" also gives "Azienda". Any other value,
        // including the "" for a missing type, displays as "Privato".
        if (user_type.toLowerCase().equals("company")) {
            user_type = "Azienda";
        } else {
            user_type = "Privato";
        }

        return user_type;
    }

    public String getUserHash() {
        JsonObject user = this.getUser();
        return user.has("hash") ? user.get("hash").getAsString() : "";
    }

    public int getCurrentCpeId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Gives 0 when no CPE id has been saved.
        return pref.getInt("current_id_cpe", 0);
    }

    public void saveCurrentCpeId(int current_id_cpe) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();

        ed.putInt("current_id_cpe", current_id_cpe);
        ed.commit();
    }

    public int getChoosenOperator() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("operator", 0);
    }

    public void saveChoosenOperator(int operator_id) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();

        ed.putInt("operator", operator_id);
        ed.commit();
    }

    public int getTotalInvoicesToPay() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt("total_invoices_to_pay", 0);
    }

    public void saveTotalInvoicesToPay(int amount) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();

        ed.putInt("total_invoices_to_pay", amount);
        ed.commit();
    }

    public boolean isUserSubscriptionActive() {
        // Only "registered" and "gratis" count as active. "registration", "new", "new-cpe",
        // unknown and missing statuses do not.
        return this.getUserSubscriptionStatus().equals("registered") || this.getUserSubscriptionStatus().equals("gratis");
    }

    public String getUserSubscritpionExpiration() {
        JsonObject user = this.getUser();
        // The pattern yields a year-month-day string, used as the fallback value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String expiration = "";


        try {
            // The fallback is today's date, so a user without a stored expiration appears to
            // expire today.
            expiration = sdf.format(new Date());
        } catch (Exception ex) {

        }


        // Reads subscription.expiration. When either level is missing, it returns today's
        // formatted date instead.
        return user.has("subscription") && user.get("subscription").getAsJsonObject().has("expiration") ? user.get("subscription").getAsJsonObject().get("expiration").getAsString() : expiration;
    }


    public boolean isUserNotificationsEnabled() {
        JsonObject user = this.getUser();
        // Notifications count as enabled when the notification object or its enabled field is
        // absent. Otherwise they are enabled only when enabled equals 1, so 0 or 2 disable them.
        return !user.has("notification") || !user.get("notification").getAsJsonObject().has("enabled") || (user.get("notification").getAsJsonObject().get("enabled").getAsInt() == 1);
    }

    public void saveUserNotificationsEnabled(int enabled) {
        JsonObject user = this.getUser();

        // Without a notification object the value is dropped, and the user is re-saved unchanged.
        if (user.has("notification")) {
            user.get("notification").getAsJsonObject().addProperty("enabled", enabled);
        }

        this.saveUser(user);
    }

    public boolean isUserLogged() {
        // Logged-in state depends only on a non-blank hash, so a hash of spaces counts as logged
        // out.
        return !this.getUserHash().trim().equals("");
    }

    public void userLogout() {
        // Stores an empty object, so every user getter returns its default and isUserLogged
        // becomes false. Separate keys such as the operator, CPE id, token and confirmation flag
        // are left as they are.
        this.saveUser(new JsonObject());
    }

    public void saveUserEmail(String new_email) {
        JsonObject user = this.getUser();
        // Adds or overwrites the email on the parsed copy, then persists the whole object.
        user.addProperty("email", new_email);

        this.saveUser(user);
    }

    public boolean userConfirmedData() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // False until saveUserConfirmedData stores a value.
        return pref.getBoolean("user_confirmed_data", false);
    }

    public void saveUserConfirmedData(boolean confirmed) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();

        ed.putBoolean("user_confirmed_data", confirmed);
        ed.commit();
    }


    public String getNotificationToken() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no token has been saved.
        return pref.getString("notifications_token", "");
    }

    public void saveNotificationToken(String token) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString("notifications_token", token);
        ed.commit();
    }
}
