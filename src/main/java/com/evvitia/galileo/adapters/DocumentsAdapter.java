/*
 * Lists documents from a Gson array, one row per entry showing its doc_title, and reports taps on
 * the row's request button to a DocumentCallback. Rows are recycled, and the document is stored as
 * the button's tag so the click handler reads the item currently bound to that row.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.DocumentCallback;

public class DocumentsAdapter extends BaseAdapter {
    private Context context;
    private JsonArray data;
    private DocumentCallback callback;

    public DocumentsAdapter(Context context, JsonArray objects, DocumentCallback callback) {
        this.context = context;
        this.data = objects;
        this.callback = callback;
    }

    /**
     * Appends to the array without refreshing, so notifyDataSetChanged must follow for the new row
     * to show.
     */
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
        JsonObject document = data.get(position).getAsJsonObject();
        LayoutInflater mInflater = LayoutInflater.from(context);

        View row = view;

        if (row == null) {
            row = mInflater.inflate(R.layout.item_document, null);
        }

        ImageView image = row.findViewById(R.id.image);
        TextView txt_title = row.findViewById(R.id.txt_title);
        final TextView txt_request = row.findViewById(R.id.btn_request);

        txt_title.setText(document.get("doc_title").getAsString());
        // The tag is rewritten on every bind, so a recycled row's button points at its new
        // document rather than the one it first showed. A fresh listener is also set each time,
        // replacing the previous one.
        txt_request.setTag(document);

        txt_request.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JsonObject ci = (JsonObject)v.getTag();
                // With a null callback, taps do nothing.
                if (callback != null) {
                    callback.onDocumentClicked(ci);
                }
            }
        });

        return row;
    }
}
