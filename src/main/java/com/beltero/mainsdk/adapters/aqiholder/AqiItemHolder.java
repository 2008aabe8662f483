/*
 * Holds the name, value and description text views and the rounded-corner view of one air-quality
 * item row. They are looked up once at construction, so binding code can set these public fields
 * directly.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.views.qtview.RoundCornerView;

import resources.AppR;

public class AqiItemHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView valueView;
    public TextView descView;
    public RoundCornerView roundView;
    public AqiItemHolder(@NonNull View itemView) {
        super(itemView);
        nameView = itemView.findViewById(AppR.Id.aqi_item_name);
        valueView = itemView.findViewById(AppR.Id.aqi_item_value);
        descView = itemView.findViewById(AppR.Id.aqi_item_desc);
        roundView = itemView.findViewById(AppR.Id.aqi_item_round_view);

    }
}
