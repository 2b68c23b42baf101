/*
 * Lists invoices from a Gson array under month headings and lets unpaid ones be picked for
 * payment. Each row shows number, dates, amount, and a status text and colour that GalileoHelper
 * derives from the paid flag and the expiry. Tapping an unpaid row's button toggles the invoice in
 * selected_invoices and notifies the InvoiceCallback. The selection persists across rebinds and is
 * read back through getSelectedInvoices.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.galileo.GalileoHelper;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.InvoiceCallback;
import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.utils.Logger;
import com.evvitia.galileo.utils.Shared;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class InvoicesAdapter extends BaseAdapter {

    /**
     * Modes passed in as type. PAY_SINGLE labels the button "Paga online" and any other value
     * labels it "Seleziona". Only PAY_MULTIPLE repaints the button when it is tapped.
     */
    public static class TYPES {
        public static final int PAY_SINGLE = 1;
        public static final int PAY_MULTIPLE = 2;
    }

    private Context context;
    private JsonArray data;
    private InvoiceCallback callback;
    private Logger log;
    private Helper helper;
    private GalileoHelper gh;

    /**
     * current_month is overwritten in every getView with the month of the row above. current_year
     * stays the calendar year at construction and decides whether headings carry a year.
     */
    private int current_month = 0;
    private int current_year = 0;

    private int type = TYPES.PAY_SINGLE;
    private Shared shared;

    /**
     * Invoices toggled on by the user. They are matched with JsonObject.equals, which in Gson
     * compares contents, so an equal-looking object counts as the same invoice.
     */
    ArrayList<JsonObject> selected_invoices = new ArrayList<>();

    public InvoicesAdapter(Context context, JsonArray objects, int type, InvoiceCallback callback) {
        this.context = context;
        this.data = objects;
        this.callback = callback;
        log = new Logger(context);
        helper = new Helper(context);
        gh = new GalileoHelper(context);

        this.type = type;

        current_month = 0;
        current_year = Calendar.getInstance().get(Calendar.YEAR);

        selected_invoices = new ArrayList<>();
    }

    public void add(JsonObject item) {
        data.add(item);
    }

    public void updateDataItem(int position, JsonObject object) {
        data.set(position, object);
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final JsonObject invoice = data.get(position).getAsJsonObject();
        LayoutInflater mInflater = LayoutInflater.from(context);

        View row = view;

        if (row == null) {
            row = mInflater.inflate(R.layout.item_invoice, null);
        }

        TextView txt_month = row.findViewById(R.id.txt_month);
        TextView txt_number = row.findViewById(R.id.txt_number);
        TextView txt_date = row.findViewById(R.id.txt_date);
        TextView txt_expiration = row.findViewById(R.id.txt_expiration);
        TextView txt_amount = row.findViewById(R.id.txt_amount);
        TextView txt_status = row.findViewById(R.id.txt_status);
        final Button btn_select = row.findViewById(R.id.btn_select);

        txt_month.setVisibility(View.GONE);

        int invoice_month = invoice.get("month").getAsInt();
        int invoice_year = invoice.get("year").getAsInt();

        // A heading appears when this invoice's month differs from the row above; the first row
        // compares against 0. For months 3, 3, 2, headings appear at rows 0 and 2. Only months are
        // compared, so neighbouring invoices from the same month of different years share one
        // heading.
        current_month = position > 0 ? data.get(position - 1).getAsJsonObject().get("month").getAsInt() : 0;
        if (current_month != invoice_month) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
            String _year = "";
            // The year is appended only when it differs from the current year. A current-year
            // heading is the capitalised month name followed by a space.
            if (current_year != invoice_year) {
                _year = ""+invoice_year;
            }
            txt_month.setText(
                    helper.capitalize(
                            sdf.format(helper.getDateInstance(invoice.get("date").getAsString(), "yyyy-MM-dd HH:mm:ss"))
                    ) + " " + _year
            );
            txt_month.setVisibility(View.VISIBLE);
        }

        txt_number.setText("Fattura n° "+invoice.get("number_int").getAsInt());
        txt_date.setText(helper.capitalize(helper.dateFormat(invoice.get("date").getAsString(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")));
        txt_expiration.setText(helper.capitalize(helper.dateFormat(invoice.get("expiry").getAsString(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy")));
        txt_amount.setText(helper.formatMoney(invoice.get("price").getAsFloat(), true));

        GalileoHelper.InvoiceStatus is = gh.getInvoiceStatus(
                invoice.get("paid").getAsInt(),
                invoice.get("expiry").getAsString()
        );
        txt_status.setText(is.getStatus());
        txt_status.setTextColor(is.getColor());

        // Check if it's a selected invoice
        if (selected_invoices.contains(invoice)) {
            btn_select.setBackground(ContextCompat.getDrawable(context, R.drawable.bgx_button_grape));
        } else {
            btn_select.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        // On every bind the button is hidden and tagged with this invoice. It is shown again below
        // only for unpaid invoices, so paid rows never offer selection.
        btn_select.setVisibility(View.GONE);
        btn_select.setTag(invoice);

        // Only show on not paid
        if (invoice.get("paid").getAsInt() == 0) {
            if (type == TYPES.PAY_SINGLE) {
                btn_select.setText("Paga online");
            } else {
                btn_select.setText("Seleziona");
            }

            btn_select.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    JsonObject ir = (JsonObject)v.getTag();

                    // A second tap on the same invoice removes it. The callback fires for both
                    // adding and removing, so it must check getSelectedInvoices to tell which
                    // happened.
                    if (selected_invoices.contains(ir)) {
                        selected_invoices.remove(ir);
                        if (type == TYPES.PAY_MULTIPLE) {
                            btn_select.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                        }
                    } else {
                        selected_invoices.add(ir);
                        if (type == TYPES.PAY_MULTIPLE) {
                            btn_select.setBackground(ContextCompat.getDrawable(context, R.drawable.bgx_button_grape));
                        }
                    }

                    if (callback != null) {
                        callback.onInvoiceSelected(ir);
                    }
                }
            });

            btn_select.setVisibility(View.VISIBLE);
        }

        return row;
    }

    /**
     * Returns the field itself, so changes made through it alter which rows draw as selected.
     */
    public ArrayList<JsonObject> getSelectedInvoices() {
        return selected_invoices;
    }
}
