/*
 * Shows a list of transaction records as rows of a RecyclerView for a funds withdrawal history
 * screen. Each row is built from the fund_withdraw_history_list_item layout, and its views are
 * looked up once in ViewHolder. onBindViewHolder then fills the date, amount and remark for the
 * row's position. The caller's list is kept by reference, so the row count and row contents always
 * follow that list.
 */
package com.dorvidor.ratan.matka.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvidor.ratan.matka.R;

import java.util.ArrayList;

class FundsWithdrawHistoryListAdapter extends RecyclerView.Adapter<FundsWithdrawHistoryListAdapter.ViewHolder> {

    Context context;

    /**
     * This empty list is replaced by the constructor, so it only matters if the field is read
     * before construction ends.
     */
    ArrayList<TransactionsResponseData> FundsWithdrawalHistoryData = new ArrayList<>();

    public FundsWithdrawHistoryListAdapter(Context context, ArrayList<TransactionsResponseData> FundsWithdrawalHistoryData) {
        this.context = context;
        // The list is stored, not copied, so later changes by the caller reach this adapter once
        // it is notified.
        this.FundsWithdrawalHistoryData = FundsWithdrawalHistoryData;
    }


    @NonNull
    @Override
    public FundsWithdrawHistoryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.fund_withdraw_history_list_item,
                parent,
                false);

        return new ViewHolder (v);
    }

    @Override
    public void onBindViewHolder(@NonNull FundsWithdrawHistoryListAdapter.ViewHolder holder, int position) {

        holder.tvDateTime.setText ( FundsWithdrawalHistoryData.get ( position).date);
        // The status icon is hidden on every row, whatever the record's status.
        holder.ivStatus.setVisibility ( View.GONE );
        // The amount gets a rupee sign and a space, so "500" shows as "₹ 500".
        holder.tvAmmount.setText ( "\u20B9 "+FundsWithdrawalHistoryData.get ( position ).amount);
        // The request type text comes from the record's remark field.
        holder.tvRequestType.setText ( FundsWithdrawalHistoryData.get ( position ).remark);

    }

    @Override
    public int getItemCount() {
        return FundsWithdrawalHistoryData.size ();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDateTime,tvStatus,tvAmmount,tvFundId,tvRequestType,tvWithdrawMode,tvAccountNumber,tvAccountHolderName,tvBankName,tvIfscCode;
        ImageView ivStatus;

        public ViewHolder(View view) {
            super ( view );

            tvDateTime = view.findViewById ( R.id.tvDateTime );
            ivStatus = view.findViewById ( R.id.ivStatus );
            tvStatus = view.findViewById ( R.id.tvStatus );
            tvAmmount = view.findViewById ( R.id.tvAmmount );
            tvFundId = view.findViewById ( R.id.tvFundId );
            tvRequestType = view.findViewById ( R.id.tvRequestType );
            tvWithdrawMode = view.findViewById ( R.id.tvWithdrawMode );
            tvAccountNumber = view.findViewById ( R.id.tvAccountNumber );
            tvAccountHolderName = view.findViewById ( R.id.tvAccountHolderName );
            tvBankName = view.findViewById ( R.id.tvBankName );
            tvIfscCode = view.findViewById ( R.id.tvIfscCode );

        }
    }
}
