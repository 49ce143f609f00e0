/*
 * Shows the user's top-up history in a one-column RecyclerView, with a current balance above it.
 * onCreate builds the history URL from the stored user_id and, if any network is connected, starts
 * GetDeptAyncTask. The task downloads a JSON array into itemlist in the background. On the UI
 * thread, getproductdetials turns itemlist into parallel arrays. onPostExecute then shows
 * balance[0] as the balance and gives date and amount to MyRecyclerViewAdapter. A failed or empty
 * fetch shows a balance of "0" instead.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetTopupHistoryID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.MyRecyclerViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUpHistoryActivity extends AppCompatActivity {
    ImageView backarrow;
    SharedPreferences preferences;
    String id;
    String url;
    RecyclerView recyclerView;
    MyRecyclerViewAdapter adapter;
    /**
     * Filled by parseJsonString on the background thread and read by getproductdetials after the
     * task finishes. onCreate replaces it with a fresh list.
     */
    ArrayList<GetTopupHistoryID> itemlist = new ArrayList<>();
    TextView currentbalance;
    /**
     * Parallel arrays indexed like itemlist. They are rebuilt on each call to getproductdetials.
     */
    private String[] balance = null;
    private String[] date = null;
    private String[] amount = null;


    /**
     * Rebuilds balance, date and amount from itemlist and returns the entry count. For two
     * entries, each array gets length 2 and it returns 2. An empty list gives zero-length arrays
     * and 0; a null list leaves the arrays null.
     */
    public int getproductdetials() {
        int count = 0;
        balance = null;
        date = null;
        amount = null;

        if ((itemlist != null)) {
            count = itemlist.size();
            balance = new String[count];
            date = new String[count];
            amount = new String[count];

            for (int i = 0; i < itemlist.size(); i++) {

                GetTopupHistoryID item = itemlist.get(i);

                balance[i] = item.getCurrentbalance();
                date[i] = item.getDate();
                amount[i] = item.getRechargeamount();

            }
        }

        return count;

    }

    /**
     * Sends an empty table; the user id is already part of url.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> dataToSend = new Hashtable<String, String>();

        new GetDeptAyncTask().execute(dataToSend);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_history);
        backarrow = (ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopUpHistoryActivity.this.finish();
            }
        });
        currentbalance=(TextView)findViewById(R.id.balance);
        recyclerView = (RecyclerView) findViewById(R.id.gridviewcategory);
        // A span count of 1 makes the grid lay items out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        itemlist = new ArrayList<>();
        // The RecyclerView does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        preferences = getSharedPreferences("KIK", MODE_PRIVATE);
        id = preferences.getString("user_id","");
        Log.d("id",id+" ");
        url=URLConstants.USER_TOPUPHISTORY+id;

        if (isNetworkAvailable()) {
            // fetching data from server
            executeAsyncTask();
        }
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }


    }
    /**
     * The work is split the same way: fetch and parse in doInBackground, display in onPostExecute.
     * The dialog opened in onPreExecute is closed on every path.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(TopUpHistoryActivity.this);

        protected String doInBackground(Hashtable<String, String>... params) {

            String response = "";

            for (Hashtable<String, String> dataToSend : params) {

                // A non-null body yields "SUCCESS" even if it fails to parse; the empty list then
                // leads to the "0" branch.
                String jsonResponse = HelperHttp.getJSONResponseFromURL(url, dataToSend);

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
         * Adds one GetTopupHistoryID per array element, reading "current_amount",
         * "recharge_amount" and "date". Missing keys become empty strings. A non-object element
         * throws and stops the loop, keeping the earlier items.
         */
        protected void parseJsonString(String jsonResponse) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponse);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    GetTopupHistoryID item = new GetTopupHistoryID();

                    item.setCurrentbalance(jsonObject.optString("current_amount", ""));
                    item.setRechargeamount(jsonObject.optString("recharge_amount", ""));
                    item.setDate(jsonObject.optString("date", ""));



                    itemlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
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
                // getproductdetials inside the condition fills the arrays before they are used
                // below.
                if ((result == "SUCCESS") && (getproductdetials() > 0)) {

                    getproductdetials();
                    // The balance shown comes from the first element of the response, so the
                    // server's ordering decides which record's current_amount appears.
                    currentbalance.setText(balance[0]);

                    adapter=new MyRecyclerViewAdapter(getApplicationContext(),date,amount);
                    recyclerView.setAdapter(adapter);
                    adapter.setClickListener(mClickListener);
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                } else {
                    // The same "0" and low-balance toast appear whether the history is empty or
                    // the download failed.
                    currentbalance.setText("0");
                    Toast.makeText(getApplicationContext(), "Your wallet balance is low ", Toast.LENGTH_SHORT).show();


                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                }

            } catch (Exception e) {
                // An exception while filling the view is only logged; the dialog still closes.
                e.printStackTrace();

                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }
            // Catches any path that left the dialog showing.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }
    MyRecyclerViewAdapter.ItemClickListener mClickListener;

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true if any network reported by the connectivity service is CONNECTED. A missing
     * service or a missing network list means offline.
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

        // When the app's UI is hidden, "0" is stored under the "loginornot " key in the "KIK"
        // preferences. commit writes it synchronously.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ) {
            SharedPreferences.Editor editor = getSharedPreferences("KIK", MODE_PRIVATE).edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }

}
