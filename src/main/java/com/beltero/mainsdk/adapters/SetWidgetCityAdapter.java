/*
 * Shows the saved cities as tappable rows and tracks one selected city, drawn in the accent color.
 * setCity sets the selection to the city flagged as the widget city. Each tap moves the selection
 * and redraws every row, and getSelectedCity returns the current choice.
 */
package com.beltero.mainsdk.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import androidx.fragment.app.Fragment;
import com.elvedex.city.SelectedCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities of SetWidgetCityDialog; the widget city starts selected and a tap selects
 * another.
 */
public class SetWidgetCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<SelectedCityEntity> mCitys = new ArrayList<>();
    private SelectedCityEntity mSelected;

    public SetWidgetCityAdapter(Fragment dialog) {
    }

    public void setCity(List<SelectedCityEntity> citys) {
        mCitys.clear();
        // citys must not be null.
        mCitys.addAll(citys);
        // If several cities carry the widget flag, the last one wins. If none does, the previous
        // selection is kept, even when that city is no longer in the list.
        for (SelectedCityEntity c : citys) {
            if (c.isWidgetCity()) {
                mSelected = c;
            }
        }
        notifyDataSetChanged();
    }

    public SelectedCityEntity getSelectedCity() {
        return mSelected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(FlowCityAdapter.cityRow(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        SelectedCityEntity city = mCitys.get(position);
        tv.setText(city.getShortAddress());
        // The check compares references, so the highlight follows only the object from the current
        // list, not an equal copy.
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), city == mSelected ? R.color.cities_accent : R.color.cities_text));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = city;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCitys.size();
    }
}
