/*
 * Turns a list of bid records into rows of a RecyclerView. onCreateViewHolder inflates
 * bid_history_list_item, and the ViewHolder looks up its five text views once per row view.
 * onBindViewHolder then copies the record at the given position into those views. The adapter
 * keeps the caller's list reference, so getItemCount and binding read that list as it is at the
 * moment they run.
 */
package com.dorvidor.ratan.matka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.ratan.matka.models.BidHistoryResponseData;

import java.util.ArrayList;

class BidHistoryListAdapter extends RecyclerView.Adapter<BidHistoryListAdapter.ViewHolder> {

    Context context;
    /**
     * Shared with the caller and not copied: changes to it show only after RecyclerView is
     * notified.
     */
    ArrayList<BidHistoryResponseData> liBids;

    public BidHistoryListAdapter(Context context, ArrayList<BidHistoryResponseData> liBids) {
        this.context = context;
        this.liBids = liBids;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout parameters.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.bid_history_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Assumes position is within the list; get throws IndexOutOfBoundsException otherwise.
        BidHistoryResponseData bid = liBids.get(position);
        holder.tvBazar.setText(bid.bazar);
        holder.tvGame.setText(bid.game);
        holder.tvNumber.setText(bid.number);
        // The amount gets the rupee sign and a space, so an amount of 100 shows as "₹ 100".
        holder.tvAmount.setText("\u20B9 " + bid.amount);
        holder.tvDate.setText(bid.date);
    }

    @Override
    public int getItemCount() {
        return liBids.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBazar;
        TextView tvGame;
        TextView tvNumber;
        TextView tvAmount;
        TextView tvDate;

        public ViewHolder(View view) {
            super(view);
            tvBazar = view.findViewById(R.id.tvBazar);
            tvGame = view.findViewById(R.id.tvGame);
            tvNumber = view.findViewById(R.id.tvNumber);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
