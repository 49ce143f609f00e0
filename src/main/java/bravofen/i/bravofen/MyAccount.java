/*
 * Account screen that reads the user id stored under "user_id" in the "KIK" preferences, appends
 * it to URLConstants.USER_ACCOUNT and fetches a JSON array on a background task. The task parses
 * each element into itemlist, getcontactdetials copies the list into four parallel arrays, and the
 * first entry fills the name, number, area and balance views. Tapping the top-up history row opens
 * PassbookActivity, and when the UI is hidden the "loginornot " preference is set to "0".
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetMyAccountId;
import bravofen.i.bravofen.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends AppCompatActivity {
    ImageView backarrow;
    TextView name, number, area, currentbalance;
    RelativeLayout topuphistory;
    String id, url;
    SharedPreferences preferences;
    private String[] contactname = null;
    private String[] contactnumber = null;
    private String[] contactarea = null;
    private String[] balance = null;
    /**
     * Filled by the task's parseJsonString on a worker thread and read by getcontactdetials on the
     * UI thread.
     */
    ArrayList<GetMyAccountId> itemlist = new ArrayList<GetMyAccountId>();


    private void executeAsyncTask() {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(hashtable);
    }


    /**
     * Replaces the four arrays with new ones sized to itemlist, filling index i of each from item
     * i, so they stay parallel; returns the count, which is 0 for an empty list.
     */
    public int getcontactdetials() {
        contactname = null;
        contactnumber = null;
        contactarea = null;
        balance = null;
        int itemlength = 0;
        if (itemlist != null) {
            itemlength = itemlist.size();
            contactname = new String[itemlength];
            contactnumber = new String[itemlength];
            contactarea = new String[itemlength];
            balance = new String[itemlength];

            for (int i = 0; i < itemlist.size(); i++) {
                GetMyAccountId itemObject = itemlist.get(i);
                contactname[i] = itemObject.getName();
                contactnumber[i] = itemObject.getNumber();
                contactarea[i] = itemObject.getArea();
                balance[i] = itemObject.getBalance();
            }
        }
        return itemlength;
    }


    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        backarrow = (ImageView) findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this one.
                finish();
            }
        });
        name = (TextView) findViewById(R.id.contactname);
        number = (TextView) findViewById(R.id.mobno);
        area = (TextView) findViewById(R.id.area);
        currentbalance = (TextView) findViewById(R.id.crntbalance);
        topuphistory = (RelativeLayout) findViewById(R.id.topuphistory);

        topuphistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),PassbookActivity.class);
                startActivity(intent);

            }
        });
        preferences = getSharedPreferences("KIK", MODE_PRIVATE);
        // With no stored id, getString returns "" and the URL below is the bare USER_ACCOUNT
        // value.
        id = preferences.getString("user_id", "");
        Log.d("id", id + " ");
        url = URLConstants.USER_ACCOUNT + id;

        // The fetch starts only with a connected network; the second check shows the toast
        // otherwise.
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }

        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
    }

    public void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        for (int i = 0; i < netInfo.length; i++) {
            if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when this app's UI leaves the screen, at which point
     * "loginornot " is written as "0".
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            preferences = getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The key has a trailing space, so a reader must use exactly "loginornot ".
            editor.putString("loginornot ", "0");
            editor.commit();

        }
    }




    /**
     * Same pattern as the login screen's task: its own cancelable dialog is shown in onPreExecute,
     * the fetch and parse run in doInBackground, and the views are updated in onPostExecute.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(MyAccount.this);

        protected String doInBackground(Hashtable<String, String>[] params) {
            // A null body gives the non-"SUCCESS" result, so no view is changed and only the
            // dialog is dismissed.
            String jsonString = HelperHttp.getJSONResponseFromURL(url, params[0]);
            String result = "Invalid Company Id";
            if (jsonString != null) {
                parseJsonString(jsonString);
                result = "SUCCESS";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result == "SUCCESS") {

                    // Only the first account entry is shown; any further entries are copied into
                    // the arrays but not displayed.
                    int value = getcontactdetials();
                    if (value > 0) {
                        name.setText(contactname[0]);
                        area.setText(contactarea[0]);
                        number.setText(contactnumber[0]);
                        currentbalance.setText(balance[0]);

                    }

                }
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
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

        /**
         * Each element supplies "name", "mob", "area" and "amount", each defaulting to "" when
         * absent; a parse error stops the loop and keeps items added before it.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d("intry", "dsds ");

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetMyAccountId itemObject = new GetMyAccountId();
                    itemObject.setName(jsonObject.optString("name", ""));
                    itemObject.setNumber(jsonObject.optString("mob", ""));
                    itemObject.setArea(jsonObject.optString("area", ""));
                    itemObject.setBalance(jsonObject.optString("amount", ""));
                    itemlist.add(itemObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
