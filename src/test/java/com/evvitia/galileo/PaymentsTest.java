/*
 * Robolectric tests of the billing screens. They cover the invoice list and how its rows are
 * bound, the path from the home tile through the amount due and a chosen invoice to the online
 * page or the direct debit, and the direct-debit form's checks. Each test logs in and walks from
 * screen to screen with the inherited click, next, row and text helpers.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvitia.galileo.activities.ActBankAccountCharge;
import com.evvitia.galileo.activities.ActInvoices;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.activities.ActMenu;
import com.evvitia.galileo.activities.ActPagamento;
import com.evvitia.galileo.activities.ActPagamentoIntro;
import com.evvitia.galileo.activities.ActWebview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentsTest extends AppTest {

    @Test
    public void invoicesListTheirStatusAndPayingOneOpensThePayment() {
        ActMain main = home(1, "mario.rossi", "galileo1");
        click(main.findViewById(R.id.imv_menu));
        ActMenu menu = next(main);
        click(menu.findViewById(R.id.btn_invoices));
        ActInvoices invoices = next(menu);
        ListView list = invoices.findViewById(R.id.list_view);
        // Row 1 is the overdue invoice. Its pay button is clicked at the end of this test.
        View november = row(list, 1);
        assertEquals("Fattura n° 1987", text(november, R.id.txt_number));
        assertEquals("Scaduta", text(november, R.id.txt_status));
        assertEquals("29,90 €", text(november, R.id.txt_amount));
        assertEquals("Pagata", text(row(list, 2), R.id.txt_status));
        assertEquals("Pagata", text(row(list, 3), R.id.txt_status));
        // Paid invoices hide their pay button.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.btn_select).getVisibility());
        ListAdapter rows = list.getAdapter(); // scrolling back up from September binds the October rows last to first
        rows.getView(4, null, list);
        // Row 3 shares its month with the row above, so no month label shows there. Row 2 is the
        // first row of its month and keeps the label. Checking this after binding out of order
        // shows that the header choice does not depend on the order of binding.
        assertEquals(View.GONE, rows.getView(3, null, list).findViewById(R.id.txt_month).getVisibility());
        assertEquals(View.VISIBLE, rows.getView(2, null, list).findViewById(R.id.txt_month).getVisibility());

        // The row is fetched again rather than reused, because the adapter calls above may have
        // rebound views.
        click(row(list, 1).findViewById(R.id.btn_select));
        ActPagamento payment = next(invoices);
        assertEquals("29,90 €", text(payment, R.id.txt_total));
    }

    @Test
    public void payingShowsWhatIsDueThenThePaymentPageOrTheDirectDebit() {
        ActMain main = home(1, "mario.rossi", "galileo1");
        click(main.findViewById(R.id.rel_invoices));
        ActPagamentoIntro intro = next(main);
        // The count covers the invoices with no paid flag.
        assertEquals("Fatture da pagare: 2", text(intro, R.id.txt_invoices));
        click(intro.findViewById(R.id.btn_invoices));
        ActInvoices invoices = next(intro);
        click(row(invoices.findViewById(R.id.list_view), 0).findViewById(R.id.btn_select));
        ActPagamento payment = next(invoices);

        click(payment.findViewById(R.id.btn_pay_online));
        // peek leaves the intent in place so that next(payment) can still open the web page from
        // it.
        Intent online = shadowOf(payment).peekNextStartedActivity();
        // The link carries the user's hash and the id of the chosen invoice.
        assertEquals("https://backend.example/mobile/payment/pay.php?hash=3f9a1c7e5b&invoices=4", online.getStringExtra("link"));
        ActWebview page = next(payment);
        assertEquals("Pagamento online", text(page, R.id.txt_titolo));

        // The same payment screen is used again after the web page opened, so its second button
        // still starts a screen.
        click(payment.findViewById(R.id.btn_bank_account_charge));
        assertTrue(next(payment) instanceof ActBankAccountCharge);
    }

    @Test
    public void directDebitAsksForBothFieldsThenSendsAndGoesBack() {
        login(1, "mario.rossi", "galileo1");
        ActBankAccountCharge charge = start(ActBankAccountCharge.class);
        // With both fields empty, only the bank name gets the error: fields are checked one at a
        // time, in order.
        click(charge.findViewById(R.id.btn_send));
        assertEquals("Obbligatorio", ((EditText) charge.findViewById(R.id.edt_bank_name)).getError());
        type(charge, R.id.edt_bank_name, "Banca di Verona");
        click(charge.findViewById(R.id.btn_send));
        assertEquals("Obbligatorio", ((EditText) charge.findViewById(R.id.edt_account_number)).getError());
        // A bank name plus any account number gets past the field checks, but "12345" is refused
        // with the invalid bank-and-IBAN message.
        type(charge, R.id.edt_account_number, "12345");
        click(charge.findViewById(R.id.btn_send));
        assertEquals("Inserisci una banca e un IBAN validi", dialogText());

        // BackendStub drops the spaces and upper-cases the value before matching two letters, two
        // digits and 11 to 30 letters or digits. The confirmation below shows the compacted form.
        type(charge, R.id.edt_account_number, "IT60 X054 2811 1010 0000 0123 456");
        click(charge.findViewById(R.id.btn_send));
        // The request is asynchronous, so the test waits for the dialog text to change.
        waitUntil(() -> dialogText().startsWith("Richiesta"));
        assertEquals("Richiesta di addebito sul conto IT60X0542811101000000123456 registrata", dialogText());
        // Confirming the success dialog closes the form.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_first));
        assertTrue(charge.isFinishing());
    }
}
