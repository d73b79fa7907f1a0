/*
 * Feeds a RecyclerView one row per GamesResultResponseData, putting its market and result fields
 * into the two text views of the game_result_list_item layout. It keeps the list it is given, and
 * getItemCount reads its size, so the row count follows that list.
 */
package com.dorvidor.ratan.matka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.ratan.matka.models.GamesResultResponseData;

import java.util.ArrayList;

class GamesResultListAdapter extends RecyclerView.Adapter<GamesResultListAdapter.ViewHolder> {

    Context context;
    /**
     * The constructor always replaces this empty list with the one it is given.
     */
    ArrayList<GamesResultResponseData> liGamesResults = new ArrayList<>();

    public GamesResultListAdapter(Context context, ArrayList<GamesResultResponseData> liGamesResults) {
        this.context = context;
        this.liGamesResults = liGamesResults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.game_result_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position always lies within the list because RecyclerView binds only up to getItemCount.
        holder.tvName.setText(liGamesResults.get(position).market);
        holder.tvResult.setText(liGamesResults.get(position).result);
    }

    @Override
    public int getItemCount() {
        return liGamesResults.size();
    }

    /**
     * Holds the two text views found once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvResult;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvResult = view.findViewById(R.id.tvResult);
        }
    }
}
