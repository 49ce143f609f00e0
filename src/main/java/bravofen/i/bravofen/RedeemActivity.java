/*
 * Shows the user's current balance and lets them request a redemption of a typed amount. On
 * creation an AsyncTask fetches the account from USER_ACCOUNT plus the stored id and fills
 * itemlist in the background. When the task completes, getcontactdetials copies each balance into
 * the balance array and the first one is displayed. The proceed view posts to the redeem URL only
 * when the amount is non-empty and non-zero, the balance is loaded, and at least 50 points would
 * remain. The activity's parseJsonString reads the redeem reply, while the task's own
 * parseJsonString of the same name reads the account reply.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetMyAccountId;
import bravofen.i.bravofen.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivity extends AppCompatActivity {
    String id;
    SharedPreferences sharedPreferences;
    TextView proceed;
    ProgressDialog progressDialog;
    /**
     * Static, so every instance of this activity shares one params object; registeruser1 puts uid
     * and amount into it again before each post.
     */
    static RequestParams params = new RequestParams();
    ImageView backarrowImage;
    TextView currentbalance;
    /**
     * Filled by getcontactdetials from itemlist; it stays null until the account task finishes,
     * and the proceed handler treats null as not loaded.
     */
    private String[] balance=null;
    EditText rmount;
    /**
     * Written by the background task's parser and read by getcontactdetials on the main thread
     * after the task completes.
     */
    ArrayList<GetMyAccountId> itemlist=new ArrayList<GetMyAccountId>();

    String url;
    /**
     * Rebuilds balance from scratch with one entry per itemlist item, in list order, and returns
     * the item count; an empty list gives a zero-length array and 0.
     */
    public int getcontactdetials(){
        balance=null;
        int size = 0;
        if (itemlist != null){
            size = itemlist.size();
            balance = new String[size];
            for (int i = 0 ;i < itemlist.size(); i++){
                GetMyAccountId item = itemlist.get(i);
                balance[i] = item.getBalance();
            }
        }
        return size;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        proceed=(TextView)findViewById(R.id.proceed);
        rmount=(EditText) findViewById(R.id.ramount);
        currentbalance=(TextView)findViewById(R.id.balance);
        backarrowImage=(ImageView)findViewById(R.id.backbutton);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        sharedPreferences = getSharedPreferences("KIK", MODE_PRIVATE);
        id = sharedPreferences.getString("user_id", "");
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
                    // Only an empty string or the exact text 0 is rejected at this step.
                    if (rmount.getText().toString().trim().equals("") || rmount.getText().toString().trim().equals("0")) {
                        rmount.setError("Plese enter your redeem amount");
                    } else if (balance == null || balance.length == 0 || balance[0].equals("")) {
                        showToast("Try Again");
                    } else {
                        // Only the first account item's balance is used. Example: a balance of 120
                        // and an amount of 60 leave 60, so the request is sent; an amount of 80
                        // leaves 40 and is refused.
                        int balanceAfterRedeem = Integer.parseInt(balance[0]) - Integer.parseInt(rmount.getText().toString().trim());
                        if (balanceAfterRedeem >= 50) {
                            progressDialog.show();
                            registeruser1();
                        } else {
                            showToast("Your wallet balance below 50 points after redeem");
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }
        });
        // url must be set before executeAsyncTask, because the task's doInBackground reads this
        // field.
        url =URLConstants.USER_ACCOUNT+id;
        // Without a network the balance is never fetched. If the network comes back later, proceed
        // stops at the Try Again branch because balance is still null.
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if(!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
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
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, "0" is stored under loginornot in the KIK preferences, and commit
        // writes it synchronously.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            sharedPreferences = getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }
    /**
     * Posts uid and the trimmed typed amount to REQUESTFORREDEM_URL; the reply goes to the
     * activity's parseJsonString, not the task's.
     */
    public void registeruser1() {
        String url = URLConstants.REQUESTFORREDEM_URL;
        Log.d("url",url);
        params.put("uid",id);
        params.put("amount", rmount.getText().toString().trim());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d("response", response);
                parseJsonString(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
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
     * Reads the redeem reply as one JSON object. A success value of 1 shows the confirmation toast
     * and finishes; a missing or other value, or unparsable text, shows Try Again. Every branch
     * closes the spinner shown by proceed.
     */
    public void parseJsonString(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            int stats = obj.optInt("success");
            if(stats==1){
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("Your Points added in your paytm wallet within 24 hours");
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
    /**
     * Passes an empty parameter table; the user id travels in url instead.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(params);
    }
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * The task has its own spinner, separate from the activity's progressDialog field, which
         * this field hides by name.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(RedeemActivity.this);
        @Override
        //onPreExecute , Display progress bar untill data is loaded
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            // Runs off the main thread and parses into itemlist; a null reply skips parsing and
            // returns a result that onPostExecute does not treat as success.
            String jsonData = HelperHttp.getJSONResponseFromURL(url,params[0]);
            if (jsonData != null) {
                parseJsonString(jsonData);
                return "SUCCESS";
            }
            return "Invalid Company Id";
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // The first balance is shown only on success with at least one parsed item; the
                // spinner is closed on every path, including an exception.
                if (result == "SUCCESS") {
                    int count = getcontactdetials();
                    if (count > 0) {
                        currentbalance.setText(balance[0]);
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
        /**
         * Expects a JSON array of account objects and appends one item per element, with missing
         * fields left as empty strings; elements parsed before a JSONException stay in itemlist.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonarray = new JSONArray(jsonString);
                for (int i = 0; i < jsonarray.length(); i++) {
                    Log.d("intry", "dsds ");
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    GetMyAccountId item = new GetMyAccountId();
                    item.setName(jsonobject.optString("name", ""));
                    item.setNumber(jsonobject.optString("mob", ""));
                    item.setArea(jsonobject.optString("area",""));
                    item.setBalance(jsonobject.optString("amount",""));
                    itemlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
