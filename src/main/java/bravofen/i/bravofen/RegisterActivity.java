/*
 * Collects sign-up details, checks them locally, and asks the server to send a one-time password
 * to the entered mobile number. Tapping the next view first checks the active network, then runs
 * validate. registeruser then posts the mobile number and referral code through AsyncHttpClient
 * while a non-cancelable progress dialog shows. The response goes to parseJsonString, whose
 * "success" code picks the outcome: 1 opens OtpActivity with the message and all form values, and
 * any other code shows an alert. params and registerActivity are static, so they outlive a single
 * instance.
 */
package bravofen.i.bravofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import bravofen.i.bravofen.utils.URLConstants;

import com.loopj.android.http.AsyncHttpClient;
import bravofen.i.bravofen.utils.HeldResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    EditText nameEditText;
    ProgressDialog progressDialog;
    EditText cnfrmEditText,passwordEditText,areaEditTExt,mobilenoEditText,referalcodeEditText;
    TextView nextTextView;
    /**
     * Static reference to the most recently created instance, set in onCreate. It keeps that
     * activity reachable until it is overwritten.
     */
    public static Activity registerActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The dialog cannot be cancelled, so once shown it closes only through parseJsonString or
        // onFailure.
        progressDialog =new ProgressDialog(RegisterActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Register In Process...");
        registerActivity=this;
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        areaEditTExt = (EditText) findViewById(R.id.areaEditText);
        mobilenoEditText = (EditText) findViewById(R.id.mobileNumberEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        cnfrmEditText = (EditText) findViewById(R.id.cnfrmpasswordEditText);
        referalcodeEditText = (EditText) findViewById(R.id.referlcodedEditText);
        nextTextView = (TextView) findViewById(R.id.nextButtonTextView);
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isConnected()) {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                } else {
                    // When validation fails, the error hints validate set on the fields are the
                    // only feedback.
                    if (!validate()) {
                    } else {
                        // The dialog is shown right after the request is queued; the response
                        // handlers dismiss it.
                        registeruser();
                        progressDialog.show();

                    }
                }
            }
        });
    }

        /**
         * Checks each required field and counts the ones that pass, so every failing field gets
         * its own error hint in a single pass. It returns true only when count reaches 5. That
         * needs a non-blank name and area, a mobile number of exactly 10 characters after
         * trimming, a non-blank password, and a confirmation equal to the trimmed password. For
         * example, a 9-digit number leaves count at 4 and returns false. The referral code is
         * optional and not checked.
         */
        private boolean validate () {
            boolean checker = false;
            int count = 0;
            if (nameEditText.getText().toString().trim().equals("")) {
                nameEditText.setError("Please Enter Your Name!!!");

            } else {
                count++;
            }
            if (areaEditTExt.getText().toString().trim().equals("")) {
                areaEditTExt.setError("Please Enter Your Area!!!");

            } else {
                count++;
            }
            if (mobilenoEditText.getText().toString().trim().equals("")) {
                mobilenoEditText.setError("Please Enter Mobile No!!!");

            } else {
                // Length is the only check applied to the mobile number here.
                if (mobilenoEditText.getText().toString().trim().length()==10) {
                    count++;

                }else {
                    mobilenoEditText.setError("Please Enter a valid Mobile No!!!");
                }

            }
            if (passwordEditText.getText().toString().trim().equals("")) {
                passwordEditText.setError("Please Enter Password!!!");

            } else {
                count++;
            }
            if (cnfrmEditText.getText().toString().trim().equals("")) {
                cnfrmEditText.setError("Please confirm the Password!!!");

            } else {
                // Both sides are trimmed before comparing, so "abc " and "abc" match.
                if (cnfrmEditText.getText().toString().trim().equals(passwordEditText.getText().toString().trim())) {
                    count++;
                }else {
                    cnfrmEditText.setError("password does not match the confirm password ");

                }

            }
            if (count==5) {
                checker=true;
                Log.d("true", " ");
            }else {
                Log.d("false", " ");
            }
            return checker;

        }
    /**
     * Looks only at the active network. A connected network that is not the default does not
     * count.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) return true;
        else return false;

    }
    /**
     * Only the mobile number and referral code go to the OTP URL. The name, area and password
     * travel to OtpActivity in the intent instead.
     */
    public void registeruser() {
        String url=URLConstants.OTP_URL;
        Log.d("url", url);
            // params is the static field declared at the end of the class. put replaces the value
            // for an existing key, so a repeated tap sends the latest field values.
            params.put("mob", mobilenoEditText.getText().toString().trim());
            params.put("referralcode",referalcodeEditText.getText().toString().trim());

        AsyncHttpClient client = new AsyncHttpClient();


        // onSuccess passes the body string to parseJsonString, which also closes the dialog.
        client.post(url,params ,new HeldResponseHandler() {

            @Override
            public void onSuccess(String response) {

                Log.d("filter response", response);
                parseJsonString(response);
            }

            // When error occured
            @Override
            public void onFailure(int statusCode, Throwable e, String response) {

                // The dialog is closed here because the user cannot dismiss it.
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();

                e.printStackTrace();

                // The status code only changes what is logged; the user sees the same toast for
                // every failure.
                if (statusCode == 404) {

                    Log.d("error fetching","404");

                } else if (statusCode == 500) {

                    Log.d("error fetching","500");

                } else {

                    Log.d("error fetching",statusCode +" ");
                }

            }
        });
    }
    /**
     * Reads the integer "success" and the string "message" from a JSON object. optInt yields 0
     * when "success" is absent, which lands in the final else branch. Every branch closes the
     * progress dialog before anything else.
     */
    public void parseJsonString(String resultResponse){
        try {
            JSONObject res = new JSONObject(resultResponse);

            int suc = res.optInt("success");

            String otp = res.optString("message");

            if(suc == 1){

                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                };
                Toast.makeText(getApplicationContext(),"OTP is sent to your mobile no.", Toast.LENGTH_SHORT).show();

                // The server's "message" text is passed on under "otp", together with the
                // untrimmed form values and a status extra of "2".
                Intent i = new Intent(getApplicationContext(),OtpActivity.class);

                i.putExtra("otp",otp);
                i.putExtra("name",nameEditText.getText().toString());
                i.putExtra("mobileno",mobilenoEditText.getText().toString());
                i.putExtra("area",areaEditTExt.getText().toString());
                i.putExtra("password",passwordEditText.getText().toString());
                i.putExtra("referal",referalcodeEditText.getText().toString());
                i.putExtra("status","2");

                startActivity(i);

            } else if (suc == 2){
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                };
                // Built on the activity, not the application context, because an AlertDialog needs
                // an activity window.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // A negative button with a null listener simply closes the dialog.
                builder.setNegativeButton("OK", null);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                builder.setMessage("This number is already registered !!!!");
                builder.show();


            } else if (suc == 3) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setNegativeButton("OK", null);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                builder.setMessage("Kindely Check Referal Code!!!!");
                builder.show();
            }else {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setNegativeButton("OK", null);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                builder.setMessage("Oops Something went wrong !!!!");
                builder.show();

            }

        } catch(JSONException e){
            // A body that is not a JSON object ends up here, with the generic toast.
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }
    }
    /**
     * Static, so one RequestParams is shared by all instances and keeps its keys between
     * registrations.
     */
    static RequestParams params = new RequestParams();
}
