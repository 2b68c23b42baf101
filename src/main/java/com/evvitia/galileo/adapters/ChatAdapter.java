/*
 * Feeds a list view with chat messages held as Gson objects. Each row is inflated fresh, its
 * layout picked by the message's msg_tipo, then filled with the text and a time label. Items are
 * added or replaced through the data list, which is the same list handed to the ArrayAdapter
 * parent.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.ChatCallback;
import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.utils.Logger;

import java.util.ArrayList;

public class ChatAdapter extends ArrayAdapter<JsonObject> {
    private Context context;
    private ArrayList<JsonObject> data;
    private ChatCallback callback;
    private Helper helper;
    private Logger log;

    public ChatAdapter(Context context, ArrayList<JsonObject> objects, ChatCallback callback) {
        super(context, 0, objects);
        this.context = context;
        this.data = objects;
        this.callback = callback;
        helper = new Helper(context);

        log = new Logger("chatadapter");
    }

    /**
     * Appends to the backing list without refreshing the view, so the caller must call
     * notifyDataSetChanged for the new message to appear.
     */
    public void add(JsonObject item) {
        data.add(item);
    }

    /**
     * Replaces the message at an existing index, so position must be within 0 to getCount()-1,
     * then refreshes the list at once.
     */
    public void updateDataItem(int position, JsonObject object) {
        data.set(position, object);
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        JsonObject message = data.get(position).getAsJsonObject();
        LayoutInflater mInflater = LayoutInflater.from(context);

        log.i(message);

        View row;
        // A msg_tipo of 2 uses the incoming-message layout and any other value uses the outgoing
        // one. A new row is inflated on every call, so the recycled view argument is never reused.
        if (message.get("msg_tipo").getAsInt() == 2) {
            row = mInflater.inflate(R.layout.item_chat_message_income, null);
        } else {
            row = mInflater.inflate(R.layout.item_chat_message_outcome, null);
        }

        ImageView image = row.findViewById(R.id.image);
        TextView txt_text = row.findViewById(R.id.txt_text);
        TextView txt_when = row.findViewById(R.id.txt_when);

        txt_text.setText(message.get("msg_testo").getAsString());
        // Reformats the stored timestamp to hours and minutes, so a msg_creato_il ending in
        // 14:05:30 shows as "ore 14:05".
        txt_when.setText("ore " + Helper.dateFormat(message.get("msg_creato_il").getAsString(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

        return row;
    }
}
