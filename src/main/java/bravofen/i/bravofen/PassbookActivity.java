/*
 * Shows the user's passbook totals: balance, betting, winning, recharge, redeem, referral, and
 * jackpot betting and winning. They are loaded from USER_PASSBOOK with the stored user_id
 * appended, each time the screen resumes with a network connection. onResume starts
 * GetDeptAyncTask, whose background step fetches a JSON array and parses it into the task's own
 * rows list. onPostExecute swaps that list into itemlist, getproductdetials copies it into
 * parallel per-field arrays, and the text views are filled only from the first entry. Each summary
 * row opens its own history or action activity.
 */
package bravofen.i.bravofen;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetPassbook;
import bravofen.i.bravofen.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassbookActivity extends AppCompatActivity {
    /**
     * Parallel arrays rebuilt by getproductdetials; index i of each array holds the matching field
     * of the i-th entry of itemlist.
     */
    private String[] balance = null;
    private String[] redeem = null;
    private String[] referal = null;
    private String[] recharge = null;
    private String[] winning = null;
    private String[] betting = null;
    private String[] jeckpotbetting = null;
    private String[] jeckpotwinning = null;
    /**
     * id is the user_id read from the KIK preferences in onCreate, or an empty string if none is
     * stored; url is USER_PASSBOOK with id appended.
     */
    String id,url;
    RelativeLayout rechargelayout,redeemhistorylayout;
    RelativeLayout winninglayout;
    RelativeLayout bettinglayout;

    TextView rechargeTextView,balanceTextView, bettingTextView,winningTextView,redeemTextView,referalTextView,jackpotbettingTextView,jackpotwinningTextView;
    RelativeLayout redeemlayout,referalhistorylayout,jackpotlayot;
    RelativeLayout balancelayout;
    ImageView backarrow;
    SharedPreferences preferences;
    /**
     * Replaced by the task's rows list in onPostExecute, so it holds the results of the latest
     * fetch.
     */
    ArrayList<GetPassbook> itemlist = new ArrayList<>();
    ListView listview;
    TextView year,notfound;
    /**
     * Sets every array to null, then, if itemlist is not null, sizes each array to the list and
     * copies entries one by one. It returns that size, or 0 when itemlist is null, in which case
     * the arrays stay null. For example, two parsed rows give arrays of length 2 and a return
     * value of 2, while an empty list gives empty arrays and a return value of 0.
     */
    public int getproductdetials() {
        balance = null;
        redeem = null;
        referal=null;
        recharge = null;
        winning = null;
        betting = null;
        jeckpotbetting = null;
        jeckpotwinning = null;

        int  size=0;
        if (itemlist != null) {
            size = itemlist.size();
            balance = new String[size];
            redeem = new String[size];
            referal = new String[size];
            recharge = new String[size];
            winning = new String[size];
            betting = new String[size];
            jeckpotbetting= new String[size];
            jeckpotwinning= new String[size];
            for (int i = 0; i < itemlist.size(); i++) {
                GetPassbook item = itemlist.get(i);
                balance[i] = item.getBalance();
                redeem[i] = item.getRedeem();
                recharge[i] = item.getRecharge();
                referal [i]=item.getReferal();
                winning[i] = item.getWinning();
                betting[i] = item.getBetting();
                jeckpotbetting[i]=item.getJacpotbetting();
                jeckpotwinning[i]=item.getJacpotwinning();



            }
        }
        return size;
    }

    /**
     * Clears itemlist and starts a new task, passing an empty Hashtable that doInBackground hands
     * to HelperHttp together with url.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> params = new Hashtable();

        itemlist.clear();
        new GetDeptAyncTask().execute(params);
    }
    /**
     * The stored id is read before url is built at the end of this method; onResume runs after
     * onCreate, so url is set before the first fetch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);
        itemlist = new ArrayList<>();
        this.preferences = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
        this.id = this.preferences.getString("user_id", "");
        backarrow=(ImageView)findViewById(R.id.backbutton);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        balanceTextView = (TextView) findViewById(R.id.totalbalance);
        redeemTextView = (TextView) findViewById(R.id.totalredeem);
        rechargeTextView = (TextView) findViewById(R.id.totalrecharge);
        bettingTextView = (TextView) findViewById(R.id.totalbetting);
        winningTextView = (TextView) findViewById(R.id.totalwinnning);
        jackpotbettingTextView = (TextView) findViewById(R.id.jackpotbetting);
        jackpotwinningTextView = (TextView) findViewById(R.id.jackpotwinning);
        referalTextView = (TextView) findViewById(R.id.totalreferal);
        bettinglayout=(RelativeLayout)findViewById(R.id.bettinglayout) ;
        winninglayout=(RelativeLayout)findViewById(R.id.winninglayout) ;
        rechargelayout=(RelativeLayout)findViewById(R.id.totalrechargelayout) ;
        redeemlayout=(RelativeLayout)findViewById(R.id.redeemlayout) ;
        jackpotlayot=(RelativeLayout)findViewById(R.id.jackpotlayout) ;
        balancelayout=(RelativeLayout)findViewById(R.id.rechargelayout) ;
        redeemhistorylayout=(RelativeLayout)findViewById(R.id.totalredeemlayout) ;
        referalhistorylayout=(RelativeLayout)findViewById(R.id.totalreferallayout) ;
        Log.d("id", this.id + " ");
        // Each summary row opens its own activity. The view ids do not follow the class names one
        // to one: for example, the view with id rechargelayout opens RechargeActvity, while
        // totalrechargelayout opens TopUpHistoryActivity.
        winninglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),Totalwinninghistory.class);
                startActivity(intent);
            }
        });

        jackpotlayot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),Jackpothistorypassbook.class);

                startActivity(intent);
            }
        });

        balancelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),RechargeActvity.class);
                startActivity(intent);
            }
        });
        rechargelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),TopUpHistoryActivity.class);

                startActivity(intent);
            }
        });
        redeemhistorylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),RedeemHistory.class);
                startActivity(intent);
            }
        });

        redeemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),RedeemActivity.class);
                startActivity(intent);
            }
        });


        bettinglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),HistoryDateActivity.class);

                startActivity(intent);
            }
        });

        referalhistorylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),ReferalhistoryActivity.class);

                startActivity(intent);
            }
        });
        // The user id is part of the path, so this url is built once and reused on every resume.
        url = URLConstants.USER_PASSBOOK + id;
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        for (NetworkInfo state : netInfo) {
            if (state.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    /**
     * When the UI is hidden (TRIM_MEMORY_UI_HIDDEN), writes "0" under the "loginornot " key of the
     * KIK preferences and commits it synchronously.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            this.preferences = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }
    /**
     * Fetches again on every resume, so returning from a history screen refreshes the totals;
     * connectivity is checked a second time to decide whether to show the toast.
     */
    protected void onResume() {
        super.onResume();
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
    }
    /**
     * Collects parsed entries in its own rows list during doInBackground and hands them to the
     * activity only in onPostExecute, which runs on the main thread, so the background thread
     * never touches itemlist.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        /**
         * Each task instance has its own dialog; setCancelable(true) lets the user close it with
         * back while the request keeps running.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(PassbookActivity.this);
        private final ArrayList<GetPassbook> rows = new ArrayList<GetPassbook>();
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Returns "SUCCESS" whenever HelperHttp gives a non-null body, even if parsing yields no
         * rows; a null body returns the other string.
         */
        protected String doInBackground(Hashtable<String, String>... params) {
            String jsonResponseFromURL = HelperHttp.getJSONResponseFromURL(url, params[0]);
            if (jsonResponseFromURL != null) {
                parseJsonString(jsonResponseFromURL);
                return "SUCCESS";
            }
            return "Invalid Company Id";
        }

        /**
         * Shows values only when the fetch succeeded and at least one row was parsed, and then
         * only index 0 is used. Otherwise, including a null response or an empty array, control
         * falls through to dismiss the dialog and show "No Passbook Available". An exception while
         * filling the views dismisses the dialog without that toast.
         */
        protected void onPostExecute(String result) {
            itemlist = rows;
            try {
                if (result == "SUCCESS" && getproductdetials() > 0) {
                    getproductdetials();
                    balanceTextView.setText(balance[0]);
                    bettingTextView.setText(betting[0]);
                    winningTextView.setText(winning[0]);
                    rechargeTextView.setText(recharge[0]);
                    redeemTextView.setText(redeem[0]);
                    referalTextView.setText(referal[0]);
                    rechargeTextView.setText(recharge[0]);
                    jackpotbettingTextView.setText(jeckpotbetting[0]);
                    jackpotwinningTextView.setText(jeckpotwinning[0]);
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                return;
            }
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "No Passbook Available", Toast.LENGTH_SHORT).show();

        }

        /**
         * Builds one GetPassbook per array element and uses an empty string for any missing key. A
         * body that is not a JSON array is caught and leaves rows empty; an element that fails
         * partway through stops the loop, but the rows added before it are kept.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetPassbook item = new GetPassbook();
                    item.setBalance(jsonObject.optString("current_amount", ""));
                    item.setBetting(jsonObject.optString("totalbettingamount", ""));
                    item.setRecharge(jsonObject.optString("totalrechargeamount", ""));
                    item.setRedeem(jsonObject.optString("totalredeemamount", ""));
                    item.setWinning(jsonObject.optString("totalwinningamount", ""));
                    item.setJacpotbetting(jsonObject.optString("totaljackpotbettingamount",""));
                    item.setJacpotwinning(jsonObject.optString("totaljackpotwinningamount",""));
                    item.setReferal(jsonObject.optString("totalrefferalamount", ""));
                    rows.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



}
