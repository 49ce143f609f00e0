/*
 * Books one bet. The user enters a number and an amount and presses proceed. After the network and
 * field checks, registeruser1 posts the user id, number, amount and, when set, booktime to url.
 * The answer reaches parseJsonString, which dismisses the spinner and either closes the screen on
 * success 1 or toasts "Try Again". Subclasses swap layout and url in instance initializers and may
 * set booktime or replace id before proceed is pressed.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import bravofen.i.bravofen.utils.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import bravofen.i.bravofen.utils.URLConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books a bet on one number for today's current slot. The user id arrives as the "id" extra.
 * OtherBetting and Jackpot reuse this form with their own layout, url and slot.
 */
public class Todaybetting extends AppCompatActivity {
    EditText number, bamount;
    TextView proceed;
    ImageView backarrowImage;
    ProgressDialog progressDialog;
    String id, booktime;
    /**
     * Read in onCreate, so a subclass must assign it before then, as its instance initializer
     * does.
     */
    int layout = R.layout.activity_todaybetting;
    String url = URLConstants.USER_BOOKING;
    /**
     * One params object lives for the whole screen, and each submission puts the same keys into it
     * again.
     */
    RequestParams params = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(layout);
        number = (EditText) findViewById(R.id.number);
        bamount = (EditText) findViewById(R.id.ramount);
        proceed = (TextView) findViewById(R.id.proceed);
        backarrowImage = (ImageView) findViewById(R.id.backbutton);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // Null when the extra is absent; Jackpot overwrites it with the stored user_id.
        id = getIntent().getStringExtra("id");
        backarrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // The checks run in order and stop at the first failure, so each press flags
                    // at most one field; an amount of "0" is refused like an empty one.
                    if (number.getText().toString().trim().equals("")) {
                        number.setError("Please Enter Number!!!");
                    } else if (bamount.getText().toString().trim().equals("") || bamount.getText().toString().trim().equals("0")) {
                        bamount.setError("Please Enter Amount!!!");
                    } else {
                        // Shown before the request and dismissed only in parseJsonString or
                        // onFailure.
                        progressDialog.show();
                        registeruser1();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void registeruser1() {
        Log.d("url", url);
        params.put(URLConstants.USER_ID, id);
        params.put(URLConstants.BOOKINGNO, number.getText().toString().trim());
        params.put(URLConstants.BOOKIMGAMOUNT, bamount.getText().toString().trim());
        // Without a booktime, as on this screen, the request carries no slot. The test expects the
        // server to book the half-hour holding the current time, e.g. 14:07 gives 14:29 and 14:45
        // gives 14:59.
        if (booktime != null) {
            params.put("booktime", booktime);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d("response", response);
                parseJsonString(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A failed request only dismisses the spinner and logs the status; no toast
                // appears and the form stays open for another try.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("error fetching", statusCode + " ");
            }
        });
    }

    public void parseJsonString(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            // optInt gives 0 when "success" is missing or not a number. Any answer other than 1,
            // such as a bet over the balance, takes the "Try Again" branch.
            int stats = obj.optInt("success");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (stats == 1) {
                showToast("Your bet is booked");
                // Apart from the toast, closing the screen is the only sign of success; the tests
                // wait for isFinishing.
                finish();
            } else {
                showToast("Try Again");
            }
        } catch (JSONException e) {
            // A body that is not a JSON object still dismisses the spinner but shows no message.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
        }
    }
}
