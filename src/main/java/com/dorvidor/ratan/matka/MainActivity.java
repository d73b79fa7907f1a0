/*
 * Sets the home layout and listens to its bottom navigation. Every item except Home goes through
 * open(), which starts that screen in place of this one.
 */
package com.dorvidor.ratan.matka;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

// Home, opened by login: its bottom navigation (Home selected) reaches the other screens.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottomNavigation);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.mHome:
                    // Home is already this screen, so selecting it only confirms the selection.
                    return true;
                case R.id.mFunds:
                    open(FundsActivity.class);
                    return true;
                case R.id.mMyBids:
                    open(MyBidsActivity.class);
                    return true;
                case R.id.mPassbook:
                    open(transactions.class);
                    return true;
                case R.id.mSupport:
                    open(SupportActivity.class);
                    return true;
            }
            // Returning false for any other id tells the view not to show that item as selected.
            return false;
        });
    }

    /**
     * Starts the given screen and then finishes this one, so the old screen closes after each
     * move. NavigationTest checks this with isFinishing().
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(getApplicationContext(), screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
