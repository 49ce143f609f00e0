/*
 * Activity that serves as the app's main menu. On creation it reads the stored notification token
 * and mobile number from the "KIK" preferences and sets the login flag to "1". If no registration
 * marker is stored, it first posts the token to the server. It then always posts the mobile number
 * for an activation check, whose reply decides whether the menu tiles stay usable. The tiles open
 * other activities and read the id and referral code saved by that reply at click time. Back and
 * hiding the UI both reset the login flag to "0".
 */
package bravofen.i.bravofen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import bravofen.i.bravofen.utils.URLConstants;

import com.loopj.android.http.AsyncHttpClient;
import bravofen.i.bravofen.utils.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class KIK extends AppCompatActivity {
   /**
    * Menu tiles. parseJsonString disables eight of them when the activation check fails, and shows
    * activatepopup instead.
    */
   RelativeLayout activatepopup,todaybetting,history,myaccount,bettinghistory,jackpot,otherbetting,
           share,reachrge;
   TextView activateTextView;
   ProgressDialog progressDialog;
   /**
    * Static, so this one RequestParams object is shared across instances and by both registeruser
    * and registeruser1. Each put adds keys to the same set that the next post sends.
    */
   static RequestParams params = new RequestParams();
   /**
    * ids and referalcodes stay null until parseJsonString sees success=1. Listeners read them at
    * click time, so a tile tapped before the reply passes a null id, and the share text contains
    * "null".
    */
   String ids,referalcodes,fcmid,regfcmid,mob;
    SharedPreferences sharedPreferences;
    /**
     * Set in onCreate and used only to build the store link in the share text.
     */
    private String appPackageName = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView so the window is fullscreen from its
        // first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kik);
        appPackageName = getApplicationContext().getPackageName();
        activatepopup=(RelativeLayout)findViewById(R.id.frgtpswrdpopup);
        todaybetting=(RelativeLayout)findViewById(R.id.todaysbatting);
        history=(RelativeLayout)findViewById(R.id.history);
        myaccount=(RelativeLayout)findViewById(R.id.myaccount);
        bettinghistory=(RelativeLayout)findViewById(R.id.bettinghistory);
        jackpot=(RelativeLayout)findViewById(R.id.jackpot);
        otherbetting=(RelativeLayout)findViewById(R.id.prebetting);
        share=(RelativeLayout)findViewById(R.id.sharelayout);
        reachrge=(RelativeLayout)findViewById(R.id.rechargelayout);
        activateTextView=(TextView)findViewById(R.id.activate);
        // A single non-cancelable spinner shared by both requests. Every response path dismisses
        // it (success, failure, JSON error), so whichever reply arrives first hides it, even if
        // the other request is still pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // Preferences file "KIK" in private mode; every read and write in this class uses the
        // same file.
        sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
        // fcmid is the token that registeruser1 sends. regfcmid is non-empty only after
        // parseJsonString1 has stored its marker, so an empty default means the token was never
        // registered.
        fcmid = sharedPreferences.getString("notification","");
        regfcmid = sharedPreferences.getString("notificationuser","");
        sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The login flag is set to "1" on every creation, and doExit and onTrimMemory set it back
        // to "0". commit writes synchronously before the requests start.
        editor.putString("loginornot ", "1");
        editor.commit();
        // The stored mobile number; if none is stored, the empty default is what gets posted.
        mob = sharedPreferences.getString("MOB ","");
        Log.d("id",fcmid+" ");
        Log.d("mob",mob+" ");
        // Token registration runs only while no success marker is stored, so after one successful
        // reply it is skipped on later creations.
        if(regfcmid.length()==0) {
            if (isNetworkAvailable()) {
                registeruser1();
                // The post is asynchronous, so the spinner is shown after the call and dismissed
                // later from the callback.
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
            }
        }
        // The activation check runs on every creation, independent of the branch above. Offline
        // with an empty regfcmid, for example, both branches fail and the network toast appears
        // twice.
        if (isNetworkAvailable()) {
            registeruser();
            progressDialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }
        // Only Todaybetting, PassbookActivity and OtherBetting receive the "id" extra; the other
        // tiles start their activity with no extras.
        todaybetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Todaybetting.class);
                intent.putExtra("id",ids);
                startActivity(intent);
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),PassbookActivity.class);
                intent.putExtra("id",ids);
              startActivity(intent);
            }
        });
        otherbetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),OtherBetting.class);
                intent.putExtra("id",ids);
                startActivity(intent);
            }
        });
        jackpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Jackpot.class);
                startActivity(intent);
            }
        });
        bettinghistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Whchart.class);
               startActivity(intent);
            }
        });
        myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MyAccount.class);
               startActivity(intent);
            }
        });
        reachrge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),RechargeActvity.class);
                startActivity(intent);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with referral code ABC the line reads Enter my Referral Code"ABC" to
                // earn 50 Points, followed by a store link built from the package name.
                String referalcodee = "Enter my Referral Code\""+referalcodes+"\" to earn 50 Points";
                String shareurls="https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sharIntent = new Intent(Intent.ACTION_SEND);
                sharIntent.setType("text/plain");
                String shareBody = "Download the Bravofen India Bravofen Android App\n" +referalcodee+"\n"
                        +shareurls;
                sharIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser, titled with the app name, makes the user pick a target app on each
                // share instead of using a default.
                startActivity(Intent.createChooser(sharIntent, getResources().getString(R.string.app_name)));
            }
        });
    }
    public void showToast(String content) {
        Toast toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
     * the service or the list is null, or when no entry is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Sends the mobile number to the activation URL and hands the body to parseJsonString. On
     * failure it only dismisses the spinner and logs 404, 500 or "other", so the tiles and popup
     * are left as they are.
     */
    public void registeruser(){
        String url = URLConstants.ACTIVATE_DEACTIVATE_URL;
        Log.d("url",url);
        params.put("mobile",mob);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"
                Log.d("response",response);
                parseJsonString(response);
            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                if(progressDialog.isShowing())
                {
                  progressDialog.dismiss();
                }
                error.printStackTrace();
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if(statusCode == 404){
                    Log.d("error fetching","404");
                }
                // called when response HTTP status is "5XX" (eg. 500, 503)
                else if(statusCode == 500){
                    Log.d("error fetching","500");
                }
                else{
                    Log.d("error fetching","other");
                }
            }
        });
    }
    /**
     * optInt yields 0 for a missing or non-numeric success field, so anything but 1 takes the else
     * branch; optString gives "" for absent id or referal. Example:
     * {"success":1,"id":"7","referal":"R1"} saves user_id 7 and referal R1 and hides the popup. A
     * body that is not JSON throws, and the catch only dismisses the spinner.
     */
    public void parseJsonString(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int success = jsonObject.optInt("success");
           String id = jsonObject.optString("id");
            String referal = jsonObject.optString("referal");
            if (success==1) {

                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                activatepopup.setVisibility(View.GONE);
                // Kept in fields for the tile listeners and also persisted, so other screens can
                // read user_id and referal from the same preferences file.
                ids = id;
                referalcodes=referal;
                sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("user_id", id);
                editor.putString("referal", referal);
                editor.commit();
            } else {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // The popup shows and all eight tiles stop responding for this instance; nothing
                // in this class enables them again, only a new onCreate reruns the check.
                activatepopup.setVisibility(View.VISIBLE);
              todaybetting.setEnabled(false);
                history.setEnabled(false);
                bettinghistory.setEnabled(false);
                myaccount.setEnabled(false);
                share.setEnabled(false);
                reachrge.setEnabled(false);
               otherbetting.setEnabled(false);
               jackpot.setEnabled(false);
            }
        } catch (JSONException e1) {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            e1.printStackTrace();
        }
    }
    /**
     * Posts the mobile number (as mono) and the token (as regID) to the registration URL; the
     * reply goes to parseJsonString1, and failure handling matches registeruser.
     */
    public void registeruser1(){
        String url = URLConstants.REGISTERFCM_URL;
        Log.d("url",url);
        params.put("mono",mob);
        params.put("regID",fcmid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // called when response HTTP status is "200 OK"
                Log.d("response",response);
                parseJsonString1(response);
            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if(statusCode == 404){
                    Log.d("error fetching","404");
                }
                // called when response HTTP status is "5XX" (eg. 500, 503)
                else if(statusCode == 500){
                    Log.d("error fetching","500");
                }
                else{
                    Log.d("error fetching","other");
                }
            }
        });
    }
    /**
     * Only success=1 stores the "success" marker under notificationuser, which makes regfcmid
     * non-empty on the next creation. Any other reply or parse error stores nothing, so
     * registration is tried again next time.
     */
    public void parseJsonString1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int success = jsonObject.optInt("success");
            if (success==1) {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notificationuser", "success");
                editor.commit();
            } else {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        } catch (JSONException e1) {
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            e1.printStackTrace();
        }
    }
   /**
    * Back does not finish directly; it routes through the confirmation dialog.
    */
   @Override
    public void onBackPressed() {
     doExit();
  }
    /**
     * "Yes" brings up the home screen in a new task, sets the login flag to "0" and finishes this
     * activity. "No" has a null listener, so it only closes the dialog.
     */
    private void doExit() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startMain.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(startMain);
                sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("loginornot ", "0");
                editor.commit();
                finish();
            }
        });
        builder.setNegativeButton("No",null);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Do you want to exit");
        builder.show();
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN arrives when the app's UI leaves the screen, so leaving by the home
     * button also sets the flag to "0". A later onCreate sets it back to "1".
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if( level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            sharedPreferences  = getApplicationContext().getSharedPreferences("KIK", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("loginornot ", "0");
            editor.commit();
        }
    }
}
