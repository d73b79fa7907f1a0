/*
 * Fetches the user's game history with one POST keyed by the stored mobile number, then shows only
 * the winning entries in a one-column list. Each element of the response's "data" array is parsed
 * into BidHistoryResponseData with Gson and kept when its is_loss is "0". A progress dialog is
 * shown before the request and hidden in both the success and the error callback. On a JSON parse
 * error or a network error, the empty-state layout takes the list's place. onCreate sets url
 * before calling apicall, because the request reads it when it is built.
 */
package com.dorvidor.ratan.matka;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorvidor.ratan.matka.models.BidHistoryResponseData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    private LinearLayout liLayNoListAvailableLayout;
    private ImageView ivBack;
    private Button btnPrevious;
    private Button btnCount;
    private Button btnNext;
    //Other Global Variables
    String url;
    /**
     * Created anew on each apicall and used by both callbacks to hide the spinner.
     */
    ViewDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_win_history);
        initView();
        bindViews();
        // Must be set before apicall, since the StringRequest takes the URL when it is
        // constructed.
        url = Constants.prefix + getString(R.string.games);
        apicall();


    }



    private void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        liLayNoListAvailableLayout = findViewById(R.id.liLayNoListAvailableLayout);
        ivBack = findViewById(R.id.ivBack);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnCount = findViewById(R.id.btnCount);
        btnNext = findViewById(R.id.btnNext);
    }

    private void bindViews() {
        ivBack.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnCount.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow acts here; it delegates to the normal back navigation.
        switch (v.getId()) {
            case R.id.ivBack:
                this.onBackPressed();
                break;
            case R.id.btnPrevious:
                break;
            case R.id.btnCount:
                break;
            case R.id.btnNext:
                break;
        }
    }

    /**
     * Replaced with a fresh list on every successful response, so results never pile up across
     * calls.
     */
    ArrayList<BidHistoryResponseData> liWinHistory;

    private void apicall() {

        progressDialog = new ViewDialog(WinHistoryActivity.this);
        progressDialog.showDialog();
        // A new Volley queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());


        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("Response : ", response);
                        progressDialog.hideDialog();
                        try {

                            // The body must be a JSON object with a "data" array; if the key is
                            // missing, getJSONArray throws JSONException and the catch below shows
                            // the empty state.
                            JSONObject jsonObject1 = new JSONObject(response);
                            ArrayList<BidHistoryResponseData> liBids = new ArrayList<>();
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            Gson gsonObj = new Gson();
                            for (int i = 0; jsonArray.length() > i; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Each element is turned back into a JSON string so Gson can map
                                // its fields onto BidHistoryResponseData.
                                BidHistoryResponseData bidHistoryData = gsonObj.fromJson(String.valueOf(jsonObject),BidHistoryResponseData.class);

                                liBids.add(bidHistoryData);
                            }

                            liWinHistory = new ArrayList<>();


                            // Keeps an entry only when its is_loss field equals "0"; for example,
                            // entries with is_loss "0", "1", "0" leave two wins.
                            for (int j = 0; j < liBids.size() ; j++) {
                                if(liBids.get(j).is_loss.equals("0"))
                                {liWinHistory.add(liBids.get(j));}
                            }

                            BidHistoryListAdapter adapter = new BidHistoryListAdapter(WinHistoryActivity.this,liWinHistory);
                            // A grid with a span count of 1 lays the rows out as a single column.
                            recyclerview.setLayoutManager(new GridLayoutManager(WinHistoryActivity.this, 1));
                            recyclerview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // After a successful parse the list is shown, even when no entry
                            // passed the filter.
                            liLayNoListAvailableLayout.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);

                            // The counter reads page over number of wins, with the page fixed at
                            // 1; four wins give "1/4".
                            int iPages = 1;
                            int iTotalCount = liWinHistory.size();
                            btnCount.setText(iPages + "/" + iTotalCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.hideDialog();
                            liLayNoListAvailableLayout.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        error.printStackTrace();
                        // Covers timeouts, connection failures and server error codes reported by
                        // Volley.
                        progressDialog.hideDialog();
                        Toast.makeText(WinHistoryActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        liLayNoListAvailableLayout.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The mobile number comes from the app's private preferences, and null is used
                // when it was never stored.
                params.put("mobile", getSharedPreferences(Constants.prefs, MODE_PRIVATE).getString("mobile", null));
                Log.e("Request Params : ", params.toString());
                return params;
            }
        };

        // Passes an initial timeout of 0 ms, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);

    }
}
