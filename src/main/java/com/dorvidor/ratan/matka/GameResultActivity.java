/*
 * Shows a list of market results for one chosen date, fetched from the server by a form POST.
 * onCreate finds the views, sets the date to today, wires the click handlers and sends the first
 * request. Tapping the date opens a picker that cannot go past today. Choosing a date reformats
 * sSelectedDate and requests again, and each successful response swaps in a new adapter. The
 * current day, month and year fields and sSelectedDate carry the last chosen date; the picker
 * starts from them and the request reads them.
 */
package com.dorvidor.ratan.matka;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvidor.ratan.matka.models.GamesResultResponseData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameResultActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvlatBalance;
    private TextView tvDate;
    private ImageView ivBack;
    private RecyclerView rvResults;
    private DatePickerDialog mDialog;
    private Calendar mCalendar;
    private String apiUrl;
    /**
     * The three current* fields seed the date picker; currentMonth stays zero-based, as Calendar
     * and DatePickerDialog both count months from 0.
     */
    private int currentDayOfMonth;
    private int currentMonth;
    private int currentYear;
    private GamesResultListAdapter adapter;
    /**
     * Date in dd/MM/yyyy form, shown in tvDate and sent as the "date" request parameter.
     */
    private String sSelectedDate;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_results);
        initViews();
        bindViews();
        callAPI();
    }

    private void initViews() {
        tvlatBalance = findViewById(R.id.tvlatBalance);
        tvDate = findViewById(R.id.tvDate);
        ivBack = findViewById(R.id.ivBack);
        rvResults = findViewById(R.id.rvResults);
        mCalendar = Calendar.getInstance();
        apiUrl = Constants.prefix + getString(R.string.home);
        currentYear = mCalendar.get(Calendar.YEAR);
        currentMonth = mCalendar.get(Calendar.MONTH);
        currentDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
        // One is added because Calendar.MONTH counts from 0 while the shown and sent string counts
        // from 1, so month index 0 becomes "01".
        sSelectedDate = formatDate(currentDayOfMonth, (currentMonth + 1), currentYear);

        // The wallet balance is read from shared values only here, so it will not change while
        // this screen stays open; "0.00" shows when nothing is stored.
        tvlatBalance.setText(new Utility(this).getSharedValue("wallet", "0.00"));
        tvDate.setText(sSelectedDate);
    }

    private void bindViews() {
        tvDate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Pads a single-digit day or month with a leading zero and appends the year unpadded; day 7
     * and month 3 give "07/03/" plus the year. The month must already be one-based.
     */
    private String formatDate(int mDay, int mMonth, int mYear) {
        String strDate;
        String strMonth;
        if (mDay < 10) {
            strDate = "0" + mDay;
        } else {
            strDate = String.valueOf(mDay);
        }
        if (mMonth < 10) {
            strMonth = "0" + mMonth;
        } else {
            strMonth = String.valueOf(mMonth);
        }
        return strDate + "/" + strMonth + "/" + mYear;
    }

    private void callAPI() {
        // The queue is made on the first call and reused for every later date change, so requests
        // share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, apiUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            // Any JSONException, from a body that is not JSON, a missing "result"
                            // key or a non-object element, ends in the toast and leaves the old
                            // list on screen.
                            JSONObject jsonObject1 = new JSONObject(response);
                            ArrayList<GamesResultResponseData> liGameResults = new ArrayList<>();
                            Gson gsonObj = new Gson();
                            JSONObject jsonObject;
                            GamesResultResponseData gameResultData;

                            JSONArray jsonArray = jsonObject1.getJSONArray("result");
                            // Each array element is turned back into a string and mapped by Gson
                            // onto GamesResultResponseData. An empty array gives an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                gameResultData = gsonObj.fromJson(String.valueOf(jsonObject), GamesResultResponseData.class);
                                liGameResults.add(gameResultData);
                            }
                            // A new adapter and layout manager are set on every response, which
                            // replaces whatever the previous date showed.
                            adapter = new GamesResultListAdapter(GameResultActivity.this, liGameResults);
                            rvResults.setLayoutManager(new GridLayoutManager(GameResultActivity.this, 1));
                            rvResults.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(GameResultActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(GameResultActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app", "kalyanpro");
                params.put("mobile", new Utility(GameResultActivity.this).getSharedValue("mobile", null));
                params.put("session", getSharedPreferences(Constants.prefs, MODE_PRIVATE).getString("session", null));
                params.put("date", sSelectedDate);
                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDate:
                // The listener stores the picked values back into the current* fields, so the next
                // opening of the picker starts on the last chosen date.
                mDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        currentYear = year;
                        currentMonth = monthOfYear;
                        currentDayOfMonth = dayOfMonth;
                        // monthOfYear is zero-based from the picker, hence the +1 before
                        // formatting.
                        sSelectedDate = formatDate(dayOfMonth, (monthOfYear + 1), year);
                        tvDate.setText(sSelectedDate);
                        callAPI();
                    }
                }, currentYear, currentMonth, currentDayOfMonth);
                // Capping at the current time keeps future dates out of the picker.
                mDialog.getDatePicker().setMaxDate(new Date().getTime());
                mDialog.show();
                break;
            case R.id.ivBack:
                // The back icon behaves like the system back button.
                onBackPressed();
                break;
        }
    }
}
