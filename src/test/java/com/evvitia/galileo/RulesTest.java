/*
 * Tests of the app's rules without walking screens. They cover how the shared store maps a saved
 * user's subscription status, type and hash to labels and login state, and the invoice and ticket
 * status labels and colours. They also cover Helper's Italian formatting of dates, money and line
 * speed, and how WRequest turns an HTTP answer into onSuccess or onFailure.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.web.WRequest;
import com.evvitia.galileo.web.interfaces.WJsonResult;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RulesTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds just the three user fields these checks read and saves them through the shared store.
     */
    private void saveUser(String status, String type, String hash) {
        JsonObject user = new JsonObject();
        user.addProperty("subscription_status", status);
        user.addProperty("type", type);
        user.addProperty("hash", hash);
        shared.saveUser(user);
    }

    @Test
    public void sharedTellsSubscriptionStatusUserTypeAndLogin() {
        // Each case holds a status, its expected label and whether it counts as active. Only
        // "registered" and "gratis" are active, and "closed" maps to an empty label.
        String[][] cases = {{"registration", "In attivazione", "false"}, {"registered", "Cliente Attivo", "true"},
                {"new", "Richiesta Attivazione", "false"}, {"new-cpe", "Nuova CPE", "false"}, {"gratis", "Gratuito", "true"}, {"closed", "", "false"}};
        for (String[] c : cases) {
            saveUser(c[0], "private", "h");
            assertEquals(c[1], shared.getUserSubscriptionStatusName());
            // The status is the assertion message, so a failing case names itself.
            assertEquals(c[0], Boolean.parseBoolean(c[2]), shared.isUserSubscriptionActive());
        }
        // The upper-case type still maps to the company label.
        saveUser("registered", "COMPANY", "h");
        assertEquals("Azienda", shared.getUserType());
        // A hash of one space counts as logged out, even though a user is saved.
        saveUser("registered", "private", " ");
        assertEquals("Privato", shared.getUserType());
        assertFalse(shared.isUserLogged());
        saveUser("registered", "private", "h");
        assertTrue(shared.isUserLogged());
        shared.userLogout();
        assertFalse(shared.isUserLogged());
    }

    @Test
    public void invoiceAndTicketStatuses() {
        GalileoHelper gh = new GalileoHelper(app);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);
        // 86400000 ms is 24 hours, so one due date is a day past and the other a day ahead.
        String past = format.format(new Date(System.currentTimeMillis() - 86400000L));
        String future = format.format(new Date(System.currentTimeMillis() + 86400000L));
        // A paid flag of 1 gives "Pagata" in green whatever the date. An unpaid invoice is red
        // once its date has passed and a warning colour before that.
        assertEquals("Pagata", gh.getInvoiceStatus(1, past).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.greenStatus), gh.getInvoiceStatus(1, past).getColor());
        assertEquals("Scaduta", gh.getInvoiceStatus(0, past).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.red), gh.getInvoiceStatus(0, past).getColor());
        assertEquals("Da pagare", gh.getInvoiceStatus(0, future).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.bg_warning), gh.getInvoiceStatus(0, future).getColor());

        assertEquals("Aperto", gh.getTicketStatus(1).getStatus());
        assertEquals("In lavorazione", gh.getTicketStatus(2).getStatus());
        assertEquals("Chiuso", gh.getTicketStatus(3).getStatus());
    }

    @Test
    public void datesAndNumbersAreFormattedTheItalianWay() {
        Helper helper = new Helper(app);
        // "MMMM" gives the full Italian month name in lower case.
        assertEquals("03 dicembre 2026", Helper.dateFormat("2026-12-03 18:20:00", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"));
        // Text that does not parse is returned unchanged.
        assertEquals("non una data", Helper.dateFormat("non una data", "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"));
        assertTrue(helper.isToday(new Date()));
        assertFalse(helper.isYesterday(new Date()));
        assertTrue(helper.isYesterday(new Date(System.currentTimeMillis() - 86400000L)));
        // Italian grouping uses '.' for thousands and ',' for decimals. true adds the euro sign
        // and false leaves only the number, as the next line shows.
        assertEquals("1.234,50 €", helper.formatMoney(1234.5f, true));
        assertEquals("0,99", helper.formatMoney(0.99f, false));
        // The speed is divided by 1000 and a zero fraction is dropped: 100000 gives 100, and 7500
        // gives 7.5, printed as "7,5".
        assertEquals("100", helper.formatLineSpeed(100000));
        assertEquals("7,5", helper.formatLineSpeed(7500));
        assertEquals("Dicembre", helper.capitalize("dicembre"));
        assertTrue(helper.isValidEmail("mario@casa.example"));
        assertFalse(helper.isValidEmail("mario@"));
    }

    /**
     * Posts only the hash to url and blocks until a callback fires. The one-element array lets the
     * anonymous class write the answer. null means no answer yet, and "" marks a success, so a
     * failure message is always told apart from it.
     */
    private String failureOf(String url, String hash) {
        String[] failure = {null};
        RequestParams params = new RequestParams();
        params.put("hash", hash);
        new WRequest(url, params, new WJsonResult() {
            @Override
            public void onSuccess(JsonObject result) {
                failure[0] = "";
            }

            @Override
            public void onFailure(String error_msg) {
                failure[0] = error_msg;
            }
        });
        waitUntil(() -> failure[0] != null);
        return failure[0];
    }

    @Test
    public void requestsFailOnAnErrorStatusAnErrorInTheAnswerOrAnAnswerThatIsNotJson() {
        // A missing endpoint answers 404. The expected text is that status's standard reason
        // phrase, not the body that BackendStub sends.
        assertEquals("Not Found", failureOf("https://backend.example/mobile/data/read/unknown.php", "3f9a1c7e5b"));
        // An unknown hash gets a JSON "error" field, and WRequest passes its text to onFailure.
        assertEquals("Sessione scaduta: accedi di nuovo", failureOf("https://backend.example/mobile/data/read/documents.php", "nessuno"));
        // A known hash gets a normal answer, so onSuccess runs and records "".
        assertEquals("", failureOf("https://backend.example/mobile/data/read/documents.php", "3f9a1c7e5b"));
        // pay.php answers with HTML, which is not JSON, so the generic retry message is reported.
        assertEquals("Errore durante la richiesta.\nTi preghiamo di riprovare", failureOf("https://backend.example/mobile/payment/pay.php", "3f9a1c7e5b"));
    }
}
