/*
 * Robolectric tests of the M-Pin sign-in screen on a phone whose preferences already hold M-Pin
 * 1234 from SignedIn. They cover the typed-pin checks, fingerprint login through Robolectric's
 * biometric shadows, the forgot link, and the quit dialog that back shows on the sign-in and bids
 * screens. Starts are read with started(), which pops the next started intent. The main looper is
 * idled wherever dialogs or the prompt work through posted messages.
 */
package com.dorvidor.ratan.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SignedIn {

    @Test
    public void mpinIsCheckedAndTheSavedOneOpensHome() {
        MPinLoginActivity activity = Robolectric.setupActivity(MPinLoginActivity.class);
        EditText etMpin = activity.findViewById(R.id.etMpin);
        TextView error = activity.findViewById(R.id.tvMpinErrorTV);
        View login = activity.findViewById(R.id.btnLogin);

        // An empty pin and a three-digit pin both give the inline error, each with its own text.
        login.performClick();
        assertEquals("Enter 4 Digit M-Pin", error.getText().toString());
        etMpin.setText("123");
        login.performClick();
        assertEquals("Invalid MPin. Enter 4 Digit M-Pin", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        // 4321 has the right length but differs from the stored 1234. The inline error hides, a
        // toast reports the mismatch and no screen is started.
        etMpin.setText("4321");
        login.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Invalid M-Pin Entered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 1234 matches the stored M-Pin, so home opens and the sign-in screen closes.
        etMpin.setText("1234");
        login.performClick();
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintWithoutSensorToasts() {
        // Shadow.extract reaches the shadow of the framework BiometricManager service, and
        // setCanAuthenticate(false) makes it report that authentication is unavailable.
        ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(false);
        MPinLoginActivity activity = Robolectric.setupActivity(MPinLoginActivity.class);
        activity.findViewById(R.id.ivFingurePrint).performClick();
        assertEquals("This Device Does Not Have A Finger-Print Sensor.", ShadowToast.getTextOfLatestToast());
        // No prompt may be opened when there is no sensor.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void fingerprintPromptOpensHomeOnSuccess() {
        MPinLoginActivity activity = Robolectric.setupActivity(MPinLoginActivity.class);
        activity.findViewById(R.id.ivFingurePrint).performClick();
        // Idling runs any posted work before the current prompt is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt's title must be the app_name string.
        assertEquals(activity.getString(R.string.app_name), ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Robolectric reports success to the callback of the current prompt, and the idle that
        // follows delivers its effects.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void forgotMpinOpensItsScreen() {
        MPinLoginActivity activity = Robolectric.setupActivity(MPinLoginActivity.class);
        activity.findViewById(R.id.tvForgetMPin).performClick();
        assertEquals(ForgetMPinActivity.class.getName(), started(activity));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // The sign-in screen and the bids screen must both ask before quitting; the raw Class
        // array is converted unchecked.
        for (Class<? extends AppCompatActivity> screen : new Class[] {MPinLoginActivity.class, MyBidsActivity.class}) {
            AppCompatActivity activity = Robolectric.setupActivity(screen);
            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are You Sure You Want To Quit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // No must only dismiss the dialog and leave the screen running.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
