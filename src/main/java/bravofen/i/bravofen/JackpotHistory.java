/*
 * Lists the months that have jackpot history and opens the per-month screen for the month tapped.
 * onCreate checks connectivity and starts one GetDeptAyncTask. Its background step fetches JSON
 * from a fixed URL and appends one GetHistorymonthID per array element to the shared itemlist.
 * onPostExecute then runs on the UI thread, copies that list into the month array, shows the year
 * of the first entry and binds the list view. A tap passes month[position] to
 * JackpotnumberActivity as the "month" extra.
 */
package bravofen.i.bravofen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import bravofen.i.bravofen.utils.MonthAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JackpotHistory extends AppCompatActivity {
    ListView listview;
    TextView notfound,year;
    ImageView backarrow;
    BaseAdapter arrayAdapter;
    /**
     * Filled from itemlist by getproductdetials, so month[i] is the date of itemlist.get(i). The
     * adapter and the click handler both read it by position, so rows match entries only while it
     * mirrors itemlist.
     */
    private String month[]=null;
    SharedPreferences preferences;
    String id,url;
    /**
     * parseJsonString appends to this list on the background thread, and getproductdetials reads
     * it on the UI thread in onPostExecute. onCreate swaps in a fresh empty list before the task
     * starts.
     */
    ArrayList<GetHistorymonthID> itemlist = new ArrayList<>();
    /**
     * Reallocates month at itemlist's size, fills it in list order and returns that size, so 0
     * means nothing was parsed. With three parsed items it returns 3, and month holds their three
     * dates in order. A second call on an unchanged list yields an equal array.
     */
    public int getproductdetials() {
        month=null;
        int itemcount = 0;
        if (itemlist != null) {
            itemcount = itemlist.size();
            month = new String[itemcount];

            for (int i = 0; i < itemlist.size(); i++) {
                GetHistorymonthID item = itemlist.get(i);
                month[i] = item.getDate();


            }
        }
        return itemcount;
    }
    /**
     * The task gets an empty table as params[0]. What is fetched depends only on the url field,
     * which doInBackground reads when it runs.
     */
    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<>();

        new GetDeptAyncTask().execute(params);

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_history);
        backarrow=findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        year=findViewById(R.id.year);
        notfound=findViewById(R.id.products_not_found);
        listview = findViewById(R.id.listviewcart);
        itemlist=new ArrayList<>();
        preferences=getSharedPreferences("KIK", Context.MODE_PRIVATE);
        // user_id falls back to an empty string. Here it is only logged, because the URL below
        // carries no id.
        id=preferences.getString("user_id","");
        Log.d("id", id + " ");
        url =URLConstants.USER_JACKPOT_MONTHHISTORY;

        // The fetch starts only with a connected network. Otherwise the screen stays empty and a
        // toast is the only feedback.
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
     * Returns true at the first network the system reports as CONNECTED. Returns false when the
     * connectivity service is unavailable or nothing is connected.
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
            // commit() writes the change synchronously before returning.
            preferences = getSharedPreferences("KIK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = preferences.edit();
            editor1.putString("loginornot ", "0");
            editor1.commit();
        }
    }
    /**
     * onPreExecute shows a spinner, doInBackground downloads and parses off the UI thread, and
     * onPostExecute updates the views. Every onPostExecute path ends at the dismiss block at its
     * end.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(JackpotHistory.this);
        @Override
        protected String doInBackground(Hashtable<String, String>[] params) {


            // A null body is the only case reported as failure. A body that is not a JSON array
            // still returns SUCCESS with nothing added, which onPostExecute treats as an empty
            // history.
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
                // The identity check matches because doInBackground returns this same literal, and
                // Java interns equal string literals.
                if (result == "SUCCESS") {

                    int count=getproductdetials();

                    // With zero months, the not-found text is made visible and a toast is shown
                    // instead of binding the list.
                    if(count>0){
                        count=getproductdetials();

                        // Takes the first four characters of the first month, the year part of a
                        // "yyyy-MM" value. A first month shorter than four characters throws here,
                        // and the catch below leaves the list unbound.
                        year.setText(month[0].substring(0,4));
                        listview.setAdapter(new MonthAdapter(getApplicationContext(),month));

                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent=new Intent(getApplicationContext(),JackpotnumberActivity.class);
                                // The tapped month string is passed unchanged, and
                                // JackpotnumberActivity reads its year and month digits by
                                // position.
                                intent.putExtra("month",month[position]);
                                startActivity(intent);

                            }
                        });

                    }else{
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "JACKPOT HISTORY NOT AVAILABALE", Toast.LENGTH_SHORT).show();
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("JACKPOT HISTORY NOT AVAILABALE");
                    }
                }else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "JACKPOT HISTORY NOT AVAILABALE", Toast.LENGTH_SHORT).show();
                    notfound.setVisibility(View.VISIBLE);
                    notfound.setText("JACKPOT HISTORY NOT AVAILABALE");
                }
            }catch (Exception e){
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }
            // Runs after every branch above, so each result path ends with the spinner dismissed.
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
         * Appends to the activity's itemlist, not to a task-local list. A missing "month" key
         * gives an empty string. A JSONException partway through keeps the items already added, so
         * a partial list reaches onPostExecute as SUCCESS.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetHistorymonthID item = new GetHistorymonthID();
                    item.setDate(jsonObject.optString("month", ""));

                    itemlist.add(item);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
