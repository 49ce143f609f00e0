/*
 * Loads the signed-in user's winning history from a server and lists it as date and amount rows;
 * tapping a row opens Winningtimehistory for that row's date. onCreate reads user_id from the
 * "KIK" preferences, builds the request URL and starts GetDeptAyncTask only when a network reports
 * connected. The task fetches and parses JSON off the main thread, adding entries to itemlist. On
 * the main thread, getproductdetials then copies itemlist into the parallel date and amount arrays
 * that the adapter and the click handler both read. Failure or an empty result ends with the
 * progress dialog dismissed.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetHistorymonthID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.PassbookDateAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Totalwinninghistory extends AppCompatActivity {
    ImageView backarrow;
    TextView notfound;
    ListView listview;
    SharedPreferences preferences;
    String id;
    String month;
    String url;
    String bettingyear;
    BaseAdapter arrayAdapter;
    /**
     * Parallel arrays rebuilt by getproductdetials: index i of date and amount describe the same
     * row, and ListView positions index straight into them.
     */
    private String date[] = null;
    private String amount[] = null;
    /**
     * Written by parseJsonString on the worker thread and read on the main thread in
     * onPostExecute; onCreate replaces it with a fresh empty list.
     */
    ArrayList<GetHistorymonthID> itemlist = new ArrayList<GetHistorymonthID>();

    /**
     * Rebuilds both arrays from itemlist and returns the row count; three parsed entries give two
     * arrays of length 3 and a return of 3. The item's time field holds the JSON "amount" value,
     * as parseJsonString stores it.
     */
    public int getproductdetials() {
        date = null;
        amount = null;
        if (itemlist != null) {
            date = new String[itemlist.size()];
            amount = new String[itemlist.size()];

            for (int i = 0; i < itemlist.size(); i++) {
                GetHistorymonthID item = itemlist.get(i);
                date[i] = item.getDate();
                amount[i] = item.getTime();

            }
            return itemlist.size();
        } else {
            return 0;
        }
    }
    private void executeAsyncTask() {
        // The table stays empty, so the request carries nothing beyond what is already in url.
        Hashtable<String, String> params = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totalwinninghistory);
        backarrow=(ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notfound=(TextView)findViewById(R.id.products_not_found);
        listview=(ListView)findViewById(R.id.listviewcart);
        itemlist=new ArrayList<GetHistorymonthID>();
        preferences=getSharedPreferences("KIK",MODE_PRIVATE);
        // A missing user_id gives an empty id, and the URL is still built with it.
        id=preferences.getString("user_id","");

        Log.d("id",id+" ");
        url=URLConstants.USER_WINNING_HISTORY+Uri.encode(id);
        // The request only starts when some network is connected; otherwise only the toast below
        // is shown.
        if(isNetworkAvailable()){
            executeAsyncTask();
        }
        if(!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
    }
    public void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message,Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns true at the first network from getAllNetworkInfo whose state is CONNECTED; a null
     * ConnectivityManager or a null array counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo == null) {
            return false;
        } else {
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }
    /**
     * The dialog is built with the activity as its context, so it belongs to this screen.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(Totalwinninghistory.this);

        protected String doInBackground(Hashtable<String, String>... params) {
            String result;
            String jsonResponse = HelperHttp.getJSONResponseFromURL(url, params[0]);
            if (jsonResponse != null) {
                // Parsing runs here on the worker thread, so itemlist is complete before
                // onPostExecute reads it.
                parseJsonString(jsonResponse);
                result = "SUCCESS";
            } else {
                result = "Invalid Company Id";
            }
            return result;
        }
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        protected void onPostExecute(String result) {
            int count = 0;
            try {
                // The reference comparison matches because doInBackground returns this same string
                // literal, and Java interns string literals.
                if (result == "SUCCESS") {
                    count = getproductdetials();
                    // An empty JSON array parses to zero items and falls through to the
                    // dismiss-and-toast path at the end.
                    if (count > 0) {
                        count = getproductdetials();
                        listview.setAdapter(new PassbookDateAdapter(getApplicationContext(),date,amount));
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapter, View v,int  position, long id) {

                                Intent i=new Intent(Totalwinninghistory.this.getApplicationContext(),Winningtimehistory.class);
                                // position indexes the same date array the adapter was built from,
                                // so the next screen receives the tapped row's date under "month".
                                i.putExtra("month",date[position]);
                                startActivity(i);
                            }
                        });
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Returning here skips the no-data toast.
                        return;
                    }
                }
            }catch (Exception e)
            {
                // Any exception while building the list is logged and ends the task with the
                // dialog dismissed but no toast.
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                return;
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Reached for a null server response or zero parsed rows.
            Toast.makeText(getApplicationContext(), "NO Winning Numbers", Toast.LENGTH_SHORT).show();
        }

        protected void parseJsonString(String jsonString) {
            try {
                // Expects a top-level JSON array; a malformed body or a non-object element throws
                // JSONException, and rows added before the failing element stay in itemlist.
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetHistorymonthID item = new GetHistorymonthID();
                    // optString with an empty default lets missing keys produce empty text instead
                    // of throwing.
                    item.setDate(jsonObject.optString("date", ""));
                    item.setTime(jsonObject.optString("amount", ""));
                    itemlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Mark the user as logged out once the UI is hidden
        if(level== ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
            // The key is written exactly as "loginornot " with its trailing space.
            preferences=getSharedPreferences("KIK",MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("loginornot ","0");
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            editor.commit();


        }
    }

}
