/*
 * Shows news items from a Gson array in a RecyclerView: each card has a small image, a title and a
 * description, and the tapped item is passed to a NewsCallback. The holder only binds ButterKnife
 * and keeps no view fields, so child views are looked up again in every onBindViewHolder.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.NewsCallback;
import com.squareup.picasso.Picasso;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    private Context context;
    private JsonArray data;
    private NewsCallback callback;

    public NewsAdapter(Context context, JsonArray objects, NewsCallback callback) {
        this.context = context;
        this.data = objects;
        this.callback = callback;
    }

    public void add(JsonObject item) {
        data.add(item);
    }

    public class NewsHolder extends RecyclerView.ViewHolder {
        public NewsHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        final JsonObject news = data.get(position).getAsJsonObject();

        ImageView image = holder.itemView.findViewById(R.id.image);
        TextView txt_title = holder.itemView.findViewById(R.id.txt_title);
        TextView txt_description = holder.itemView.findViewById(R.id.txt_description);

        // The image URL comes from the small entry of the IMAGE object. An empty string skips
        // loading, leaving the ImageView with whatever it already held.
        String image_path = news.get("IMAGE").getAsJsonObject().get("small").getAsString();

        if (!image_path.equals("")) {
            // Picasso loads asynchronously and falls back to the launcher icon if the image cannot
            // be fetched or decoded.
            Picasso.with(context)
                    .load(image_path)
                    .error(R.mipmap.ic_launcher)
                    .into(image);
        }

        txt_title.setText(news.get("NEW_TITLE").getAsString());
        txt_description.setText(news.get("NEW_DESCRIPTION").getAsString());

        // The item is kept as the view's tag so the listener, set anew on every bind, reads the
        // item now at this position. With a null callback, taps do nothing.
        holder.itemView.setTag(news);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JsonObject ci = (JsonObject)v.getTag();
                if (callback != null) {
                    callback.onNewsClicked(ci);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
