/*
 * Builds one list row per country, with the country name, either its flag or a fixed icon for the
 * fastest-location entry, and a ping label whose color depends on the latency band. Each getView
 * call inflates a new row and ignores the recycled view.
 */
package com.ixrozo.vp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<CountryItems> objects;

    public CustomAdapter(Context applicationContext, List<CountryItems> objects) {
        this.context = applicationContext;
        this.objects = objects;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The count comes from the list given to the constructor, but getView reads
        // AppConfig.countryItems at the same index, so both lists must hold the same items in the
        // same order.
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = inflater.inflate(R.layout.row_locations, null);

        ImageView imgFlag = rowView.findViewById(R.id.imgFlag);

        TextView lblLocation = rowView.findViewById(R.id.lblLocation);
        lblLocation.setText(AppConfig.countryItems.get(i).getCountry());
        TextView lblSignal = rowView.findViewById(R.id.lblSignal);

        lblSignal.setText(AppConfig.countryItems.get(i).getPing() + " ms");

        // The fastest-location entry is recognised because its name equals the localized string
        // resource; it gets the fixed icon and its ping label is hidden.
        if (AppConfig.countryItems.get(i).getCountry().equals(context.getResources().getString(R.string.Fastest_Location))) {
            Glide.with(context).load(R.drawable.ic_best_location).into(imgFlag);
            lblSignal.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(AppConfig.countryItems.get(i).flag).into(imgFlag);
            lblSignal.setVisibility(View.VISIBLE);
        }

        // Bands are below 250 ms, 250 to 349, 350 to 449, and 450 or more. For example, a ping of
        // 300 gets "#f39c12". The color is set even when the label is hidden.
        if (AppConfig.countryItems.get(i).ping < 250) {
            lblSignal.setTextColor(Color.parseColor("#558b2f"));
        } else if (AppConfig.countryItems.get(i).ping >= 250 && AppConfig.countryItems.get(i).ping < 350){
            lblSignal.setTextColor(Color.parseColor("#f39c12"));
        }
        else if (AppConfig.countryItems.get(i).ping >= 350 && AppConfig.countryItems.get(i).ping < 450){
            lblSignal.setTextColor(Color.parseColor("#d35400"));
        }
        else if (AppConfig.countryItems.get(i).ping >= 450 ){
            lblSignal.setTextColor(Color.parseColor("#c0392b"));
        }

        return rowView;
    }
}
