/*
 * Tests the documents and tickets screens. It covers listing documents and sending one by email,
 * listing tickets with their status and opening one, the empty state, and the new-ticket form from
 * its validation to the saved ticket appearing in the list. Rows are taken with AppTest.row, which
 * waits for the adapter and scrolls the row into view. The form test also checks the router
 * spinner's adapter filter directly, through Filter's public call and through its protected worker
 * method.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvitia.galileo.activities.ActDocuments;
import com.evvitia.galileo.activities.ActTickets;
import com.evvitia.galileo.activities.ActTicketsNew;
import com.evvitia.galileo.adapters.SpinnerKeyValueAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

public class DocumentsTicketsTest extends AppTest {

    /** The adapter's items once its filter has published what matches the text. */
    private static int filtered(SpinnerKeyValueAdapter adapter, String text) {
        // Filter.filter computes on a worker thread and publishes on the main looper, so the count
        // is read only after the listener has run. The flag is an array so that the lambda can set
        // it.
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        waitUntil(() -> done[0]);
        return adapter.getCount();
    }

    @Test
    public void documentsAreListedAndSentToAValidEmail() {
        login(1, "mario.rossi", "galileo1");
        ActDocuments documents = start(ActDocuments.class);
        ListView list = documents.findViewById(R.id.list_view);
        assertEquals("Contratto di abbonamento", text(row(list, 0), R.id.txt_title));
        assertEquals("Modulo di recesso", text(row(list, 2), R.id.txt_title));

        // The send dialog is prefilled with the user's stored email address.
        click(row(list, 2).findViewById(R.id.btn_request));
        Dialog request = ShadowDialog.getLatestDialog();
        EditText email = request.findViewById(R.id.edt_email);
        assertEquals("mario.rossi@posta.example", email.getText().toString());
        // An address without a domain is refused locally with an error dialog, and the send dialog
        // stays open.
        email.setText("mario.rossi@");
        click(request.findViewById(R.id.btn_first));
        assertEquals(documents.getString(R.string.error_email), dialogText());

        email.setText("mario@casa.example");
        click(request.findViewById(R.id.btn_first));
        // A valid address closes the dialog once the server answers, and the answer names both the
        // document and the address.
        waitUntil(() -> !request.isShowing());
        assertEquals("Il documento \"Modulo di recesso\" è stato inviato a mario@casa.example", dialogText());
    }

    @Test
    public void ticketsAreListedWithTheirStatusAndATapShowsOne() {
        login(1, "mario.rossi", "galileo1");
        ActTickets tickets = start(ActTickets.class);
        ListView list = tickets.findViewById(R.id.list_view);
        assertEquals("Linea lenta la sera", text(row(list, 0), R.id.txt_title));
        assertEquals("In lavorazione", text(row(list, 0), R.id.txt_status));
        // The status and date are turned from the server's values into readable text by the
        // adapter.
        assertEquals("03 dicembre 2026 18:20", text(row(list, 0), R.id.txt_date));
        assertEquals("Chiuso", text(row(list, 1), R.id.txt_status));

        // A tap goes through onTicketClicked, which shows the ticket's description in the dialog
        // body.
        click(row(list, 1));
        assertEquals("Il router non risponde dopo un temporale", dialogText());

        click(tickets.findViewById(R.id.btn_ticket_add));
        assertTrue(next(tickets) instanceof ActTicketsNew);
    }

    @Test
    public void withNoTicketsTheEmptyTextShows() {
        // This account has no tickets, so the first page is empty: the list is hidden and the
        // empty text is shown.
        login(2, "luca.verdi", "galileo3");
        ActTickets tickets = start(ActTickets.class);
        waitUntil(() -> tickets.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tickets.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void aNewTicketAsksForTheExtraFieldsThenIsSentAndListed() throws Exception {
        login(1, "mario.rossi", "galileo1");
        ActTickets tickets = start(ActTickets.class);
        click(tickets.findViewById(R.id.btn_ticket_add));
        ActTicketsNew form = next(tickets);
        // The extra device field is shown at once because the first device option needs it, while
        // the router's extra field stays hidden until the option at position 2 is chosen.
        waitUntil(() -> form.findViewById(R.id.edt_device_extra).getVisibility() == View.VISIBLE); // "PC" first
        assertEquals(View.GONE, form.findViewById(R.id.edt_router_extra).getVisibility());
        ((Spinner) form.findViewById(R.id.cmb_router)).setSelection(2); // "Altro"
        waitUntil(() -> form.findViewById(R.id.edt_router_extra).getVisibility() == View.VISIBLE);
        SpinnerKeyValueAdapter routers = (SpinnerKeyValueAdapter) ((Spinner) form.findViewById(R.id.cmb_router)).getAdapter();
        // Matching keeps 1 of the 3 router options for "tp", none for "zyxel", and all 3 for an
        // empty text.
        assertEquals(1, filtered(routers, "tp"));
        assertEquals(0, filtered(routers, "zyxel"));
        assertEquals(3, filtered(routers, ""));
        // Calls performFiltering twice directly, as two passes queued on the worker thread would.
        // The first pass's result must still hold 1 item after the second pass has run, so passes
        // must not share one result list.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true); // a second pass on the worker thread before the first is published
        Object tp = filtering.invoke(routers.getFilter(), "tp");
        filtering.invoke(routers.getFilter(), "");
        assertEquals(1, ((List<?>) tp.getClass().getField("values").get(tp)).size());

        // Each save reports only the first empty required field, in this order: router extra,
        // device extra, description.
        click(form.findViewById(R.id.btn_save));
        assertEquals("Obbligatorio", ((EditText) form.findViewById(R.id.edt_router_extra)).getError());
        type(form, R.id.edt_router_extra, "Fritz!Box");
        click(form.findViewById(R.id.btn_save));
        assertEquals("Obbligatorio", ((EditText) form.findViewById(R.id.edt_device_extra)).getError());
        type(form, R.id.edt_device_extra, "Windows 11");
        click(form.findViewById(R.id.btn_save));
        assertEquals("Obbligatorio", ((EditText) form.findViewById(R.id.edt_description)).getError());
        type(form, R.id.edt_description, "Internet cade ogni sera");
        click(form.findViewById(R.id.btn_save));
        // The server's answer gives the new ticket's number, and confirming the dialog closes the
        // form.
        assertEquals("Il ticket n° 3 è stato aperto: ti contatteremo al più presto", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_first));
        assertTrue(form.isFinishing());

        ActTickets reloaded = start(ActTickets.class);
        View ticket = row(reloaded.findViewById(R.id.list_view), 0);
        // The new ticket is listed first, with a title built from the chosen device and router
        // options and an "open" status.
        assertEquals("Ticket n° 3: PC su Altro", text(ticket, R.id.txt_title));
        assertEquals("Aperto", text(ticket, R.id.txt_status));
    }
}
