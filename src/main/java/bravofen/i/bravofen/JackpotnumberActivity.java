/*
 * Shows the jackpot entries for one month, which arrives as the "month" intent extra in "yyyy-MM"
 * form from the month list. onCreate turns the two month digits into an English month name for the
 * heading and appends the extra to the day-history URL. It then starts one GetDeptAyncTask, which
 * fetches JSON and appends one GetHistorymonthID per element to itemlist. onPostExecute copies
 * that list into the time and amount arrays for JackpotDateAdapter, or shows a toast when nothing
 * came back.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetHistorymonthID;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.JackpotDateAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JackpotnumberActivity extends AppCompatActivity {

    ListView listview;
    static RequestParams params = new RequestParams();
    TextView notfound,year;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    String id,bettingyear,month,url;
    /**
     * Parallel arrays rebuilt by getproductdetials. amount[i] holds the "winner" value of item i,
     * and time[i] holds its "date" value.
     */
    private String amount[]=null,time[]=null;
    ImageView backarrow;
    BaseAdapter arrayAdapter;
    ArrayList<GetHistorymonthID> itemlist = new ArrayList<>();
    /**
     * Sizes both arrays to itemlist, fills them in list order and returns the count. getDate
     * supplies amount and getTime supplies time, matching how parseJsonString stored the two
     * fields.
     */
    public int getproductdetials() {
        amount=null;
        time=null;
        int itemcount = 0;
        if (itemlist != null) {
            itemcount = itemlist.size();
            amount = new String[itemcount];
            time = new String[itemcount];

            for (int i = 0; i < itemlist.size(); i++) {
                GetHistorymonthID item = itemlist.get(i);
                amount[i] = item.getDate();
                time[i] = item.getTime();

            }
        }
        return itemcount;
    }
    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<>();

        new GetDeptAyncTask().execute(params);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_number);
        backarrow=findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be at least seven characters long because substring(5,7) reads its month
        // digits. A shorter or missing value throws during onCreate.
        bettingyear=getIntent().getStringExtra("month");
        year=findViewById(R.id.year);
        notfound=findViewById(R.id.products_not_found);
        listview =findViewById(R.id.listviewcart);
        itemlist=new ArrayList<>();
        preferences=getSharedPreferences("KIK", Context.MODE_PRIVATE);
        id=preferences.getString("user_id","");
        Log.d("id", id + " ");

        // the month extra starts with "yyyy-MM"
        if(bettingyear.substring(5,7).equals("01")){
            month="January";
        }
        // Each test reads characters 5 and 6, the digits after "yyyy-". At most one test matches.
        // If the digits fall outside 01 to 12, month stays null and the heading begins with
        // "null".
        if(bettingyear.substring(5,7).equals("02")){
            month="February";
        }

        if(bettingyear.substring(5,7).equals("03")){
            month="March";
        }

        if(bettingyear.substring(5,7).equals("04")){
            month="April";
        }
        if(bettingyear.substring(5,7).equals("05")){
            month="May";
        }
        if(bettingyear.substring(5,7).equals("06")){
            month="June";
        }
        if(bettingyear.substring(5,7).equals("07")){
            month="July";
        }
        if(bettingyear.substring(5,7).equals("08")){
            month="August";
        }

        if(bettingyear.substring(5,7).equals("09")){
            month="September";
        }
        if(bettingyear.substring(5,7).equals("10")){
            month="October";
        }
        if(bettingyear.substring(5,7).equals("11")){
            month="November";
        }
        if(bettingyear.substring(5,7).equals("12")){
            month="December";
        }

        // Joins the month name with the first four characters of the extra. For an extra starting
        // "yyyy-03", the heading reads "March yyyy".
        year.setText(month+" "+bettingyear.substring(0,4));
        // The whole extra is appended to the URL, not only its year-month prefix.
        url =URLConstants.USER_JACKPOT_DAYHISTORY+bettingyear;
        if (isNetworkAvailable()) {

            executeAsyncTask();

        }


        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
    }

    public void showToast(String message){
        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }

    /**
     * True at the first CONNECTED network found. False when there is no connectivity service or
     * nothing is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
            return false;
        NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
        if (networkInfoArray != null) {
            for (int i = 0; i < networkInfoArray.length; i++) {
                if(networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }

        }
        return false;
    }
    @Override
    public void onTrimMemory( int level) {
        super.onTrimMemory(level);
        // once the UI is hidden, the stored login flag is reset
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            // commit() writes synchronously before returning.
            preferences = getSharedPreferences("KIK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences.edit();
            editor1.putString("loginornot ", "0");
            editor1.commit();
        }
    }
    /**
     * Shows its own spinner, fetches and parses off the UI thread, then binds the list or reports
     * an empty result. The final block of onPostExecute dismisses the spinner on every path.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(JackpotnumberActivity.this);
        @Override
        protected String doInBackground(Hashtable<String, String>[] params) {


            // Only a null body makes doInBackground report failure. Parse errors still return
            // SUCCESS.
            String jsonString = HelperHttp.getJSONResponseFromURL(url, params[0]);

            if (jsonString != null) {
                parseJsonString(jsonString);

            } else {
                return "Invalid Company Id";
            }

            return "SUCCESS";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The identity check matches because doInBackground returns this same interned
                // literal.
                if (result == "SUCCESS") {

                    int count=getproductdetials();

                    // With no entries, no adapter is set, so the list stays empty and only the
                    // toast reports the outcome. This screen shows no not-found text.
                    if(count>0){
                        count=getproductdetials();

                        // time and amount come from the same getproductdetials call, so their
                        // lengths match.
                        listview.setAdapter(new JackpotDateAdapter(getApplicationContext(),time,amount));

                    }else{
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "JACKPOT HISTORY NOT AVAILABLE", Toast.LENGTH_SHORT).show();

                    }
                }else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "JACKPOT HISTORY NOT AVAILABLE", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }
            // Runs after every branch above, so each path ends with the spinner dismissed.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {

            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        /**
         * Stores "winner" through setDate and "date" through setTime, and getproductdetials reads
         * them back into amount and time. Missing keys yield empty strings. A JSONException keeps
         * the items added before it.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetHistorymonthID item = new GetHistorymonthID();
                    item.setDate(jsonObject.optString("winner", ""));
                    item.setTime(jsonObject.optString("date", ""));
                    itemlist.add(item);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
