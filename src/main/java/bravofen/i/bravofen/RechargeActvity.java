/*
 * Lets the user pick one of five fixed recharge amounts and post it, with the stored user id, to
 * the recharge URL. The preset views only write the chosen figure into ramount. The proceed view
 * checks connectivity, shows the spinner and calls registeruser1, whose success callback hands the
 * body to parseJsonString. That parser, the failure callback and each error branch dismiss the
 * same progressDialog, so the spinner opened by proceed closes on every outcome. A success flag of
 * 1 opens a Play Store app page and closes this screen.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import bravofen.i.bravofen.utils.URLConstants;

import com.loopj.android.http.AsyncHttpClient;
import bravofen.i.bravofen.utils.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActvity extends AppCompatActivity{
    TextView fifty;
    TextView hundred;
    TextView twohundred;
    TextView fivehundred;
    TextView thousand;
    ProgressDialog progressDialog;
    String id;
    SharedPreferences sharedPreferences;
    /**
     * Static, so one params object is shared by every instance of this activity; registeruser1
     * puts uid and amount into it before each post.
     */
    static RequestParams params = new RequestParams();
    TextView proceed;
    ImageView backarrowImage;
    TextView ramount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before the content view is inflated, so the screen is laid
        // out without the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_actvity);
        fifty=(TextView)findViewById(R.id.fifty);
        hundred=(TextView)findViewById(R.id.hundred);
        twohundred=(TextView)findViewById(R.id.twohundred);
        fivehundred=(TextView)findViewById(R.id.fivehundred);
        thousand=(TextView)findViewById(R.id.thousand);
        ramount=(TextView)findViewById(R.id.ramount);
        proceed=(TextView)findViewById(R.id.proceed);
        backarrowImage=(ImageView)findViewById(R.id.backbutton);
        // One dialog is built here and reused for every request. It is cancelable, so the back key
        // can close it early, which is why each dismiss below first checks isShowing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // user_id is read from the private KIK preferences; if it was never stored, id is the
        // empty string and is sent as uid unchanged.
        sharedPreferences = getSharedPreferences("KIK", MODE_PRIVATE);
        id = sharedPreferences.getString("user_id", "");
        // Each preset only writes its figure into ramount; nothing is sent until proceed is
        // tapped, and ramount's text is what registeruser1 posts.
        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ramount.setText("50");
            }
        });
        backarrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ramount.setText("100");
            }
        });
        twohundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ramount.setText("200");
            }
        });
        fivehundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ramount.setText("500");
            }
        });
        thousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ramount.setText("1000");
            }
        });
        // ramount is display-only here: tapping it shows a hint instead of letting the user edit
        // the amount.
        ramount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Select Above Amount",Toast.LENGTH_SHORT).show();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The spinner is shown only when a network is up; registeruser1's callbacks or
                    // parseJsonString then dismiss it.
                    if (isNetworkAvailable()) {
                        progressDialog.show();
                        registeruser1();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns true as soon as any network reported by the connectivity service is CONNECTED; a
     * missing service, a null list or an empty list all give false.
     */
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
    /**
     * Sends uid and the trimmed ramount text to REQUESTFORRECHSRGE_URL, for example amount=200
     * after tapping twohundred. The body goes to parseJsonString and any failure goes to
     * onFailure.
     */
    public void registeruser1() {
        String url = URLConstants.REQUESTFORRECHSRGE_URL;
        Log.d("url",url);
        params.put("uid",id);
        params.put("amount", ramount.getText().toString().trim());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d("response", response);
                parseJsonString(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Closes the spinner before telling the user to retry; the status code only picks
                // which log line is written.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                showToast("Try Again");
                if (statusCode == 404) {
                    Log.d("error fetching","404");
                } else if (statusCode == 500) {
                    Log.d("error fetching","500");
                } else {
                    Log.d("error fetching", "other");
                }
            }
        });
    }
    /**
     * Only a top-level success value of 1 counts as done. optInt gives 0 when the key is absent or
     * not a number, so such replies reach the retry toast, and a body that is not a JSON object
     * lands in the catch.
     */
    public void parseJsonString(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            int stats = obj.optInt("success");
            if(stats==1){
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Opens a Play Store details page with ACTION_VIEW and then finishes, so going
                // back from there does not return to this screen.
                Intent playStoreIntent = new   Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.one97.paytm"));
                startActivity(playStoreIntent);
                finish();
            }
            else{
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("Try Again");
            }
        } catch (JSONException e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast("Try Again");
            e.printStackTrace();
        }
    }
}
