/*
 * Serves as the My Bids tab: shows the wallet balance and four cards that open the bid history,
 * win history, starline bid history and game result screens on top of this one. The bottom
 * navigation moves to the other tabs by starting their activity with CLEAR_TOP and NEW_TASK and
 * finishing this one. The back icon, the back key and the toolbar up arrow all open a quit dialog
 * rather than closing the screen.
 */
package com.dorvidor.ratan.matka;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MyBidsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivback;
    private TextView tvlatBalance;
    private CardView cvBidHistory, cvWinHistory, cvMainStarlineBidHistory, cvGameResults;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bids);

        initViews();
        bindViews();
    }

    private void initViews() {
        ivback = findViewById(R.id.ivBack);
        tvlatBalance = findViewById(R.id.tvlatBalance);
        cvBidHistory = findViewById(R.id.cvBidHistory);
        cvWinHistory = findViewById(R.id.cvWinHistory);
        cvMainStarlineBidHistory = findViewById(R.id.cvMainStarlineBidHistory);
        cvGameResults = findViewById(R.id.cvGameResults);

        bottomNavigationView =  findViewById(R.id.bottomNavigation);
        // The tab is selected before bindViews adds the listener, so this selection starts no
        // navigation.
        bottomNavigationView.setSelectedItemId(R.id.mMyBids);
        bottomNavigationView.setSelectedItemId(R.id.mMyBids);


        // The balance is read once when the screen is created and falls back to "0.00".
        tvlatBalance.setText(new Utility(this).getSharedValue("wallet", "0.00"));
    }

    private void bindViews() {
        ivback.setOnClickListener(this);
        cvBidHistory.setOnClickListener(this);
        cvWinHistory.setOnClickListener(this);
        cvMainStarlineBidHistory.setOnClickListener(this);
        cvGameResults.setOnClickListener(this);
        // Returning true keeps the tapped item shown as selected; an unknown id returns false so
        // the selection stays put.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                // Each other tab opens its own screen and finishes this one, so back from there
                // does not return to My Bids.
                case R.id.mHome:
                    Intent inHome = new Intent(getApplicationContext(), MainActivity.class);
                    inHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inHome);
                    finish();
                    return true;
                case R.id.mFunds:
                    Intent inFunds = new Intent(getApplicationContext(), FundsActivity.class);
                    inFunds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inFunds);
                    finish();
                    return true;
                // Already on this tab, so it is accepted without starting anything.
                case R.id.mMyBids:
                    return true;
                case R.id.mPassbook:
                    Intent inPassbook = new Intent(getApplicationContext(), transactions.class);
                    inPassbook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inPassbook);
                    finish();
                    return true;
                case R.id.mSupport:
                    Intent inSupport = new Intent(getApplicationContext(), SupportActivity.class);
                    inSupport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(inSupport);
                    finish();
                    return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvBidHistory:
                // The cards start their screens without flags, so this one stays beneath them and
                // back returns here.
                startActivity(new Intent(this, BidHistoryActivity.class));
                break;
            case R.id.cvWinHistory:
                startActivity(new Intent(this, WinHistoryActivity.class));
                break;
            case R.id.cvMainStarlineBidHistory:
                startActivity(new Intent(this, StarlineBidHistory.class));
                break;
            case R.id.cvGameResults:
                startActivity(new Intent(this, GameResultActivity.class));
                break;
            case R.id.ivBack:
                // The back icon leads to the same quit dialog as the back key.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        new Utility(this).showExitDialog(this, "Quit", "Are You Sure You Want To Quit?");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the quit dialog instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
