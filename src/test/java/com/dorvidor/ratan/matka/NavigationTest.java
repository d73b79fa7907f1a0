/*
 * Robolectric tests of moving between screens on a signed-in phone. They select bottom-navigation
 * items, click cards and buttons, and read the class of the started activity from the shadow of
 * the screen. ITEMS and ITEM_SCREENS are parallel arrays, and checkNavigation walks them for a
 * given screen. A separate test checks that screens with empty classes still show their titles.
 */
package com.dorvidor.ratan.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends SignedIn {
    /**
     * Index i pairs a menu id with the screen it must open, so both arrays must keep the same
     * order; MainActivity stands for the Home item.
     */
    static final int[] ITEMS = {R.id.mHome, R.id.mFunds, R.id.mMyBids, R.id.mPassbook, R.id.mSupport};
    static final Class<?>[] ITEM_SCREENS = {MainActivity.class, FundsActivity.class, MyBidsActivity.class, transactions.class, SupportActivity.class};

    /** Selects each bottom-navigation item but the screen's own on a fresh screen: it opens its screen and the old one closes. */
    private void checkNavigation(Class<? extends Activity> screen) {
        for (int i = 0; i < ITEMS.length; i++) {
            // Skips the screen's own item, which opens nothing.
            if (ITEM_SCREENS[i] == screen) {
                continue;
            }
            // A fresh activity for each item, because open() finishes the screen after one
            // selection.
            Activity activity = Robolectric.setupActivity(screen);
            ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(ITEMS[i]);
            // started() pops the next started intent, so each assertion sees only the start caused
            // by this selection.
            assertEquals(ITEM_SCREENS[i].getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void homeReachesTheOtherScreensAndFundsOpensWithdraw() {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.id.mHome, ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        checkNavigation(MainActivity.class);

        Activity funds = Robolectric.setupActivity(FundsActivity.class);
        funds.findViewById(R.id.btnWithdraw).performClick();
        assertEquals(WithdrawFundActivity.class.getName(), started(funds));
    }

    @Test
    public void myBidsShowsTheWalletAndOpensItsScreens() {
        MyBidsActivity myBids = Robolectric.setupActivity(MyBidsActivity.class);
        // The expected value matches the wallet that SignedIn stores before each test.
        assertEquals("500.00", ((TextView) myBids.findViewById(R.id.tvlatBalance)).getText().toString());
        assertEquals(R.id.mMyBids, ((BottomNavigationView) myBids.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        // cards and cardScreens are parallel: clicking card i must start cardScreens[i].
        int[] cards = {R.id.cvBidHistory, R.id.cvWinHistory, R.id.cvMainStarlineBidHistory, R.id.cvGameResults};
        Class<?>[] cardScreens = {BidHistoryActivity.class, WinHistoryActivity.class, StarlineBidHistory.class, GameResultActivity.class};
        for (int i = 0; i < cards.length; i++) {
            myBids.findViewById(cards[i]).performClick();
            assertEquals(cardScreens[i].getName(), started(myBids));
        }
        checkNavigation(MyBidsActivity.class);
    }

    @Test
    public void screensThatOnlyOpenShowTheirTitle() {
        Class<?>[] screens = {BidHistoryActivity.class, StarlineBidHistory.class, transactions.class,
                SupportActivity.class, LoginActivity.class, ForgetMPinActivity.class};
        String[] titles = {"Bid History", "Starline Bid History", "Passbook", "Support", "Login", "Forgot M-Pin"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass turns the Class<?> entry into the Class<? extends Activity> that
            // setupActivity needs, and throws ClassCastException for a non-activity.
            Activity activity = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            // texts() walks the whole decor view, so a title drawn in the app bar counts as well.
            assertTrue(texts(activity.getWindow().getDecorView()).contains(titles[i]));
        }
    }
}
