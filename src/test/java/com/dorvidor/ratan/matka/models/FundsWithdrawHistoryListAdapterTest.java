/*
 * Checks a single row of FundsWithdrawHistoryListAdapter without any activity. A list holding one
 * transaction is bound into a holder created against a bare FrameLayout, and the row's views are
 * read directly.
 */
package com.dorvidor.ratan.matka.models;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvidor.ratan.matka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FundsWithdrawHistoryListAdapterTest {

    @Test
    public void rowShowsDateAmountAndRemarkWithoutStatusIcon() {
        TransactionsResponseData row = new TransactionsResponseData();
        row.date = "12/12/2026";
        row.amount = "250";
        row.remark = "Withdraw to Bank";
        ArrayList<TransactionsResponseData> rows = new ArrayList<>();
        rows.add(row);
        FundsWithdrawHistoryListAdapter adapter = new FundsWithdrawHistoryListAdapter(RuntimeEnvironment.getApplication(), rows);
        FundsWithdrawHistoryListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);

        assertEquals("12/12/2026", ((TextView) holder.itemView.findViewById(R.id.tvDateTime)).getText().toString());
        // The amount gets the rupee sign and a space: 250 becomes "₹ 250".
        assertEquals("\u20B9 250", ((TextView) holder.itemView.findViewById(R.id.tvAmmount)).getText().toString());
        assertEquals("Withdraw to Bank", ((TextView) holder.itemView.findViewById(R.id.tvRequestType)).getText().toString());
        // With only date, amount and remark set, the status icon must stay gone.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ivStatus).getVisibility());
    }
}
