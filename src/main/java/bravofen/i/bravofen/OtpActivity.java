/*
 * Checks a four-digit code typed into four single-character fields against the code passed in the
 * launching Intent, then posts a request to the server. Each field's TextWatcher moves focus
 * forward once the field holds one character and back when it is emptied; the fourth field's
 * watcher calls verify(), which compares every field with the matching character of otpString. The
 * static otpActivity reference lets outside code reach recivedSms(), which fills the fields and so
 * runs the same path. The status extra picks the request: "1" goes through registeruser1() and
 * parseJsonString1(), other values through registeruser() and parseJsonString(). The shared
 * progressDialog is dismissed by whichever callback ends the request.
 */
package bravofen.i.bravofen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

public class OtpActivity extends AppCompatActivity {
    EditText firstDigitEditText, secondDigitEditText, thirdDigitEditText, fourthDigitEditText;
    TextView textno, nextTextView, resendVerificationCodeTextView;
    /**
     * Length, one character, at which a field counts as filled and focus moves on to the next
     * field.
     */
    int size = 1;
    ProgressDialog progressDialog;
    /**
     * Filled from the launching Intent in onCreate and read later by verify() and the request
     * methods; verify() indexes otpString at positions 0 to 3, so it needs at least four
     * characters.
     */
    String otpString, nameString, mobileNOString,status, areaString,referalString, passwordString;
    /**
     * Kept as a field, so any keys put into it stay there for later requests made by this
     * instance.
     */
    RequestParams params = new RequestParams();
    SharedPreferences sharedPreferences;
    /**
     * Set to the newest instance in onCreate, giving outside code a way to call recivedSms() on
     * the visible screen.
     */
    public static OtpActivity otpActivity;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otpActivity = this;
        firstDigitEditText = (EditText) findViewById(R.id.num1);
        secondDigitEditText = (EditText) findViewById(R.id.num2);
        thirdDigitEditText = (EditText) findViewById(R.id.num3);
        fourthDigitEditText = (EditText) findViewById(R.id.num4);
        textno = (TextView) findViewById(R.id.textno);
        nextTextView = (TextView) findViewById(R.id.nextButtonTextView);
        resendVerificationCodeTextView = (TextView) findViewById(R.id.resendbutton);
        // Registration values entered on the previous screen, carried here as Intent extras.
        otpString = getIntent().getStringExtra("otp");
        nameString = getIntent().getStringExtra("name");
        mobileNOString = getIntent().getStringExtra("mobileno");
        areaString = getIntent().getStringExtra("area");
        passwordString = getIntent().getStringExtra("password");
        referalString = getIntent().getStringExtra("referal");
        status = getIntent().getStringExtra("status");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Shows the number being verified, with the +91 prefix placed before the stored mobile
        // number.
        textno.setText("+91 | " + mobileNOString);

