/*
 * Holds the single text view of a history row, found once in the constructor and filled through
 * setName.
 */
package com.briribex.pashtosongvideos.viewholders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briribex.pashtosongvideos.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView nameText;

    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.history_name);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

}
