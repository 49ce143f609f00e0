/*
 * Shows the signed-in user's referral history as a list loaded from a server. onCreate reads the
 * stored user_id from the "KIK" preferences and appends it to the referral-history URL. If any
 * network is connected, it starts GetDeptAyncTask. That task downloads a JSON array and parses it
 * into itemlist in the background. Back on the UI thread, getproductdetials copies itemlist into
 * parallel string arrays, which feed a ReferalAdapter. A failed or empty fetch shows a "No Referal
 * Available" message instead of the list.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetJackpotbettingID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.ReferalAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferalhistoryActivity extends AppCompatActivity {

    ImageView backarrow;
    SharedPreferences preferences;
    String id;
    String url;
    ListView listview;
    /**
     * Filled by parseJsonString on the background thread and read by getproductdetials once the
     * task has finished. onCreate swaps in a fresh list before the task starts.
     */
    ArrayList<GetJackpotbettingID> itemlist = new ArrayList<>();
    /**
     * Parallel arrays: index i in each one holds a field of itemlist.get(i). They are rebuilt on
     * every call to getproductdetials.
     */
    private String[] month = null;
    private String[] time = null;
    private String[] number = null;
    private String[] amount = null;
    TextView notfound;
    /**
     * Rebuilds month, time, amount and number from itemlist and returns the entry count, so one
     * call both tests for data and fills the adapter arrays. With three parsed entries, all four
     * arrays get length 3 and it returns 3. With an empty list they become zero-length and it
     * returns 0. The arrays are nulled first, so a null itemlist leaves them null and returns 0.
     */
    public int getproductdetials() {
        int count = 0;
        month = null;
        time = null;
        amount = null;
        number = null;

        if ((itemlist != null)) {
            count = itemlist.size();
            month = new String[count];
            time = new String[count];
            amount = new String[count];
            number = new String[count];

            for (int i = 0; i < itemlist.size(); i++) {

                GetJackpotbettingID item = itemlist.get(i);

                month[i] = item.getDate();
                time[i] = item.getTime();
                amount[i] = item.getAmount();
                number[i] = item.getNumber();
            }
        }

        return count;

    }

    /**
     * The parameter table is empty, so the request carries nothing beyond the URL built in
     * onCreate, which already holds the user id.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> dataToSend = new Hashtable<String, String>();

        new GetDeptAyncTask().execute(dataToSend);
    }


    /**
     * doInBackground does the HTTP call and the parsing off the UI thread. onPostExecute then
     * builds the list on the UI thread, and every path through it ends with the progress dialog
     * closed.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(ReferalhistoryActivity.this);

        protected String doInBackground(Hashtable<String, String>... params) {

            String response = "";

            // executeAsyncTask passes a single table, so this loop runs once. With several tables,
            // the last one's result string would be returned.
            for (Hashtable<String, String> dataToSend : params) {

                String jsonResponse = HelperHttp.getJSONResponseFromURL(url, dataToSend);

                // Any non-null body counts as success, even if it is not a JSON array. If parsing
                // then fails, itemlist stays empty and onPostExecute takes the "no referral"
                // branch.
                if (jsonResponse != null) {
                    parseJsonString(jsonResponse);

                    response = "SUCCESS";


                } else {
                    response = "Invalid Company Id";
                }
            }

            return response;
        }

        /**
         * Appends one GetJackpotbettingID per element of the top-level JSON array, and optString
         * turns missing keys into empty strings. The mapping is: "date" goes to date, the
         * "username" value is stored as time, and "id" is stored as amount. Nothing is set through
         * setNumber.
         */
        protected void parseJsonString(String jsonResponse) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponse);

                // If element i is not an object, getJSONObject throws and the loop stops. Items
                // already added stay in itemlist.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    GetJackpotbettingID item = new GetJackpotbettingID();

                    item.setDate(jsonObject.optString("date", ""));
                    item.setTime(jsonObject.optString("username", ""));
                    item.setAmount(jsonObject.optString("id", ""));

                    itemlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Cancelable, so the user can close the spinner with back; the request keeps running
            // regardless.
            this.progressDialog.setCancelable(true);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Showing the Calculated Result  on the screen.
            // If not success, showing error msg.
            try {
                // getproductdetials runs inside this condition, so the arrays are already filled
                // when the adapter is built. The call on the next line rebuilds them from the same
                // list.
                if ((result == "SUCCESS") && (getproductdetials() > 0)) {

                    getproductdetials();

                    // The number array is not passed. The adapter receives the date, username and
                    // id values in that order.
                    listview.setAdapter(new ReferalAdapter (getApplicationContext(), month, time, amount));

                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                } else {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    // Reached both when the download failed and when the array was empty.
                    Toast.makeText(getApplicationContext(), "No Referal Available", Toast.LENGTH_SHORT).show();
                    notfound.setVisibility(View.VISIBLE);
                    notfound.setText("No Referal Available");

                }

            } catch (Exception e) {
                // An exception while building the list is only logged; the dialog is still closed.
                e.printStackTrace();

                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            // This final check closes the dialog on any path that left it open.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window starts full-screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referalhistory);
        backarrow = (ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferalhistoryActivity.this.finish();
            }
        });
        notfound = (TextView) findViewById(R.id.products_not_found);
        listview = (ListView)findViewById(R.id.listviewcart);

        itemlist = new ArrayList<>();

        preferences = getSharedPreferences("KIK", MODE_PRIVATE);
        // Defaults to an empty string when no user id is stored. The URL is then just the base
        // constant.
        id = preferences.getString("user_id","");
        Log.d("id",id+" ");
        url=URLConstants.USER_REFERALHISTORY+id;
        // With no connection, no task starts; the toast below shows and the list stays empty.
        if (isNetworkAvailable()) {
            // fetching data from server
            executeAsyncTask();
        }
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true if any network reported by the connectivity service is in the CONNECTED state,
     * not only the active one. A missing service or a missing network list counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (null == allNetworkInfo) {
            return false;
        }
        for (int x = 0; x < allNetworkInfo.length; x++) {
            if (allNetworkInfo[x].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible. Moving the app to
        // the background therefore stores "0" under the "loginornot " key in the "KIK"
        // preferences. commit writes the change synchronously.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ) {
            preferences = getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }

}
