/*
 * Tests the home screen for two accounts: one with an active line, overdue invoices and news, and
 * one with a line still being activated, everything paid and no news. It also covers a session
 * that the server rejects, and leaving or returning to the home while its requests are pending.
 * Finally it opens the lines screen and switches the current line. expiredSession stores an
 * unknown hash without logging in, so every request of the home fails.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvitia.galileo.activities.ActLines;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.activities.ActPagamentoIntro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheUserLinePromotionsOverdueInvoicesAndNews() {
        ActMain main = home(1, "mario.rossi", "galileo1");
        assertEquals("Mario Rossi", text(main, R.id.txt_name_lastname));
        assertEquals("Privato", text(main, R.id.txt_account));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_promozione)).getAdapter().getCount());
        // The indicator's dots are in its first child and are added after the pager is filled, so
        // the test waits for them.
        ViewGroup dots = (ViewGroup) ((ViewGroup) main.findViewById(R.id.dots_indicator)).getChildAt(0);
        waitUntil(() -> dots.getChildCount() == 2);
        assertEquals(2, dots.getChildCount());
        assertEquals("Casa Verona", text(main, R.id.txt_line));
        assertEquals("Fibra 100", text(main, R.id.txt_plan));
        assertEquals("100", text(main, R.id.txt_downrate));
        assertEquals("20", text(main, R.id.txt_uprate));
        assertEquals("FATTURE SCADUTE", text(main, R.id.txt_invoices_text));
        // The overdue total is shown with a comma as the decimal separator.
        assertEquals("59,80", text(main, R.id.txt_invoices_price));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rcv_news)).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.txt_news_empty).getVisibility());

        // Tapping the invoices box opens the payment intro.
        click(main.findViewById(R.id.rel_invoices));
        assertTrue(next(main) instanceof ActPagamentoIntro);
    }

    @Test
    public void homeOfALineInActivationWithAllInvoicesPaidAndNoNews() {
        ActMain main = home(2, "luca.verdi", "galileo3");
        assertEquals("Azienda", text(main, R.id.txt_account));
        assertEquals("In attivazione", text(main, R.id.txt_line));
        // With no rate known the placeholder is shown and the unit label is hidden.
        assertEquals("n.d.", text(main, R.id.txt_downrate));
        assertEquals(View.GONE, main.findViewById(R.id.txt_downrate_mb).getVisibility());
        assertEquals("TUTTE LE FATTURE RISULTANO SALDATE", text(main, R.id.txt_invoices_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_news_empty).getVisibility());

        // While the line is being activated, the plans button shows an explanation instead of
        // opening the lines.
        click(main.findViewById(R.id.btn_piani));
        assertTrue(dialogText().startsWith("Il tuo piano è ancora in fase di attivazione"));
    }

    /** Operator 1 with a session that the server no longer knows, so each of the home's requests fails. */
    private void expiredSession() {
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("hash", "no-longer-valid");
        shared.saveChoosenOperator(1);
        shared.saveUser(user);
    }

    @Test
    public void homeOffersToReloadWhenItsRequestsFail() {
        expiredSession();
        start(ActMain.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_elaborazione_dati), dialogText());
    }

    private static boolean warningShown() {
        // A dialog counts as a warning when it shows and uses the simple layout, which has a text
        // view.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.txt_text) != null);
    }

    @Test
    public void leavingTheHomeWhileItLoadsStopsWaitingForItsRequests() {
        expiredSession();
        // The screen is destroyed before its requests answer, and the looper then runs until
        // nothing is left. No warning may appear, so answers that arrive after destroy must not
        // reach the dead screen.
        Robolectric.buildActivity(ActMain.class).setup().pause().stop().destroy();
        waitUntilQuiet();
        assertFalse(warningShown());
    }

    @Test
    public void comingBackToTheHomeWhileItLoadsWaitsOnlyForTheNewRequests() throws InterruptedException {
        home(1, "mario.rossi", "galileo1");
        // Pausing and resuming starts a second round of requests while the first is still pending.
        ActivityController<ActMain> screen = Robolectric.buildActivity(ActMain.class).create().start().resume().pause().resume();
        // The sleep lets both rounds answer, so the check sees answers to the old round as well as
        // the new one.
        Thread.sleep(1000); // both rounds have answered before the first check
        waitUntil(() -> !screen.get().loading.isShown());
        // Neither round's answer may leave a warning, and the loading dialog must end once the new
        // round has answered.
        assertFalse(warningShown());
    }

    @Test
    public void linesListTheSubscriptionsLinesAndATapMakesOneCurrent() {
        ActMain main = home(1, "mario.rossi", "galileo1");
        click(main.findViewById(R.id.btn_piani));
        ActLines lines = next(main);
        ViewGroup list = lines.findViewById(R.id.lin_lines);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Casa Verona", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        // The current line is drawn with white text and the other line is not.
        assertEquals(lines.getColor(R.color.white), ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getCurrentTextColor());
        assertFalse(lines.getColor(R.color.white) == ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getCurrentTextColor());

        // Tapping the second line makes it current, with id 12, and closes the lines screen.
        click(list.getChildAt(1));
        assertEquals(12, shared.getCurrentCpeId());
        assertTrue(lines.isFinishing());
    }
}
