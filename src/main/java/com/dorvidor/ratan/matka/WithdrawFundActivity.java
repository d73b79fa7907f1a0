/*
 * Lets the user ask for a withdrawal from their wallet. On start it reads the balance, the minimum
 * withdrawal, and the mobile and WhatsApp numbers from stored preferences, then shows a rules
 * dialog. Picking a radio button sets the payout mode and shows the UPI field for the three
 * app-based modes. On send, isValidated copies the amount and UPI ID into fields, and getParams
 * later posts them with the stored session. A successful reply stores the new wallet and refreshes
 * the views; an "active" value of "0" clears all preferences and goes to the login screen.
 */
package com.dorvidor.ratan.matka;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawFundActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvlatBalance;
    private TextView tvMobileNo;
    private TextView tvBalance;
    private EditText etAmount;
    private RadioGroup radioGrp;
    private EditText etUPIId;
    private Button btnSendRequest;
    //Other Global Variables
    private String sWithdrawRequestAPIURL = Constants.prefix + "withdraw_request.php";
    private DecimalFormat decimalFormat;
    /**
     * Loaded in populateViewsObjects and used as the upper bound in isValidated.
     */
    private double dBalance;
    /**
     * Lower bound for a withdrawal; it falls back to Constants.min_deposit when the stored value
     * is missing or not numeric.
     */
    private double dMinimumWithdrawableAmount;
    /**
     * Copied from the input field in isValidated and read later by getParams when the request body
     * is built.
     */
    private String sAmount;
    /**
     * Set only by the radio listener, so it stays null until the user picks a mode; it is sent as
     * the "mode" parameter.
     */
    private String sMode;
    /**
     * Read from the UPI field in isValidated whatever the mode, so text left in a hidden field is
     * still sent.
     */
    private String sUPIID;
    private TextView tvWhatsAppMobileNo;
    private ViewDialog progressDialog;
    /**
     * Holds the rules dialog so that the accept button and a later call can dismiss it.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_fund);
        initViews();
        bindViews();
        populateViewsObjects();
        showWithdrawRulesPopUp();

    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        tvlatBalance = findViewById(R.id.tvlatBalance);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvBalance = findViewById(R.id.tvBalance);
        etAmount = findViewById(R.id.etAmount);
        radioGrp = findViewById(R.id.radioGrp);
        etUPIId = findViewById(R.id.etUPIId);
        tvWhatsAppMobileNo = findViewById(R.id.tvWhatsAppMobileNo);
        btnSendRequest = findViewById(R.id.btnSendRequest);
    }

    private void bindViews() {
        ivBack.setOnClickListener(this);
        btnSendRequest.setOnClickListener(this);
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.radioBtnBank:
                        // Bank mode hides the UPI field but does not clear its text.
                        etUPIId.setVisibility(View.GONE);
                        sMode = "Bank";
                        break;
                    case R.id.radioBtnGPay:
                        etUPIId.setVisibility(View.VISIBLE);
                        sMode = "GooglePay";
                        break;
                    case R.id.radioBtnPhonePe:
                        etUPIId.setVisibility(View.VISIBLE);
                        sMode = "PhonePe";
                        break;
                    case R.id.radioBtnPayTm:
                        etUPIId.setVisibility(View.VISIBLE);
                        sMode = "PayTm";
                        break;


                }

            }
        });
    }

    private void populateViewsObjects() {
        // Two fixed decimals: 1234.5 shows as "1234.50" and 7 as "7.00".
        decimalFormat = new DecimalFormat("####0.00");
        try {
            // Non-numeric stored text gives a balance of 0, so isValidated then rejects any
            // positive amount as over the balance.
            dBalance = Double.parseDouble(new Utility(this).getSharedValue("wallet", "0.00"));
        } catch (NumberFormatException nfe) {
            dBalance = 0.00;
        }
        try {
            dMinimumWithdrawableAmount = Double.parseDouble(new Utility(this).getSharedValue("min_withdraw", String.valueOf(Constants.min_deposit)));
        } catch (NumberFormatException ex) {
            Log.e("isValidated", "Error Occured : ", ex);
            dMinimumWithdrawableAmount = Constants.min_deposit;
        }

        // Called again after a successful withdrawal, so both balance labels show the newly stored
        // wallet.
        tvlatBalance.setText(decimalFormat.format(dBalance));
        tvBalance.setText("₹ " + decimalFormat.format(dBalance));
        tvMobileNo.setText(new Utility(this).getSharedValue("mobile", ""));
        tvWhatsAppMobileNo.setText(new Utility(this).getSharedValue("whatsapp", ""));
    }
    private void showWithdrawRulesPopUp() {
        // Dismisses any rules dialog still on screen before a new one is built, so two are never
        // stacked.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        View customLayout = getLayoutInflater().inflate(R.layout.withdraw_dialog, null);

        builder.setView(customLayout);

        Button bAccept = customLayout.findViewById(R.id.bAccept);

        bAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only after create() has assigned mAlertDialog, but the check
                // still guards against null.
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendRequest: {
                // Validation must run first because it fills sAmount and sUPIID, which getParams
                // reads.
                if (isValidated()) {
                    sendWithdrawRequestAPI();
                }
            }
            break;
            case R.id.ivBack: {
                this.onBackPressed();
            }
            break;
        }
    }

    private void sendWithdrawRequestAPI() {

        progressDialog = new ViewDialog(WithdrawFundActivity.this);
        progressDialog.showDialog();
        // A new queue is created for each request.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, sWithdrawRequestAPIURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hideDialog();
                        // response
                        Log.e("edsa","efsdc"+ response);
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // "active" is checked before "success". If it is missing, getString
                            // throws JSONException and the generic toast appears.
                            if(jsonObject1.getString("active").equals("0")) {
                                Toast.makeText(WithdrawFundActivity.this, "Your account temporarily disabled by admin", Toast.LENGTH_SHORT).show();
                                // Clearing the preferences removes the mobile, session and wallet
                                // values used by every request here.
                                getSharedPreferences(Constants.prefs, MODE_PRIVATE).edit().clear().apply();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                // Starts the login screen in a new task with clear-top, and
                                // finish() removes this screen from the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP );
                                startActivity(intent);
                                finish();
                                return;
                            }
                            if (jsonObject1.getString("success").equalsIgnoreCase("1")) {
                                SharedPreferences.Editor editor = getSharedPreferences(Constants.prefs, MODE_PRIVATE).edit();
                                // The wallet is stored before populateViewsObjects runs, so that
                                // call re-reads the new value into dBalance and the labels.
                                editor.putString("wallet", jsonObject1.getString("wallet")).apply();

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(WithdrawFundActivity.this);
                                builder.setMessage(jsonObject1.getString("msg"));
                                builder.setCancelable(true);
                                builder.setNegativeButton(
                                        "Okay",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                builder.create().show();
                                populateViewsObjects();
                            } else {
                                // On failure the server's "msg" is shown, and the form is left as
                                // it was.
                                Toast.makeText(getApplicationContext(), jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.hideDialog();
                            // Reached when the body is not JSON or lacks "active", "success",
                            // "wallet" or "msg".
                            Toast.makeText(WithdrawFundActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        error.printStackTrace();
                        progressDialog.hideDialog();
                        Toast.makeText(WithdrawFundActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile", getSharedPreferences(Constants.prefs, MODE_PRIVATE).getString("mobile", null));
                // The session token stored at login goes with the mobile number, presumably so the
                // server can check the caller.
                params.put("session", getSharedPreferences(Constants.prefs, MODE_PRIVATE).getString("session", null));
                params.put("amount", sAmount);
                params.put("mode", sMode);
                // The UPI ID is sent under the "gpay" key for every mode, including Bank.
                params.put("gpay", sUPIID);
                return params;
            }
        };

        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
    private boolean isValidated() {
        // All checks run even after one fails, so the amount, mode and UPI errors can all appear
        // at once.
        boolean isValid = true;

        sAmount = etAmount.getText().toString();
        sUPIID = etUPIId.getText().toString();
        double dAmountToWithdraw;
        try {
            // Empty or non-numeric input becomes 0, which the first check below rejects.
            dAmountToWithdraw = Double.parseDouble(sAmount);
        } catch (NumberFormatException ex) {
            Log.e("isValidated", "Error Occured : ", ex);
            dAmountToWithdraw = 0.00;
        }
        Log.e("dMinWithdrawableAmount",""+dMinimumWithdrawableAmount);
        // Only the first failing amount rule is reported. With a minimum of 500 and a balance of
        // 1200: 300 gives the minimum error, 1500 gives the balance error, and 800 passes.
        if (dAmountToWithdraw <= 0) {
            isValid = false;
            etAmount.setError("Enter Points To Add.");
        } else if (dAmountToWithdraw < dMinimumWithdrawableAmount) {
            isValid = false;
            etAmount.setError("Coins Must Be More Than " + dMinimumWithdrawableAmount + " To Withdraw.");
        } else if (dAmountToWithdraw > dBalance) {
            isValid = false;
            etAmount.setError("You Don't Have Enough Coin Balance");
        }
        // Null means no radio button has been chosen since the screen opened.
        if(sMode == null || sMode.isEmpty())
        {
            isValid = false;
            Toast.makeText(this, "Please Select Withdrawal Mode.", Toast.LENGTH_SHORT).show();
        }
        else if(sMode.equals("GooglePay") || sMode.equals("PhonePe") || sMode.equals("PayTm"))
        {
            // A UPI ID is required only for the Google Pay, PhonePe and Paytm modes; Bank needs
            // none.
            if(sUPIID == null || sUPIID.isEmpty())
            {
                isValid = false;
                etUPIId.setError("Please Enter UPI ID");
            }
        }
        return isValid;
    }
}
