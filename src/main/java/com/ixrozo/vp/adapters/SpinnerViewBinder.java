/*
 * Connects the country list to a spinner, and draws the closed spinner and its dropdown rows with
 * the same row layout through getCustomView. Rows are reused through a ViewHolder stored as the
 * view's tag. Each row shows the country name and either the fastest-location icon or the
 * country's flag.
 */
package com.ixrozo.vp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

import java.util.List;

public class SpinnerViewBinder extends ArrayAdapter<CountryItems> {
    LayoutInflater inflater;
    /**
     * Shared across calls and replaced on each getCustomView, so it only points to the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    List<CountryItems> objects;
    public SpinnerViewBinder(Activity context, int simpleSpLayout, List<CountryItems> countryItems) {
        super(context, simpleSpLayout, countryItems);
        inflater = context.getLayoutInflater();
        this.objects = countryItems;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        CountryItems temp = objects.get(position);
        // A new row is inflated and its child views are looked up once and stored as its tag; a
        // reused row gets them back from the tag without calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_locations, parent, false);

            holder.lblLocation = convertView.findViewById(R.id.lblLocation);
            holder.imgFlag = convertView.findViewById(R.id.imgFlag);
            holder.lblSignal = convertView.findViewById(R.id.lblSignal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Bind on every call so recycled rows show the current item
        holder.lblLocation.setText(AppConfig.countryItems.get(position).getCountry());
        // Names and flags are read from AppConfig.countryItems by position, not from the list
        // given to the constructor, so the two lists must match. The fastest-location entry is
        // matched by its localized name.
        if (AppConfig.countryItems.get(position).getCountry().equals(parent.getContext().getResources().getString(R.string.Fastest_Location))) {
            Glide.with(getContext()).load(R.drawable.ic_best_location).into(holder.imgFlag);
        } else {
            Glide.with(getContext()).load(AppConfig.countryItems.get(position).flag).into(holder.imgFlag);
        }


        return convertView;
    }

    static class ViewHolder {

        ImageView imgFlag;
        TextView lblLocation;
        TextView lblSignal;
    }
}
