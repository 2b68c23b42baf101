/*
 * Renders SpinnerKeyValue entries for a Spinner or, when built with is_autocompletextview true,
 * for an autocomplete field. getView draws the closed item and getDropDownView each list entry.
 * getSelectedView draws a row with a delete icon that reports back through SelectedCallback. For
 * autocomplete, nameFilter matches typed text against itemsAll, a snapshot taken at construction,
 * and rewrites the adapter's own list with the matches. firstElementAsHint greys the entry at
 * index 0 in both the closed and the dropdown views.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.Helper;
import com.evvitia.galileo.utils.Logger;

import java.util.ArrayList;

public class SpinnerKeyValueAdapter extends ArrayAdapter<SpinnerKeyValue> {
    private Context context;
    private ArrayList<SpinnerKeyValue> items;
    private Helper helper;
    private Logger log = new Logger("adapterino");
    private boolean is_autocompletextview = false;
    private boolean is_hint = false;

    /**
     * Only the text colour changes, so index 0 is otherwise handled like any other entry. Set it
     * before the views are drawn.
     */
    public void firstElementAsHint(boolean is_hint) {
        this.is_hint = is_hint;
    }

    public interface SelectedCallback {
        public void onDelete(View v);
    }

    public SpinnerKeyValueAdapter(Context context, ArrayList<SpinnerKeyValue> objects) {
        super(context, 0, objects);
        helper = new Helper(context);
        this.context = context;
        this.items = objects;
        // Shallow copy of the starting list. The filter searches only this snapshot, so entries
        // added later through the adapter are never suggested.
        itemsAll = (ArrayList<SpinnerKeyValue>) items.clone();
        suggestions = new ArrayList<>();
        is_autocompletextview = false;

        this.setDropDownViewResource(R.layout.item_spinner_key_value_dropdown);
    }

    public SpinnerKeyValueAdapter(Context context, ArrayList<SpinnerKeyValue> objects, boolean is_autocompletextview) {
        super(context, 0, objects);
        helper = new Helper(context);
        this.context = context;
        this.items = objects;
        itemsAll = (ArrayList<SpinnerKeyValue>) items.clone();
        suggestions = new ArrayList<>();
        this.is_autocompletextview = is_autocompletextview;

        // Autocomplete mode leaves the dropdown resource as the parent set it; spinner mode
        // switches it to the key-value dropdown layout.
        if (!is_autocompletextview) {
            this.setDropDownViewResource(R.layout.item_spinner_key_value_dropdown);
        }
    }

    private static class ViewHolder {
        LinearLayout lin_text;
        TextView txt_text;
        TextView txt_extra;
        ImageView img_right;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the four child views of a freshly inflated row, so recycled rows skip
        // findViewById.
        ViewHolder holder;//to reference the child views for later actions
        SpinnerKeyValue item = items.get(position);

        if (convertView == null) {

            holder = new ViewHolder();

            final LinearLayout view = (LinearLayout) LayoutInflater.from(this.getContext())
                    .inflate(R.layout.item_spinner_key_value, parent, false);

            holder.lin_text = view.findViewById(R.id.lin_text);
            holder.txt_text = view.findViewById(R.id.txt_text);
            holder.txt_extra = view.findViewById(R.id.txt_extra);
            holder.img_right = view.findViewById(R.id.img_right);

            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row untouched, so a recycled row keeps the text it last showed.
        if (item == null) {
            return convertView;
        }

        if (is_hint && position == 0) {
            holder.txt_text.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            holder.txt_text.setTextColor(ContextCompat.getColor(context, R.color.text_black_5a5a));
        }

        holder.txt_text.setText(item.getText());
        holder.txt_extra.setVisibility(View.GONE);

        // Extra text is shown only when it is not blank after trimming. Visibility is reset first
        // because the row may be recycled.
        if (!item.getExtra().trim().equals("")) {
            holder.txt_extra.setVisibility(View.VISIBLE);
            holder.txt_extra.setText(item.getExtra());
        }

        int padding = (int)context.getResources().getDimension(R.dimen.dimen_15);
        // Autocomplete rows get padding on all four sides and no right image; spinner rows keep
        // the image and get only vertical padding.
        if (this.is_autocompletextview) {
            holder.img_right.setVisibility(View.GONE);
            holder.lin_text.setPadding(padding, padding, padding, padding);
        } else {
            holder.img_right.setVisibility(View.VISIBLE);
            holder.lin_text.setPadding(0, padding, 0, padding);
        }

        return convertView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //Inflating the xml
        SpinnerKeyValue item = items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_key_value_dropdown, parent, false);
        }

        if (item == null) {
            return convertView;
        }

        TextView txt_text = convertView.findViewById(R.id.txt_text);
        TextView txt_extra = convertView.findViewById(R.id.txt_extra);


        if (is_hint && position == 0) {
            txt_text.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            txt_text.setTextColor(ContextCompat.getColor(context, R.color.text_black_5a5a));
        }

        txt_text.setText(item.getText());
        txt_extra.setVisibility(View.GONE);
        if (!item.getExtra().trim().equals("")) {
            txt_extra.setVisibility(View.VISIBLE);
            txt_extra.setText(item.getExtra());
        }

        return convertView;
    }

    /**
     * This is not an ArrayAdapter override, so only callers invoke it. The row is tagged with the
     * item id parsed as an Integer, so getId must return a decimal integer string or parseInt
     * throws. The delete icon is tagged with the row, so onDelete receives the whole row and can
     * read that id back.
     */
    public View getSelectedView(int position, View convertView, ViewGroup parent, final SelectedCallback callback) {
        //Inflating the xml
        SpinnerKeyValue item = items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.item_spinner_key_value_selected, parent, false);
        }

        if (item == null) {
            return convertView;
        }

        TextView txt_text = convertView.findViewById(R.id.txt_text);
        ImageView img_right = convertView.findViewById(R.id.img_right);


        txt_text.setText(item.getText());

        // Setting tags
        convertView.setTag(Integer.parseInt(item.getId()));
        img_right.setTag(convertView);

        img_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View convertView = (View) v.getTag();
                callback.onDelete(convertView);
            }
        });

        return convertView;
    }


    /* HELPERS TO CREATE AUTOCOMPLETE VIEW */
    private ArrayList<SpinnerKeyValue> itemsAll;
    private ArrayList<SpinnerKeyValue> suggestions;

    @Override
    public Filter getFilter() {
        // Replaces ArrayAdapter's default filter, so an autocomplete field uses the prefix match
        // below.
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            SpinnerKeyValue kv = (SpinnerKeyValue) resultValue;

            return kv.getText();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive prefix match on each entry's text: typing "ro" suggests "Roma" but
            // not "Aroma". A null constraint returns empty results, which publishResults treats as
            // no matches.
            if (constraint != null) {
                suggestions = new ArrayList<>();
                for (SpinnerKeyValue kv : itemsAll) {
                    if (kv.getText().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(kv);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<SpinnerKeyValue> filterList = (ArrayList<SpinnerKeyValue>) results.values;
            // clear and add act on the list given to the parent, which is items. The original
            // entries are therefore dropped until a later filtering pass restores matches from
            // itemsAll, and zero matches leave the list empty.
            clear();
            if (results != null && results.count > 0) {
                for (SpinnerKeyValue c : filterList) {
                    add(c);
                }
            }
            notifyDataSetChanged();
        }
    };
}
