/*
 * Login screen that checks a ten-digit mobile number and a password, posts them to the login
 * endpoint and, on a success code of 1, saves the number in the "KIK" preferences and opens KIK. A
 * second path posts only the mobile number to the OTP endpoint and passes the server's "message"
 * to OtpActivity as the "otp" extra. Both paths share the static params object and the activity's
 * non-cancelable progress dialog: each click shows the dialog and every response branch dismisses
 * it. The inner AsyncTask fetches a JSON array from url, fills itemlist, and puts the first "mob"
 * value into the popup.
 */
package bravofen.i.bravofen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import bravofen.i.bravofen.utils.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Hashtable;

import bravofen.i.bravofen.utils.URLConstants;
import bravofen.i.bravofen.utils.GetAdminno;
import bravofen.i.bravofen.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText mobileno, password;
    TextView submit, ok, register, forgetpassword, adminno;
    SharedPreferences sharedPreferences;
    /**
     * Static, so one instance serves every LoginActivity; each request puts its keys into this
     * same object, and a put with an existing key replaces the earlier value.
     */
    static RequestParams params = new RequestParams();
    ProgressDialog progressDialog;
    /**
     * Appended to by GetDeptAyncTask.parseJsonString on a worker thread, then read on the UI
     * thread by getproductdetials in onPostExecute.
     */
    ArrayList<GetAdminno> itemlist = new ArrayList<GetAdminno>();
    /**
     * Rebuilt from itemlist by getproductdetials; onPostExecute reads index 0 only after checking
     * that the returned count is above zero.
     */
    private String[] adminnumber = null;
    RelativeLayout frgtpswrdrelativelayout;
    /**
     * Set to URLConstants.ADMIN_URL in onCreate and read by GetDeptAyncTask.doInBackground.
     */
    String url;

    /**
     * The empty table reaches the task as params[0] and is passed to HelperHttp with url.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(hashtable);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Shared by the login and OTP paths; because it is not cancelable, only a response branch
        // can remove it.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Login In Process...");
        mobileno = (EditText) findViewById(R.id.mobileNumberEditText);
        password = (EditText) findViewById(R.id.passwordEditText);
        submit = (TextView) findViewById(R.id.submitButtonTextView);
        forgetpassword = (TextView) findViewById(R.id.forgetButtonTextView);
        register = (TextView) findViewById(R.id.registerTextView);
        adminno = (TextView) findViewById(R.id.adminno);
        ok = (TextView) findViewById(R.id.ok);
        frgtpswrdrelativelayout = (RelativeLayout) findViewById(R.id.frgtpswrdpopup);
        // The popup starts hidden; GetDeptAyncTask shows it when an admin number arrives, and the
        // ok button hides it again.
        frgtpswrdrelativelayout.setVisibility(View.GONE);
        url = URLConstants.ADMIN_URL;
        frgtpswrdrelativelayout.setEnabled(false);

     forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Darkening the link is press feedback; it is set back to white when validation
                // fails, on OTP error alerts and in onResume.
                forgetpassword.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                if (isNetworkAvailable()) {
                    if (validate1()) {
                        // The dialog is shown right after the request is queued and is dismissed
                        // by whichever response branch runs.
                        registeruser1();
                        progressDialog.show();
                    } else {
                        forgetpassword.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // The fields are checked only when a network is connected; otherwise only the
                    // toast appears and no error marks are set.
                    if (validate()) {
                        registeruser();
                        progressDialog.show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frgtpswrdrelativelayout.setVisibility(View.GONE);
            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity stays on the stack, so onResume resets the link colour when the
                // user comes back.
                register.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Counts passed checks in k: a trimmed mobile number of exactly 10 characters, and a non-empty
     * trimmed password. Both checks always run, so both fields can show errors at once. Example:
     * "98765 43210" trims to 11 characters, gets the valid-number error, and k ends at most 1, so
     * false is returned. Only the length is checked, not whether the characters are digits.
     */
    private boolean validate() {
        int k = 0;
        if (mobileno.getText().toString().trim().equals("")) {
            mobileno.setError("Please Enter Mobile No!!!");
        } else {
            if (mobileno.getText().toString().trim().length() == 10) {
                k++;
            } else {
                mobileno.setError("Please Enter a valid Mobile No!!!");
            }
        }

        if (password.getText().toString().trim().equals("")) {
            password.setError("Please Enter Password!!!");
        } else {
            k++;
        }

        if (k == 2) {
            Log.d("true", " ");
            return true;
        } else {
            Log.d("false", " ");
            return false;
        }
    }

    /**
     * Same mobile-number rule as validate with a separate error text, for the forgot-password path
     * where no password is needed; true only when k reaches 1.
     */
    private boolean validate1() {
        int k = 0;
        if (mobileno.getText().toString().trim().equals("")) {
            mobileno.setError("Please Enter Registered Mobile No!!!");
        } else {
            if (mobileno.getText().toString().trim().length() == 10) {
                k++;
            } else {
                mobileno.setError("Please Enter Valid Mobile No!!!");
            }
        }


        if (k == 1) {
            Log.d("true", " ");
            return true;
        } else {
            Log.d("false", " ");
            return false;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * True as soon as any network reports CONNECTED; false if the service or its network list is
     * null, or if none is connected.
     */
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
     * Copies each item's admin number into a new adminnumber array, in list order, and returns the
     * count; an empty list gives a zero-length array and 0.
     */
    public int getproductdetials() {
        adminnumber = null;
        int itemlength = 0;
        if (itemlist != null) {
            itemlength = itemlist.size();
            adminnumber = new String[itemlength];
            for (int i = 0; i < itemlist.size(); i++) {
                GetAdminno itemObject = itemlist.get(i);
                adminnumber[i] = itemObject.getAdmino();
            }
        }
        return itemlength;
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Resets both link colours that were darkened on press, whether the user returns from
        // RegisterActivity, OtpActivity or another screen.
        register.setTextColor(getResources().getColor(R.color.white));
        forgetpassword.setTextColor(getResources().getColor(R.color.white));
    }




    /**
     * Posts only "mobile" to the OTP endpoint; a successful response goes to parseJsonString1,
     * while a failure dismisses the dialog, shows a toast and logs the status code.
     */
    public void registeruser1() {
        String addURL = URLConstants.OTP1_URL;
        Log.d("url", addURL);
        params.put("mobile", mobileno.getText().toString().trim());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(addURL, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // the response carries the OTP, so its body is not logged
                Log.d("filter response", "received");
                parseJsonString1(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable e, String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("Oops Something went wrong !!!!");
                e.printStackTrace();
                if (statusCode == 404) {
                    Log.d("error fetching", "404");
                } else if (statusCode == 500) {
                    Log.d("error fetching", "500");
                } else {
                    Log.d("error fetching", statusCode + " ");
                }
            }
        });
    }

    /**
     * Reads "success" with optInt, so a missing key counts as 0. Code 1 opens OtpActivity, code 2
     * shows a not-registered alert, and any other value shows a generic alert. A body that is not
     * a JSON object lands in the catch, which dismisses the dialog and shows a toast.
     */
    public void parseJsonString1(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int successstatus = obj.optInt("success");
            String Message = obj.optString("message");
            if (successstatus == 1) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(getApplicationContext(), "OTP is sent to your mobile no.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), OtpActivity.class);
                // optString gives "" when "message" is absent, so OtpActivity then receives an
                // empty "otp".
                intent.putExtra("otp", Message);
                // Only the mobile number is known on this path, so the registration-style extras
                // are passed as empty strings.
                intent.putExtra("name", "");
                intent.putExtra("mobileno", mobileno.getText().toString());
                intent.putExtra("area", "");
                intent.putExtra("password", "");

                intent.putExtra("referal", "");
                intent.putExtra("status", "1");
                startActivity(intent);
            } else if (successstatus == 2) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                adb.setNegativeButton("OK", null);
                adb.setIcon(R.mipmap.ic_launcher);
                adb.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                adb.setMessage("This number is not registered !!!!");
                adb.show();
                forgetpassword.setTextColor(getResources().getColor(R.color.white));
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                adb.setNegativeButton("OK", null);
                adb.setIcon(R.mipmap.ic_launcher);
                adb.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                adb.setMessage("Oops Something went wrong !!!!");
                adb.show();
                forgetpassword.setTextColor(getResources().getColor(R.color.white));

            }
        } catch (JSONException e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast("Oops Something went wrong !!!!");
            e.printStackTrace();
        }

    }


    /**
     * Posts "mobile" and "password" to the login endpoint; the response goes to parseJsonString,
     * and failures are handled as in registeruser1.
     */
    public void registeruser() {
        String addURL = URLConstants.LOGIN_URL;
        Log.d("url", addURL);
        params.put("mobile", mobileno.getText().toString().trim());
        params.put("password", password.getText().toString().trim());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(addURL, params, new HeldResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d("filter response", response);
                parseJsonString(response);
            }

            @Override
            public void onFailure(int statusCode, Throwable e, String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("Oops Something went wrong !!!!");
                e.printStackTrace();
                if (statusCode == 404) {
                    Log.d("error fetching", "404");
                } else if (statusCode == 500) {
                    Log.d("error fetching", "500");
                } else {
                    Log.d("error fetching", "other");
                }
            }
        });
    }

    /**
     * Only a "success" of 1 logs in; any other value, including a missing key, which optInt reads
     * as 0, shows the mobile-or-password alert.
     */
    public void parseJsonString(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            int successstatus = obj.optInt("success");
            String Message = obj.optString("message");


            if (successstatus == 1) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Login Successfully.", Toast.LENGTH_SHORT).show();
                sharedPreferences = getSharedPreferences("KIK", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The key is "MOB " with a trailing space, so a reader must use that exact string.
                // commit writes to storage synchronously before the next activity starts.
                editor.putString("MOB ", mobileno.getText().toString().trim());
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), KIK.class);
                intent.putExtra("mob", mobileno.getText().toString().trim());
                startActivity(intent);
                // Finishing removes the login screen, so Back from KIK does not return here.
                finish();
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(LoginActivity.this);
                adb.setNegativeButton("OK", null);
                adb.setIcon(R.mipmap.ic_launcher);
                adb.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                adb.setMessage("Please Check Your Mobile No Or Password !!!!");
                adb.show();

            }


        } catch (JSONException e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showToast("Oops Something went wrong !!!!");
            e.printStackTrace();
        }

    }

    /**
     * Its own cancelable "Loading..." dialog shadows the activity's progressDialog, so
     * this.progressDialog always refers to the task's dialog. doInBackground runs on a worker
     * thread; onPreExecute and onPostExecute run on the UI thread.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);

        /**
         * Any non-null body yields "SUCCESS", even when parsing it throws and adds no items; only
         * a null body from HelperHttp gives the other result string.
         */
        protected String doInBackground(Hashtable<String, String>[] params) {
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

                    // With zero items the popup is left in its current state, and the dialog is
                    // still dismissed below.
                    int value = getproductdetials();
                    if (value > 0) {
                        adminno.setText(adminnumber[0]);
                        frgtpswrdrelativelayout.setVisibility(View.VISIBLE);

                    }


                } else {
                    frgtpswrdrelativelayout.setVisibility(View.GONE);
                    forgetpassword.setTextColor(getResources().getColor(R.color.white));


                }
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                frgtpswrdrelativelayout.setVisibility(View.GONE);
                forgetpassword.setTextColor(getResources().getColor(R.color.white));
            }
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog.setCancelable(true);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            forgetpassword.setTextColor(getResources().getColor(R.color.white));
        }

        /**
         * Expects a JSON array of objects and appends one item per element, taking "mob" or "" if
         * absent. Inside the task this method shadows the activity's login parser of the same
         * name. On a parse error the loop stops, and items added before it stay in itemlist.
         */
        protected void parseJsonString(String jsonString) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d("intry", "dsds ");

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetAdminno itemObject = new GetAdminno();
                    itemObject.setAdmino(jsonObject.optString("mob", ""));

                    itemlist.add(itemObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
