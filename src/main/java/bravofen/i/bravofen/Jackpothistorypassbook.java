/*
 * Shows the user's jackpot betting history, or the winning history once the win tab is tapped, in
 * one list with a not-found message when it is empty. onCreate and each tab click set the url
 * field and the not-found text, then start a GetDeptAyncTask. The task fetches JSON from url and
 * parses it into its own row list. onPostExecute makes that list the activity's itemlist, flattens
 * it into four parallel arrays and binds them. The two tabs differ only in URL, highlight and
 * message, so they share one task class and one result path.
 */
package bravofen.i.bravofen;

import android.annotation.SuppressLint;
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
import bravofen.i.bravofen.utils.JackpotBettingAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jackpothistorypassbook extends AppCompatActivity {
    ImageView backarrow;
    TextView notfound,win,bet;
    ListView listview;
    SharedPreferences preferences;
    String id,url;
    /**
     * Index i of each array holds one field of the same itemlist entry. All four are set back to
     * null whenever the not-found message replaces the list.
     */
    private String month[]=null,time[]=null,  number[]=null, amount[]=null;
    /**
     * Replaced by the finishing task's row list in onPostExecute. Tab clicks clear whichever list
     * it refers to at that moment.
     */
    ArrayList<GetJackpotbettingID> itemlist = new ArrayList<GetJackpotbettingID>();
    /**
     * Reallocates all four arrays at itemlist's size, fills them in one pass and returns the
     * count. For two parsed rows it returns 2, and month[1], time[1], amount[1] and number[1] all
     * come from the second row.
     */
    public int getproductdetials() {
        month=null;
        time=null;
        amount=null;
        number=null;
        int itemcount = 0;
        if (itemlist != null) {
            itemcount = itemlist.size();
            month = new String[itemcount];
            time = new String[itemcount];
            amount = new String[itemcount];
            number = new String[itemcount];

            for (int i = 0; i < itemlist.size(); i++) {
                GetJackpotbettingID item = itemlist.get(i);
                month[i] = item.getDate();
                time[i] = item.getTime();
                amount[i] = item.getAmount();
                number[i] = item.getNumber();


            }
        }
        return itemcount;
    }
    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<>();

        new GetDeptAyncTask().execute(params);

    }
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpothistorypassbook);
        backarrow=findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notfound=findViewById(R.id.products_not_found);
        win=findViewById(R.id.win);
        bet=findViewById(R.id.bet);
        listview = findViewById(R.id.listviewcart);
        itemlist=new ArrayList<>();
        preferences=getSharedPreferences("KIK", Context.MODE_PRIVATE);
        id=preferences.getString("user_id","");
        Log.d("id", id + " ");
        notfound.setText("Jackpot betting history not available");
        // The betting tab is the default. Its URL is the betting-history base with the stored user
        // id appended, and an absent id appends an empty string.
        url = URLConstants.USER_JACKPOT_BETTINGHISTORY+id;
        if (isNetworkAvailable()) {

            executeAsyncTask();

        }


        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }

        // The win tab highlights itself and resets the betting tab to white. It then switches the
        // not-found text and the URL to the winning history and starts a new fetch.
        win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                win.setBackgroundResource(R.drawable.button_shape8);
                bet.setBackgroundResource(R.color.white);
                // This only empties the rows shown. Each task parses into its own rows and hands
                // them over in onPostExecute, so a fetch still running for the other tab does not
                // mix its rows into this one.
                itemlist.clear();
                notfound.setText("Jackpot winning history not available");
                url=URLConstants.USER_jackpotwinHISTORY+id;
                if (isNetworkAvailable()) {

                    executeAsyncTask();

                }


                if (!isNetworkAvailable()) {
                    showToast("No Network Connection!!!");
                }
            }
        });

        // Mirror of the win tab. It restores the betting highlight, message and URL before
        // fetching again.
        bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemlist.clear();
                win.setBackgroundResource(R.color.white);
                bet.setBackgroundResource(R.drawable.button_shape8);
                notfound.setText("Jackpot betting history not available");
                url = URLConstants.USER_JACKPOT_BETTINGHISTORY+id;
                if (isNetworkAvailable()) {

                    executeAsyncTask();

                }


                if (!isNetworkAvailable()) {
                    showToast("No Network Connection!!!");
                }
            }
        });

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
     * Each instance owns its own spinner and its own parsed rows. A task started by a tab click
     * therefore keeps its results separate until its onPostExecute publishes them.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(Jackpothistorypassbook.this);
        private final ArrayList<GetJackpotbettingID> rows = new ArrayList<GetJackpotbettingID>();
        @Override
        protected String doInBackground(Hashtable<String, String>[] params) {


            // url is read here, when the background step runs, so the fetch uses whichever tab URL
            // is set at that moment.
            String jsonString = HelperHttp.getJSONResponseFromURL(url, params[0]);

            if (jsonString != null) {
                parseJsonString(jsonString);

            } else {
                // Only a null body counts as failure. Unparseable JSON still returns SUCCESS with
                // rows left empty, which ends in the not-found path.
                return "Invalid Company Id";
            }

            return "SUCCESS";
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The identity check matches because doInBackground returns this same literal, and
                // equal literals are interned.
                if (result == "SUCCESS") {
                    // Publishing rows here on the UI thread is what makes this task's results the
                    // ones displayed. The list therefore shows the last task to finish.
                    itemlist = rows;
                    int count = 0;
                    count=getproductdetials();
                    Log.d("intryif", count + " ");
                    // Only this non-empty branch and the exception handler return early. The empty
                    // and failed cases fall through to the second try block, which adds the
                    // unavailable toast.
                    if(count>0){
                        Log.d("incountif", count + " ");
                        count=getproductdetials();
                        notfound.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // The four arrays were just built from the same list, so the adapter
                        // receives equal lengths.
                        listview.setAdapter(new JackpotBettingAdapter(getApplicationContext(),month,number,time,amount));
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        return;
                    }else{
                        // Nulling the arrays keeps them in step with the hidden list before the
                        // not-found message is shown.
                        month=null;
                        time=null;
                        amount=null;
                        number=null;
                        listview.setVisibility(View.GONE);
                        notfound.setVisibility(View.VISIBLE);
                    }
                }else {
                    month=null;
                    time=null;
                    amount=null;
                    number=null;
                    listview.setVisibility(View.GONE);
                    notfound.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                // An exception anywhere above shows the not-found message without the toast and
                // returns before the block below.
                e.printStackTrace();
                month=null;
                time=null;
                amount=null;
                number=null;
                notfound.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;

            }
            try {
                // Reached only for an empty result or a failed fetch, and it repeats the cleanup
                // before the toast.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "JACKPOT HISTORY NOT AVAILABALE", Toast.LENGTH_SHORT).show();
                month=null;
                time=null;
                amount=null;
                number=null;
                notfound.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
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
         * optString turns missing keys into empty strings. A JSONException midway keeps the rows
         * parsed so far, so a partial list is shown as a normal result.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetJackpotbettingID item = new GetJackpotbettingID();
                    item.setDate(jsonObject.optString("date", ""));
                    item.setTime(jsonObject.optString("booktime", ""));
                    item.setAmount(jsonObject.optString("bookamount", ""));
                    item.setNumber(jsonObject.optString("booknumber", ""));
                    rows.add(item);


                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }


    }

}
