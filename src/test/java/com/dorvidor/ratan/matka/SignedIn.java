/*
 * The test classes that extend SignedIn get its @Before, which runs before each of their own
 * set-up methods. It writes the signed-in preferences: MOBILE, SESSION, wallet 500.00, a whatsapp
 * number and M-Pin 1234. The static helpers read those preferences, pop the next started activity
 * and pump the main looper until a condition holds. They also flatten views and list rows into
 * text for assertions.
 */
package com.dorvidor.ratan.matka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test base: a phone where the sign-in screens (not part of this code) have already filled the preferences. */
abstract class SignedIn {
    /**
     * MOBILE and SESSION are also what the tests register with StubServer.addUser, so the stub
     * accepts the stored session.
     */
    static final String MOBILE = "9876543210";
    static final String SESSION = "session-1";

    @Before
    public void signIn() {
        // commit() writes at once, so the values are in place before any screen in the test is set
        // up.
        prefs().edit().putString("mobile", MOBILE).putString("session", SESSION).putString("wallet", "500.00")
                .putString("whatsapp", "9000000000").putString(Constants.SHARED_PREF_MPIN, "1234").commit();
    }

    /**
     * Uses the same file and mode as Utility.getSharedValue, so tests and app read the same
     * values.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
    }

    /**
     * Pops the next intent started from the activity; getNextStartedActivity gives null when none
     * was started, so this throws NullPointerException.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper, where Volley answers, until done or ten seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // After ten seconds it returns without failing, and the caller's later assertions report
        // the problem. Sleeping 20 ms between rounds gives other threads time to deliver replies.
        // For example, a condition that turns true after the third round returns after about 60
        // ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What a view tree shows: its visible texts (or hints) and image descriptions. */
    static String texts(View view) {
        // Hidden or gone views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so empty fields still show what they ask for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append(" | ");
            }
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            sb.append("[").append(view.getContentDescription()).append("] | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // For example, a visible layout holding TextViews "KALYAN" and "123-6" gives "KALYAN |
        // 123-6 | ".
        return sb.toString();
    }

    /** The rows a list shows, each as texts() gives them. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder per row, bound but never attached, so rows beyond the screen are listed
            // too. Every row uses view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }
}
