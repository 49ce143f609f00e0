/*
 * Loads the winning entries for one date and lists them with winning amount, number, time and
 * betting amount per row. The date comes from the "month" extra set by Totalwinninghistory, and
 * the user id comes from the "KIK" preferences. Both are escaped and added to the request URL in
 * onCreate. GetDeptAyncTask fetches and parses the JSON off the main thread into itemlist. On the
 * main thread, getproductdetials copies itemlist into four parallel arrays for WinningtimeAdapter,
 * and an empty or failed load ends with the dialog dismissed.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetJackpotbettingID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.WinningtimeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Winningtimehistory extends AppCompatActivity {
    ImageView backarrow;
    TextView notfound;
    ListView listview;
    SharedPreferences preferences;
    String id;
    String bettingyear;
    String url;
    /**
     * Four parallel arrays rebuilt by getproductdetials; index i of each describes the same row
     * handed to WinningtimeAdapter.
     */
    private String month[] = null;
    private String time[] = null;
    private String number[] = null;
    private String amount[] = null;
    ArrayList<GetJackpotbettingID> itemlist = new ArrayList<GetJackpotbettingID>();

    /**
     * Copies itemlist into the four arrays and returns the row count. The month array takes each
     * item's date field, which parseJsonString fills from "winningamount", while amount holds
     * "bettingamount"; for two parsed entries every array has length 2 and 2 is returned.
     */
    public int getproductdetials() {
        month = null;
        time = null;
        amount = null;
        number = null;
        if (itemlist != null) {
            month = new String[itemlist.size()];
            time = new String[itemlist.size()];
            amount = new String[itemlist.size()];
            number = new String[itemlist.size()];

            for (int i = 0; i < itemlist.size(); i++) {
                GetJackpotbettingID item = itemlist.get(i);
                month[i] = item.getDate();
                time[i] = item.getTime();
                amount[i] = item.getAmount();
                number[i] = item.getNumber();
            }
            return itemlist.size();
        } else {
            return 0;
        }
    }

    private void executeAsyncTask() {
        // The table stays empty, so the request carries only what url already contains.
        Hashtable<String, String> params = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winningtimehistory);
        backarrow=(ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notfound=(TextView)findViewById(R.id.products_not_found);
        listview=(ListView)findViewById(R.id.listviewcart);
        itemlist=new ArrayList<GetJackpotbettingID>();
        preferences=getSharedPreferences("KIK",MODE_PRIVATE);
        id=preferences.getString("user_id","");
        Intent i=getIntent();
        // The date chosen on the previous screen arrives under the "month" extra.
        bettingyear=i.getStringExtra("month");

        Log.d("id",id+" ");
        // Both the user id and the date are escaped with Uri.encode, and the date is sent as a
        // date query parameter after the endpoint constant.
        url=URLConstants.USER_WINNINGTime_HISTORY+Uri.encode(id)+"&&date="+Uri.encode(bettingyear);
        // The fetch starts only when a network is connected; otherwise only the toast below
        // appears.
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
     * Returns true at the first network from getAllNetworkInfo reporting CONNECTED; a null
     * ConnectivityManager or a null array means offline.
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
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * The dialog is tied to this activity's context.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(Winningtimehistory.this);

        protected String doInBackground(Hashtable<String, String>... params) {
            String result;
            String jsonResponse = HelperHttp.getJSONResponseFromURL(url, params[0]);
            if (jsonResponse != null) {
                // Parsing finishes on the worker thread, so itemlist is complete before
                // onPostExecute runs.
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
                // Matches by reference because doInBackground returns this same interned literal.
                if (result == "SUCCESS") {
                    count = getproductdetials();
                    // Zero parsed rows fall through to the dismiss-and-toast path below.
                    if (count > 0) {
                        count = getproductdetials();
                        // The arrays are passed in the order month, number, time, amount.
                        listview.setAdapter(new WinningtimeAdapter(getApplicationContext(), month,number,time,amount));


                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        return;
                    }
                }
            }catch (Exception e)
            {
                // Any exception while building the list is logged and the task ends with the
                // dialog dismissed and no toast.
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                return;
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Shown for a null response or an empty result.
            Toast.makeText(getApplicationContext(), "WINNING HISTORY NOT AVAILABALE", Toast.LENGTH_SHORT).show();
        }

        protected void parseJsonString(String jsonString) {
            try {
                // Expects a top-level JSON array; on JSONException, rows parsed before the failing
                // element remain in itemlist.
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetJackpotbettingID item = new GetJackpotbettingID();
                    // The winning amount is stored through setDate, so it reaches the month array,
                    // and missing keys become empty strings through optString.
                    item.setDate(jsonObject.optString("winningamount", ""));
                    item.setTime(jsonObject.optString("time", ""));
                    item.setAmount(jsonObject.optString("bettingamount", ""));
                    item.setNumber(jsonObject.optString("number", ""));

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
            preferences=getSharedPreferences("KIK",MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            // The key is written exactly as "loginornot " including the trailing space, and the
            // commit result is not checked.
            editor.putString("loginornot ","0");
            editor.commit();


        }
    }

}
