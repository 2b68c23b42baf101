/*
 * Pages through promotions from a Gson array in a ViewPager. Each page is built on demand with an
 * image, a title and a speed-and-price line, and taps are forwarded to a PromotionsCallback. The
 * page view itself is returned as the page key, which is why isViewFromObject compares with equals
 * and destroyItem removes that same object from the container.
 */
package com.evvitia.galileo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.PromotionsCallback;
import com.evvitia.galileo.utils.Helper;
import com.squareup.picasso.Picasso;

public class PromotionsAdapter extends PagerAdapter {

    private Context context;
    private Helper helper;
    private JsonArray data;
    private PromotionsCallback callback;

    public PromotionsAdapter(Context context, JsonArray objects, PromotionsCallback callback) {
        this.context = context;
        this.data = objects;
        helper = new Helper(context);

        this.callback = callback;
    }

    public void add(JsonObject item) {
        data.add(item);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final JsonObject promotion = data.get(position).getAsJsonObject();

        // Inflated with attachToRoot false and then added explicitly, so the returned layout is
        // exactly the view placed in the container.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).
                inflate(R.layout.item_promotion, container, false);
        container.addView(layout);

        ImageView image = layout.findViewById(R.id.image);
        TextView txt_title = layout.findViewById(R.id.txt_title);
        TextView txt_description = layout.findViewById(R.id.txt_description);

        String image_path = promotion.get("IMAGE").getAsJsonObject().get("small").getAsString();

        // An empty small image URL skips Picasso, leaving the layout's default image.
        if (!image_path.equals("")) {
            Picasso.with(context)
                    .load(image_path)
                    .error(R.mipmap.ic_launcher)
                    .into(image);
        }

        txt_title.setText(promotion.get("OFF_TITLE").getAsString());
        // Joins OFF_VELOCITA, the fixed text " a soli " and PRICE as formatted by
        // Helper.formatMoney.
        txt_description.setText(promotion.get("OFF_VELOCITA").getAsString()+" a soli "+helper.formatMoney(promotion.get("PRICE").getAsFloat(), true));

        // The tag carries the promotion for the click listener, which reports it only when a
        // callback was given.
        layout.setTag(promotion);

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JsonObject ci = (JsonObject)v.getTag();
                if (callback != null) {
                    callback.onPromotionClicked(ci);
                }
            }
        });

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewGroup)object);
    }
}
