/*
 * Shows the selectable languages in a RecyclerView, one row per entry with a name, an image and a
 * marker for the selected entry. The list comes in through setData and is kept by reference, so
 * changes the caller makes to it show up on the next bind. Tapping a row switches the app language
 * through the click listener.
 */
package com.ixrozo.vp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrozo.vp.R;
import com.ixrozo.vp.activities.LanguageActivity;
import com.ixrozo.vp.activities.MainActivity;
import com.ixrozo.vp.utilities.app.AppConfig;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    private List<LangItems> listinfo;
    private Context context;

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    public List<LangItems> getData() {
        return listinfo;
    }

    /**
     * Call this before the adapter is attached, because getItemCount reads the list without a null
     * check. The adapter does not notify itself of changes, so the caller must do that.
     */
    public void setData(List<LangItems> data) {
        this.listinfo = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_language, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Every bind reads the entry at position again, so a recycled holder always shows its
            // current entry.
            itemHolder.lblLocation.setText(listinfo.get(position).getCountry());
            itemHolder.imgFlag.setImageDrawable(listinfo.get(position).getImg());

            // The marker is hidden again for the other rows, since a recycled holder may have
            // shown it.
            if (listinfo.get(position).selected)
                itemHolder.lblSignal.setVisibility(View.VISIBLE);
            else
                itemHolder.lblSignal.setVisibility(View.GONE);
            // context must be a LanguageActivity. Choosing a language stores it, applies it,
            // opens MainActivity and then closes every activity in the task.
            itemHolder.llItem.setOnClickListener(v->{
                    // position is the value captured when this row was bound. The same entry's
                    // flag value is both stored and applied.
                    AppConfig.setLanguage(holder.itemView.getContext(), listinfo.get(position).flag);
                    ((LanguageActivity) context).setLanguage(listinfo.get(position).flag);
                    Intent intent = new Intent(holder.itemView.getContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    holder.itemView.getContext().startActivity(intent);
                    ((Activity) context).finishAffinity();

            });

        }
    }

    @Override
    public int getItemCount() {
        return listinfo.size();
    }

    /**
     * Looks up the row's views once for each inflated layout. lblSignal is the selected-language
     * marker here, and llItem is the clickable area.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView lblLocation;
        TextView lblSignal;
        ImageView imgFlag;
        RelativeLayout llItem;

        ItemViewHolder(View view) {
            super(view);
            lblLocation = view.findViewById(R.id.lblLocation);
            lblSignal = view.findViewById(R.id.lblSignal);
            imgFlag = view.findViewById(R.id.imgFlag);
            llItem = view.findViewById(R.id.llItem);
        }
    }
}
