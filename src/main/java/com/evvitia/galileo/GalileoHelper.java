/*
 * Turns raw invoice and ticket fields into display states, each a label plus a resolved color or
 * drawable. Each instance keeps the Context it was built with. The inner status classes use that
 * Context to resolve resources, and a Helper parses invoice expiry dates. Invoice state checks the
 * paid flag first, then compares the expiry with the current time, and otherwise reports the
 * invoice as due.
 */
package com.evvitia.galileo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evvitia.galileo.utils.Helper;

import java.util.Date;

public class GalileoHelper {

    private Context context;
    private Helper helper;

    public GalileoHelper(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    public class InvoiceStatus {
        private String status;
        private int color;

        InvoiceStatus(String status, int color_res) {
            this.status = status;
            // The color is resolved once, at construction, into an ARGB int, so getColor returns a
            // ready value.
            this.color = ContextCompat.getColor(context, color_res);
        }

        public String getStatus() {
            return status;
        }

        public int getColor() {
            return color;
        }
    }

    public class TicketStatus {
        private String status;
        private int drawable_res;

        TicketStatus(String status, int drawable_res) {
            this.status = status;
            this.drawable_res = drawable_res;
        }

        public String getStatus() {
            return status;
        }

        public Drawable getDrawable() {
            // Unlike the invoice color, the drawable is loaded anew on each call from the stored
            // resource id.
            return ContextCompat.getDrawable(context, drawable_res);
        }
    }

    /**
     * Stato di una fattura: pagata, scaduta (non pagata e oltre la scadenza) o da pagare
     */
    public InvoiceStatus getInvoiceStatus(int paid, String expiry) {
        if (paid == 1)
            return new InvoiceStatus("Pagata", R.color.greenStatus);

        // Expiry must match yyyy-MM-dd HH:mm:ss; a string that does not parse gives null, so the
        // invoice shows as Da pagare rather than Scaduta.
        Date expiry_date = helper.getDateInstance(expiry, "yyyy-MM-dd HH:mm:ss");
        if (expiry_date != null && expiry_date.before(new Date()))
            return new InvoiceStatus("Scaduta", R.color.red);

        return new InvoiceStatus("Da pagare", R.color.bg_warning);
    }

    /**
     * Stato di un ticket: 1 aperto, 2 in lavorazione, 3 chiuso
     */
    public TicketStatus getTicketStatus(int status) {
        switch (status) {
            case 2:
                return new TicketStatus("In lavorazione", R.drawable.bgx_edge_grape);
            case 3:
                return new TicketStatus("Chiuso", R.drawable.bgx_edge_green);
            // Any code other than 2 or 3, including 1, 0 or a negative value, shows as Aperto.
            default:
                return new TicketStatus("Aperto", R.drawable.bgx_edge_red);
        }
    }
}
