/*
 * Supplies list rows for support tickets held in a Gson JsonArray, each element an object with
 * title, creation and status members. getView fills a reused or newly inflated item_ticket_support
 * row with the title, the reformatted creation time and a status label and background from
 * GalileoHelper, and stores the row's object as the view tag. A tap hands that object to the
 * TicketsCallback given at construction, if it is not null.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.galileo.GalileoHelper;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.TicketsCallback;
import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.utils.Logger;
import com.evvitia.galileo.utils.Shared;

public class TicketsAdapter extends BaseAdapter
{
    private Context context;
    private Logger log;
    private Shared shared;
    /**
     * Held as given, so add and updateDataItem also change the caller's array; getCount and
     * getView read it directly.
     */
    private JsonArray data;
    private Helper helper;
    private GalileoHelper gh;

    private int current_month = 0;

    private TicketsCallback callback;

    public TicketsAdapter(Context context, JsonArray data, TicketsCallback callback)
    {
        this.context = context;
        this.data = data;
        this.callback = callback;

        log = new Logger(context);
        helper = new Helper(context);
        gh = new GalileoHelper(context);

        current_month = 0;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must trigger a refresh after one
     * or more adds for the new rows to appear.
     */
    public void add(JsonObject doc)
    {
        this.data.add(doc);
    }

    public void updateDataItem(int index, JsonObject doc)
    {
        this.data.set(index, doc);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return this.data.size();
    }

    public Object getItem(int index)
    {
        return null;
    }

    public long getItemId(int index)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each element must be a JSON object with title, creation and status members; a missing
        // member makes get return null and the following getAs call throw.
        JsonObject obj = this.data.get(position).getAsJsonObject();

        LayoutInflater l = LayoutInflater.from(this.context);
        if (convertView == null) {
            convertView = l.inflate(R.layout.item_ticket_support, null);
        }

        TextView titolo     = convertView.findViewById(R.id.txt_title);
        TextView txt_date   = convertView.findViewById(R.id.txt_date);
        TextView status     = convertView.findViewById(R.id.txt_status);

        titolo.setText(obj.get("title").getAsString());

        String data_creazione = Helper.dateFormat(obj.get("creation").getAsString(), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy HH:mm");
        data_creazione = helper.capitalize(data_creazione);
        txt_date.setText(data_creazione);

        GalileoHelper.TicketStatus ticket_status = gh.getTicketStatus(obj.get("status").getAsInt());

        status.setText(ticket_status.getStatus());
        status.setBackground(ticket_status.getDrawable());

        convertView.setTag(obj);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The tag is read at click time, so a recycled row reports the object it currently
                // shows, not the one it was first built for.
                JsonObject object = (JsonObject) v.getTag();

                if (callback != null)
                {
                    callback.onTicketClicked(object);
                }
            }
        });

        return convertView;
    }
}
