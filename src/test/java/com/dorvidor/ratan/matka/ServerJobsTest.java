/*
 * Robolectric tests of the screens that talk to the server, run against a StubServer on the
 * loopback address. Before each test a new stub starts, Constants.prefix is pointed at it, and the
 * signed-in user is added with wallet 500.00 and active "1". After each test the stub is stopped.
 * Replies reach the screens through the main looper, so the tests use waitFor before reading rows,
 * dialogs, toasts or preferences.
 */
package com.dorvidor.ratan.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends SignedIn {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        // Constants.prefix is a static field shared by all screens, so each test points it at its
        // own stub's port.
        Constants.prefix = server.url();
        server.addUser(MOBILE, SESSION, "500.00", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gameResultsListTheMarketsOfThePickedDay() throws Exception {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String today = format.format(day.getTime());
        // From here on, day holds yesterday; it is used later to set the date picker. Both strings
        // use the dd/MM/yyyy form that setResult keys on.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = format.format(day.getTime());
        server.addMarket("KALYAN", "10:00", "12:00");
        server.addMarket("MILAN DAY", "13:00", "15:00");
        server.setResult("KALYAN", today, "123-6");
        server.setResult("MILAN DAY", today, "450-9");
        server.setResult("KALYAN", yesterday, "789-4");

        GameResultActivity activity = Robolectric.setupActivity(GameResultActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvResults);
        // Waits until the screen has set an adapter from the reply.
        waitFor(() -> list.getAdapter() != null);
        // Each row is its visible texts joined with " | ", as texts() builds them.
        assertEquals(Arrays.asList("KALYAN | 123-6 | ", "MILAN DAY | 450-9 | "), rows(list));

        // Keeps today's adapter so the next wait can tell when the screen has replaced it for the
        // picked date.
        RecyclerView.Adapter todays = list.getAdapter();
        activity.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must not offer a day after today.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != todays);
        assertEquals(yesterday, ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        // MILAN DAY has no result for yesterday, so the stub's default for a missing result shows.
        assertEquals(Arrays.asList("KALYAN | 789-4 | ", "MILAN DAY | ***-**-*** | "), rows(list));
    }

    @Test
    public void winHistoryListsOnlyWonBidsAndNoListWithoutServer() throws Exception {
        // Only MOBILE's bids with is_loss 0 must be listed. The jodi bid has is_loss 1, and the
        // last bid belongs to another user, which games.php filters out by mobile.
        server.addBid(MOBILE, "single", "KALYAN", "5", "100", "0", "10/12/2026");
        server.addBid(MOBILE, "jodi", "KALYAN", "42", "50", "1", "10/12/2026");
        server.addBid(MOBILE, "panna", "MILAN DAY", "123", "20", "0", "11/12/2026");
        server.addBid("9000000001", "single", "KALYAN", "7", "10", "0", "11/12/2026");

        WinHistoryActivity activity = Robolectric.setupActivity(WinHistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("KALYAN | single | 5 | \u20B9 100 | 10/12/2026 | ", "MILAN DAY | panna | 123 | \u20B9 20 | 11/12/2026 | "), rows(list));
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.btnCount)).getText().toString());

        // With the stub stopped, the next request fails, and the screen must show its no-list
        // layout instead of the list.
        server.stop();
        WinHistoryActivity offline = Robolectric.setupActivity(WinHistoryActivity.class);
        View noList = offline.findViewById(R.id.liLayNoListAvailableLayout);
        waitFor(() -> noList.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noList.getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.recyclerview).getVisibility());
    }

    /**
     * Opens the withdraw screen, accepts the rules pop-up shown at start, and fills in the amount,
     * the mode and the UPI id. A mode of 0 leaves every radio button unchecked. It then taps send
     * and returns without waiting for any reply.
     */
    private WithdrawFundActivity withdraw(String amount, int mode, String upi) {
        WithdrawFundActivity activity = Robolectric.setupActivity(WithdrawFundActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.bAccept).performClick();
        ((EditText) activity.findViewById(R.id.etAmount)).setText(amount);
        if (mode != 0) {
            ((RadioButton) activity.findViewById(mode)).setChecked(true);
        }
        ((EditText) activity.findViewById(R.id.etUPIId)).setText(upi);
        activity.findViewById(R.id.btnSendRequest).performClick();
        return activity;
    }

    @Test
    public void withdrawLowersTheWalletOrShowsTheRefusal() throws Exception {
        WithdrawFundActivity activity = withdraw("200", R.id.radioBtnGPay, "me@upi");
        // Before the reply, the screen shows the stored wallet of 500.00 and the stored mobile.
        assertEquals("\u20B9 500.00", ((TextView) activity.findViewById(R.id.tvBalance)).getText().toString());
        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.tvMobileNo)).getText().toString());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Withdraw request of 200 received", shadowOf(done).getMessage().toString());
        // The reply's wallet, 500 - 200 = 300.00, is written back to preferences.
        assertEquals("300.00", prefs().getString("wallet", null));

        // This replaces the user in the stub only, with a wallet of 100.00. The phone still stores
        // 300.00, so 250 passes the screen's own check and the stub refuses it.
        server.addUser(MOBILE, SESSION, "100.00", "1");
        withdraw("250", R.id.radioBtnBank, "");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You don't have enough balance", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the stored wallet unchanged.
        assertEquals("300.00", prefs().getString("wallet", null));
    }

    @Test
    public void withdrawChecksStopTheRequest() {
        // Each case stops at a field error on etAmount: an empty amount, 50 (below 100), and 600
        // (above the stored 500.00).
        String[][] cases = {{"", "Enter Points To Add."}, {"50", "Coins Must Be More Than 100.0 To Withdraw."}, {"600", "You Don't Have Enough Coin Balance"}};
        for (String[] c : cases) {
            WithdrawFundActivity activity = withdraw(c[0], R.id.radioBtnBank, "");
            assertEquals(c[1], ((EditText) activity.findViewById(R.id.etAmount)).getError().toString());
        }
        // Mode 0 checks no radio button, which gives a toast instead of a field error.
        withdraw("200", 0, "");
        assertEquals("Please Select Withdrawal Mode.", ShadowToast.getTextOfLatestToast());
        WithdrawFundActivity activity = withdraw("200", R.id.radioBtnPhonePe, "");
        assertEquals("Please Enter UPI ID", ((EditText) activity.findViewById(R.id.etUPIId)).getError().toString());
        // Only the rules pop-ups were shown: no request's progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The five withdraw() calls each showed one rules pop-up, so any request started would
        // have pushed the count above five.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
        // The wallet is unchanged because no request reached the stub.
        assertEquals("500.00", prefs().getString("wallet", null));
    }

    @Test
    public void disabledAccountSignsOut() throws Exception {
        // Replacing the user with active "0" makes the stub answer withdraw requests with active
        // "0".
        server.addUser(MOBILE, SESSION, "500.00", "0");
        WithdrawFundActivity activity = withdraw("200", R.id.radioBtnBank, "");
        // The screen's answer is to finish, start the login screen and clear the stored mobile,
        // all checked below.
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertNull(prefs().getString("mobile", null));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
