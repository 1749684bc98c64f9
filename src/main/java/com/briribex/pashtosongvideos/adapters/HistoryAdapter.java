/*
 * Lists saved search history strings as history_row rows and sends a tapped entry back to
 * SearchActivity through setName. The entries are read once from HistoryParser.getAllHistory in
 * the constructor, and nothing here reloads them, so later history changes do not show in this
 * adapter.
 */
package com.briribex.pashtosongvideos.adapters;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.pashtosongvideos.R;
import com.briribex.pashtosongvideos.activities.SearchActivity;
import com.briribex.pashtosongvideos.parsers.HistoryParser;
import com.briribex.pashtosongvideos.viewholders.HistoryViewHolder;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder>{


    private SearchActivity activity;
    private List<String> list;

    /**
     * The constructor takes SearchActivity rather than a general activity because the row tap
     * calls its setName.
     */
    public HistoryAdapter(SearchActivity activity){
        this.activity = activity;
        list = HistoryParser.getAllHistory(activity);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.history_row,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.setName(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry text itself, not its index.
                activity.setName(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // getAllHistory already drops the empty entry in front of the stored ",a,b", so every
        // element is a row.
        return list.size();
    }
}
