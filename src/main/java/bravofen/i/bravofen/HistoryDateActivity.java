/*
 * Fetches the days on which the signed-in user placed bets and shows them as a tappable list.
 * onCreate reads user_id from the "KIK" preferences and builds the request URL. If a network is
 * connected, it starts GetDeptAyncTask. The task downloads a JSON array off the main thread and
 * collects each entry's "date" into itemlist, then back on the main thread either fills the list
 * or shows the not-found text. Tapping a row hands that day's string to Winningtimehistory.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.DateAdapter;
import bravofen.i.bravofen.utils.HelperHttp;
import bravofen.i.bravofen.utils.URLConstants;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the days the user bet on, fetched for the stored user_id. Tapping a day opens
 * Winningtimehistory with that day's bets.
 */
public class HistoryDateActivity extends AppCompatActivity {
    ImageView backarrow;
    TextView notfound;
    ListView listview;
    SharedPreferences preferences;
    String id;
    String url;
    /**
     * Filled by parseJsonString inside doInBackground and read only in onPostExecute, after the
     * background work has returned.
     */
    ArrayList<String> itemlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so it is already
        // on the window when the layout is first shown.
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
        preferences=getSharedPreferences("KIK",MODE_PRIVATE);
        // A missing user_id gives the empty string, so the request still goes out and the server's
        // answer decides what is shown.
        id=preferences.getString("user_id","");
        // Uri.encode escapes any characters in the id that cannot stand in a URL, so the id can be
        // appended straight onto the endpoint string.
        url=URLConstants.USER_HITORY_DAYHISTORY+Uri.encode(id);
        // Offline, only a toast appears: the task never runs, so neither the list nor the
        // not-found text becomes visible.
        if(isNetworkAvailable()){
            // The empty table is passed through as the request parameters; the user id travels in
            // the URL built above.
            new GetDeptAyncTask().execute(new Hashtable<String, String>());
        } else {
            showToast("No Network Connection!!!");
        }
    }
    public void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message,Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or a
     * null array counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return false;
        }
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
        }
        return false;
    }
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        private final ProgressDialog progressDialog = new ProgressDialog(HistoryDateActivity.this);

        /**
         * A null response returns a string other than "SUCCESS", which onPostExecute handles
         * exactly like an empty list.
         */
        protected String doInBackground(Hashtable<String, String>... params) {
            String jsonResponse = HelperHttp.getJSONResponseFromURL(url, params[0]);
            if (jsonResponse != null) {
                parseJsonString(jsonResponse);
                return "SUCCESS";
            }
            return "Invalid Company Id";
        }
        @Override
        protected void onPreExecute() {
            // Cancelable, so back can hide the spinner while the request keeps running;
            // onPostExecute therefore checks isShowing before dismissing.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // Both conditions must hold: a failed fetch, or a successful one that yields no dates,
            // falls through to the "No Betting History" message below.
            if (result.equals("SUCCESS") && itemlist.size() > 0) {
                // The same array backs the adapter and the click handler, so the row at position p
                // always opens date[p].
                final String[] date = itemlist.toArray(new String[0]);
                listview.setAdapter(new DateAdapter(getApplicationContext(), date));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                        Intent i=new Intent(getApplicationContext(),Winningtimehistory.class);
                        // The day goes out under the key "month", exactly as the server sent it in
                        // "date".
                        i.putExtra("month",date[position]);
                        startActivity(i);
                    }
                });
                return;
            }
            Toast.makeText(getApplicationContext(), "No Betting History", Toast.LENGTH_SHORT).show();
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("No Betting History");
        }
        protected void parseJsonString(String jsonString) {
            try {
                // Expects a top-level array of objects. An entry without "date" adds an empty
                // string, and a JSONException stops the loop but keeps the dates added so far,
                // which still count as SUCCESS.
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    itemlist.add(jsonArray.getJSONObject(i).optString("date", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