        // Resend only closes this screen, returning to the previous activity in the back stack.
        resendVerificationCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        firstDigitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the cursor at the end of the field, so a further keystroke appends rather
                // than inserting before the existing digit.
                firstDigitEditText.setSelection(firstDigitEditText.getText().length());
                // The first field has no backward move, since no field comes before it; filling it
                // sends focus to the second field.
                if (firstDigitEditText.getText().toString().length() == size) {
                    secondDigitEditText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        secondDigitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                secondDigitEditText.setSelection(secondDigitEditText.getText().length());
                if (secondDigitEditText.getText().toString().length() == size) {
                    thirdDigitEditText.requestFocus();
                }
                // When the field becomes empty, as after a backspace, focus goes back to the
                // previous field.
                if (secondDigitEditText.getText().toString().equalsIgnoreCase("")) {
                    firstDigitEditText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        thirdDigitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                thirdDigitEditText.setSelection(thirdDigitEditText.getText().length());
                if (thirdDigitEditText.getText().toString().length() == size) {
                    fourthDigitEditText.requestFocus();
                }
                if (thirdDigitEditText.getText().toString().equalsIgnoreCase("")) {
                    secondDigitEditText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        fourthDigitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                fourthDigitEditText.setSelection(fourthDigitEditText.getText().length());
                // A filled fourth field ends input: verify() checks all four fields together, so
                // if any earlier field is still blank the comparison fails and the error is shown.
                if (fourthDigitEditText.getText().toString().length() == size) {
                    fourthDigitEditText.setSelection(fourthDigitEditText.getText().length());
                    verify();
                }
                if (fourthDigitEditText.getText().toString().equalsIgnoreCase("")) {
                    thirdDigitEditText.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Each field is trimmed and compared with String.valueOf of the character at the same index of
     * otpString. For example, with otpString "4821", fields holding 4, 8, 2, 1 pass, while 4, 8,
     * 2, 7 put "Enter Valid Otp" on the fourth field. On a match the progress dialog is shown, the
     * success toast appears, and then the request chosen by status is sent, but only if
     * isNetworkAvailable() reports a connection.
     */
    public void verify() {
        char firstcharOtp = otpString.charAt(0);
        char secondcharOtp = otpString.charAt(1);
        char thirdcharOtp = otpString.charAt(2);
        char fourthcharOtp = otpString.charAt(3);

        if (firstDigitEditText.getText().toString().trim().equals(String.valueOf(firstcharOtp)) && secondDigitEditText.getText().toString().trim().equals(String.valueOf(secondcharOtp)) && thirdDigitEditText.getText().toString().trim().equals(String.valueOf(thirdcharOtp)) && fourthDigitEditText.getText().toString().trim().equals(String.valueOf(fourthcharOtp))) {
            progressDialog.show();
            Toast.makeText(getApplicationContext(), "Your Mobile No. Verified Successfully !!!", Toast.LENGTH_LONG).show();
            // status "1" selects the forgotten-number request; other values take the full
            // registration path.
            if(status.equals("1")){
                if (isNetworkAvailable()) {
                    progressDialog.show();
                    registeruser1();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }else{
                if (isNetworkAvailable()) {
                    progressDialog.show();
                    registeruser();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            fourthDigitEditText.setError("Enter Valid Otp");
        }

    }

    /**
     * Takes the code from a fixed offset in an SMS body and writes one character into each field.
     * The message must have at least 44 characters, since substring(40) is followed by charAt(3);
     * shorter input throws, and the exception is caught and printed. Setting the first three
     * fields fires their watchers, which move focus forward.
     */
    public void recivedSms(String message) {
        try {
            // the OTP digits start at position 40 of the SMS text
            String mess = message.substring(40);

            char firstcharOtp = mess.charAt(0);
            char secondcharOtp = mess.charAt(1);
            char thirdcharOtp = mess.charAt(2);
            char fourthcharOtp = mess.charAt(3);
            firstDigitEditText.setText(String.valueOf(firstcharOtp));
            secondDigitEditText.setText(String.valueOf(secondcharOtp));
            thirdDigitEditText.setText(String.valueOf(thirdcharOtp));
            // setting the fourth digit makes its watcher call verify()
            fourthDigitEditText.setText(String.valueOf(fourthcharOtp));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state. A
     * missing ConnectivityManager, a null array or an empty array all count as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo == null) {
                return false;
            } else {
                for (int i=0; i<netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }

        return false;
    }


    /**
     * Posts the name, area, mobile number, password and referral code to REGISTER_URL.
     * HeldResponseHandler passes the response body to onSuccess, which hands it to
     * parseJsonString, or passes the status code to onFailure.
     */
    public void registeruser() {
        params.put("uname", nameString);
        params.put("area", areaString);
        params.put("umob", mobileNOString);
        params.put("password", passwordString);
        params.put("referralcode", referalString);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(URLConstants.REGISTER_URL, params, new HeldResponseHandler() {

            @Override
            public void onSuccess(String response) {
                parseJsonString(response);


            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // isShowing guards the dismiss, so a dialog that is already closed is left alone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                // The status code only chooses the log message; the user sees the same toast for
                // every failure.
                if (statusCode == 404) {
                    Log.d("error fetching", "404");
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Log.d("error fetching", "500");
                }
                // When Http response code other than 404, 500
                else {
                    Log.d("error fetching", "other");
                }
            }
        });

    }

    /**
     * The request counts as successful only when the JSON field success equals 1; optInt returns 0
     * when the field is absent, so a missing field is a failure. On success the mobile number is
     * stored in the KIK preferences, KIK is started with it as the mob extra, and both this screen
     * and the registration screen are closed. A body that is not a JSON object lands in the catch
     * block, which hides the dialog and shows the generic error.
     */
    public void parseJsonString(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Dismissed right after the body parses, before the success test, so both outcomes
            // hide the dialog.
            progressDialog.dismiss();
            if (jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("Success", " ");

            sharedPreferences = getApplicationContext().getSharedPreferences("KIK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("MOB ",mobileNOString);
            // commit() writes synchronously, so the value is saved before the next activity is
            // started.
            editor.commit();
            Intent intent = new Intent(getApplicationContext(), KIK.class);
            intent.putExtra("mob", mobileNOString);
            startActivity(intent);
            OtpActivity.this.finish();
            // Closes the registration screen through its static reference, so pressing back from
            // KIK does not return to the form; the code expects RegisterActivity.registerActivity
            // to be set.
            RegisterActivity.registerActivity.finish();




        } catch (JSONException e) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }



    }
    /**
     * Posts the mobile number to FORGET_NUMBER_URL; failures are handled the same way as in
     * registeruser().
     */
    public void registeruser1() {
        params.put("mobile", mobileNOString);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(URLConstants.FORGET_NUMBER_URL, params, new HeldResponseHandler() {

            @Override
            public void onSuccess(String response) {
                parseJsonString1(response);

            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                if (statusCode == 404) {
                    Log.d("error fetching", "404");
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Log.d("error fetching", "500");
                }
                // When Http response code other than 404, 500
                else {
                    Log.d("error fetching", "other");
                }
            }
        });

    }
    /**
     * Uses the same success test as parseJsonString; on success it stores nothing, shows a toast
     * saying the password will be sent, and closes only this screen.
     */
    public void parseJsonString1(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            progressDialog.dismiss();
            if (jsonObject.optInt("success") != 1) {
                Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("Success", " ");

            Toast.makeText(getApplicationContext(), "Password will send on Your Registered Mobile Number !!!!.", Toast.LENGTH_SHORT).show();
            finish();
        } catch (JSONException e) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Oops Something went wrong !!!!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }



    }

}
