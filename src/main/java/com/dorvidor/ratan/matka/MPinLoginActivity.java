/*
 * Unlocks the app with a four-character M-Pin or a device biometric. The saved pin is read once in
 * onCreate. The login button first checks the typed length, then compares the text with the saved
 * pin. A successful pin or fingerprint opens MainActivity on a cleared task and finishes this
 * screen. The back key, the toolbar up arrow and the back handler all show the same quit dialog
 * instead of leaving.
 */
package com.dorvidor.ratan.matka;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public class MPinLoginActivity extends AppCompatActivity {
    TextView tvForgetMPin;
    TextView tvMpinErrorTV;
    /**
     * Null when no pin is stored; isAuthenticated then returns false for any input.
     */
    String sSavedMPin;
    String sEnterMPin;
    Context context;

    BiometricManager biometricManager;
    BiometricPrompt.PromptInfo promptInfo;
    BiometricPrompt biometricPrompt;
    Executor executor;


    Button btnLogin;
    EditText etMpin;
    ImageView ivFingurePrint;
    String sMpinErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin_login);
        // Read before the views are set up, so the login click always compares against this value.
        sSavedMPin = new Utility(this).getSharedValue(Constants.SHARED_PREF_MPIN, null);
        initViews();
        bindViews();
    }


    private void initViews() {
        context = this;
        etMpin = findViewById(R.id.etMpin);
        tvMpinErrorTV = findViewById(R.id.tvMpinErrorTV);
        tvForgetMPin = findViewById(R.id.tvForgetMPin);
        btnLogin = findViewById(R.id.btnLogin);
        ivFingurePrint = findViewById(R.id.ivFingurePrint);
        biometricManager = BiometricManager.from(this);
    }

    private void bindViews() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidated must run first, because it is what copies the typed text into
                // sEnterMPin for isAuthenticated to compare.
                if (isValidated()) {
                    if (isAuthenticated()) {
                        performMpinLoginSuccessOperation();
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid M-Pin Entered.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        tvForgetMPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ForgetMPinActivity.class);
                startActivity(intent);
            }
        });

        ivFingurePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt and its callback are rebuilt on every tap and only when
                // canAuthenticate reports success.
                if (isBiometricSensorAvailable()) {
                    performBioMetricInitilazationOperations();
                    biometricPrompt.authenticate(promptInfo);
                }
            }
        });
    }

    private void performBioMetricInitilazationOperations() {
        executor = ContextCompat.getMainExecutor(context);
        // The main executor runs the callback on the UI thread, so a success can start
        // MainActivity directly. Error and failure only call super, so nothing extra is shown for
        // them.
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                performMpinLoginSuccessOperation();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

            }
        });

        // A negative button text is required here because no device-credential fallback is
        // allowed; build() rejects a prompt without it.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setDescription("Use Your Finger-Print To Login ")
                .setNegativeButtonText("Cancel")
                .build();
    }

    private void performMpinLoginSuccessOperation() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with NEW_TASK, plus finish(), keeps this login screen from being reached again
        // with back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private boolean isBiometricSensorAvailable() {
        // Only the three listed outcomes get a message; any other result, for example a required
        // security update, returns false silently.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(this, "The Finger-Print Sensor Is Currently Unavailable.", Toast.LENGTH_SHORT).show();
                return false;
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Toast.makeText(this, "Your Device Doesn't Have Finger-Print Saved, Please Check Your Security Settings.", Toast.LENGTH_SHORT).show();
                return false;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(this, "This Device Does Not Have A Finger-Print Sensor.", Toast.LENGTH_SHORT).show();
                return false;
        }
        return false;
    }


    private boolean isAuthenticated() {
        // An exact string match with no trimming; a null saved pin fails because equals(null) is
        // false.
        return sEnterMPin != null && sEnterMPin.equals(sSavedMPin);
    }

    private boolean isValidated() {
        boolean isValid = true;
        sEnterMPin = etMpin.getText().toString();
        // Length is counted in characters, not digits, so "ab12" passes this check and is then
        // judged only by the comparison with the saved pin.
        if (sEnterMPin == null || sEnterMPin.isEmpty()) {
            isValid = false;
            sMpinErrorMsg = "Enter 4 Digit M-Pin";
        } else {
            if (sEnterMPin.length() != 4) {
                isValid = false;
                sMpinErrorMsg = "Invalid MPin. Enter 4 Digit M-Pin";
            }
        }
        // The last message is set even when the input is valid; the GONE state is what hides it.
        tvMpinErrorTV.setText(sMpinErrorMsg);
        if (isValid) {
            tvMpinErrorTV.setVisibility(View.GONE);
        } else {
            tvMpinErrorTV.setVisibility(View.VISIBLE);
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        new Utility(this).showExitDialog(this, "Quit", "Are You Sure You Want To Quit?");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it opens the quit dialog instead of finishing the
        // activity.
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
