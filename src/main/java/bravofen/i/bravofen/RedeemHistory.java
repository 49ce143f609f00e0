/*
 * Fetches the user's redeem history from USER_REDEEMHISTORY plus the stored id and lists it. A
 * background task parses the JSON array into itemlist. Then, on the main thread, getproductdetials
 * copies the items into parallel date, time, amount and number arrays, and the date, time and
 * amount arrays feed a RedeemAdapter on the list view. When the fetch returns nothing or no items
 * are parsed, a toast and the not-found text are shown instead.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetJackpotbettingID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.RedeemAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemHistory extends AppCompatActivity {
    /**
     * Parallel arrays indexed like itemlist, rebuilt by getproductdetials after each fetch.
     */
    private String[] month=null;
    private String[] time=null;
    private String[] number=null;
    private String[] amount=null;
    ListView listview;
    ArrayList<GetJackpotbettingID> itemlist=new ArrayList<GetJackpotbettingID>();
    String id;
    SharedPreferences preferences;
    ImageView backarrow;
    String url;
    TextView notfound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);
        backarrow=(ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notfound=(TextView)findViewById(R.id.products_not_found);
        listview=(ListView)findViewById(R.id.listviewcart);
        // Replaces the field's initial list, so each creation starts empty before the task appends
        // to it.
        itemlist=new ArrayList<GetJackpotbettingID>();
        preferences = getSharedPreferences("KIK", MODE_PRIVATE);
        id = preferences.getString("user_id", "");
        Log.d("id", id+" ");
        // url must be set before executeAsyncTask, because doInBackground reads this field.
        url =URLConstants.USER_REDEEMHISTORY+id;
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
        // When the UI is hidden, "0" is stored under loginornot in the KIK preferences and
        // committed synchronously.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            preferences = getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }
    /**
     * Resets all four arrays and refills them from itemlist, then returns the item count; with
     * three items, each array gets three entries at matching indices.
     */
    public int getproductdetials(){
        month=null;
        time=null;
        amount=null;
        number=null;
        int size=0;
        if (itemlist!=null){
            size=itemlist.size();
            month=new String[size];
            time=new String[size];
            amount=new String[size];
            number=new String[size];
            for (int i=0;i<itemlist.size();i++){
                GetJackpotbettingID item=itemlist.get(i);
                month[i]=item.getDate();
                time[i]=item.getTime();
                amount[i]=item.getAmount();
                number[i]=item.getNumber();
            }
        }
        return size;
    }
    private void executeAsyncTask() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(params);
    }
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(RedeemHistory.this);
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
            // Runs off the main thread; a null reply skips parsing and returns a result that
            // onPostExecute does not treat as success.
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
                // A non-empty list installs the adapter and returns early. Zero items or a failed
                // fetch fall through to the not-found message below, while an exception only
                // closes the spinner.
                if (result == "SUCCESS") {
                    int count = getproductdetials();
                    if (count > 0) {
                        getproductdetials();
                        // number is built, but only month, time and amount reach the adapter.
                        listview.setAdapter(new RedeemAdapter(getApplicationContext(),month,time,amount));
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // Reached when result is not SUCCESS or no items were parsed, for example after a
            // reply of []; the not-found view is made visible with the same message as the toast.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "No Redeem Available", Toast.LENGTH_SHORT).show();
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("No Redeem Available");
        }
        /**
         * Each array element yields an item with date, time and amount, each left empty when its
         * key is missing; number is not set here, and items parsed before a JSONException stay in
         * itemlist.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonarray = new JSONArray(jsonString);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    GetJackpotbettingID item = new GetJackpotbettingID();
                    item.setDate(jsonobject.optString("date", ""));
                    item.setTime(jsonobject.optString("time",""));
                    item.setAmount(jsonobject.optString("amount",""));
                    itemlist.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
