/*
 * Shows the funds layout; its withdraw button starts the withdraw screen on top, and this screen
 * stays open behind it.
 */
package com.dorvidor.ratan.matka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FundsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);
        findViewById(R.id.btnWithdraw).setOnClickListener(v -> startActivity(new Intent(this, WithdrawFundActivity.class)));
    }
}
