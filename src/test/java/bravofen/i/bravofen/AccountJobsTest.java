/*
 * Robolectric tests that drive the account screens through their views and check the results
 * against both the UI and direct server calls. Each test registers a fresh mobile number, so tests
 * do not share accounts. Success paths follow the intents each screen starts, reading the
 * verification code from the intent's "otp" extra rather than from an SMS; the SMS path builds a
 * real PDU with pdu and packed. Failure paths assert the field errors, alert messages and toasts,
 * and that no next screen was started.
 */
package bravofen.i.bravofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

/**
 * Register, login, forgot password, the home check, my account, share, exit and the SMS code, and
 * the error paths they rest on.
 */
public class AccountJobsTest extends JobTestBase {

    /**
     * Fills all six register fields, with a fixed name and area, then presses next. It returns the
     * screen so callers can read its field errors or the intent it started.
     */
    private static RegisterActivity fillRegister(String mobile, String password, String confirm, String referral) {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.nameEditText, "Asha");
        type(register, R.id.areaEditText, "Pune");
        type(register, R.id.mobileNumberEditText, mobile);
        type(register, R.id.passwordEditText, password);
        type(register, R.id.cnfrmpasswordEditText, confirm);
        type(register, R.id.referlcodedEditText, referral);
        click(register, R.id.nextButtonTextView);
        return register;
    }

    /**
     * Spreads a four-character code over the four boxes, one character each; a shorter code makes
     * substring throw.
     */
    private static void typeCode(OtpActivity otp, String code) {
        type(otp, R.id.num1, code.substring(0, 1));
        type(otp, R.id.num2, code.substring(1, 2));
        type(otp, R.id.num3, code.substring(2, 3));
        type(otp, R.id.num4, code.substring(3, 4));
    }

    /**
     * The one-element array lets the lambda store the dialog it found; waitFor polls until an
     * alert exists, then its message is returned.
     */
    private static String alert() {
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null);
        return shadowOf(dialog[0]).getMessage().toString();
    }

    /**
     * The code comes from the "otp" extra that register handed to OtpActivity. Logging in
     * afterwards with pw1 proves the account was created with that password.
     */
    @Test
    public void registerSendsCodeAndMakesTheAccount() throws Exception {
        String mobile = newMobile();
        RegisterActivity register = fillRegister(mobile, "pw1", "pw1", "");
        Intent sent = started(register, OtpActivity.class);
        OtpActivity otp = open(OtpActivity.class, sent);
        typeCode(otp, sent.getStringExtra("otp"));
        started(otp, KIK.class);
        assertEquals(1, new JSONObject(call("login.php", "mobile=" + mobile + "&password=pw1")).getInt("success"));
        // The preference key "MOB " carries a trailing space; the same spelling is used wherever
        // these tests read it.
        assertEquals(mobile, pref("MOB "));
    }

    @Test
    public void loginSavesMobileAndOpensKik() throws Exception {
        String mobile = newMobile();
        registered(mobile, "Ravi", "");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobileNumberEditText, mobile);
        type(login, R.id.passwordEditText, "secret");
        click(login, R.id.submitButtonTextView);
        // the answer waits for the main thread through a collection and still arrives
        Thread.sleep(500);
        System.gc();
        started(login, KIK.class);
        assertEquals(mobile, pref("MOB "));
    }

    /**
     * Forgot password reuses OtpActivity, marked by status "1". The screen finishing with the
     * password toast shows that the code check was followed by the server request.
     */
    @Test
    public void forgotPasswordVerifiesCodeThenAsksServer() throws Exception {
        String mobile = newMobile();
        registered(mobile, "Ravi", "");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobileNumberEditText, mobile);
        click(login, R.id.forgetButtonTextView);
        Intent sent = started(login, OtpActivity.class);
        // Register uses status "2" for the same screen, as codeScreen's callers show.
        assertEquals("1", sent.getStringExtra("status"));
        OtpActivity otp = open(OtpActivity.class, sent);
        typeCode(otp, sent.getStringExtra("otp"));
        waitFor(otp::isFinishing);
        assertEquals("Password will send on Your Registered Mobile Number !!!!.", toast());
    }

    @Test
    public void homeStoresUserAndRegistersForNotifications() throws Exception {
        String mobile = newMobile();
        String[] user = registered(mobile, "Ravi", "");
        // Storing the mobile number first makes KIK look up an existing user.
        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit().putString("MOB ", mobile).commit();
        KIK kik = open(KIK.class);
        // Waits for both keys because they arrive from separate answers, and either may land
        // first.
        waitFor(() -> kik.getSharedPreferences("KIK", Context.MODE_PRIVATE).contains("user_id")
                && kik.getSharedPreferences("KIK", Context.MODE_PRIVATE).contains("notificationuser"));
        assertEquals(user[0], pref("user_id"));
        assertEquals(user[1], pref("referal"));
        assertEquals("success", pref("notificationuser"));
        assertEquals(View.GONE, kik.findViewById(R.id.frgtpswrdpopup).getVisibility());
    }

    /**
     * An unknown mobile number brings up the activate popup and leaves every home tile disabled.
     */
    @Test
    public void homeShowsActivatePopupForUnknownUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit().putString("MOB ", newMobile()).commit();
        KIK kik = open(KIK.class);
        View popup = kik.findViewById(R.id.frgtpswrdpopup);
        waitFor(() -> popup.getVisibility() == View.VISIBLE);
        // All eight tiles are checked, so a tile left enabled for an inactive user fails the test.
        for (int tile : new int[] {R.id.todaysbatting, R.id.history, R.id.myaccount, R.id.bettinghistory,
                R.id.jackpot, R.id.prebetting, R.id.sharelayout, R.id.rechargelayout}) {
            assertFalse(kik.findViewById(tile).isEnabled());
        }
    }

    @Test
    public void myAccountShowsServerDetails() throws Exception {
        String id = signedIn();
        // A recharge of 120 is the only credit on this new account, so the balance shown must be
        // exactly 120.
        call("rechargerequest.php", "uid=" + id + "&amount=120");
        MyAccount account = open(MyAccount.class);
        waitFor(() -> text(account, R.id.crntbalance).length() > 0);
        assertEquals("Ravi", text(account, R.id.contactname));
        assertEquals(pref("MOB "), text(account, R.id.mobno));
        assertEquals("Thane", text(account, R.id.area));
        assertEquals("120", text(account, R.id.crntbalance));
        click(account, R.id.topuphistory);
        started(account, PassbookActivity.class);
    }

    @Test
    public void shareOffersReferralCode() throws Exception {
        String mobile = newMobile();
        String code = registered(mobile, "Ravi", "")[1];
        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit().putString("MOB ", mobile).commit();
        KIK kik = open(KIK.class);
        // Share reads the referral code from preferences, so the test waits until it has been
        // stored before tapping.
        waitFor(() -> kik.getSharedPreferences("KIK", Context.MODE_PRIVATE).contains("referal"));
        click(kik, R.id.sharelayout);
        Intent chooser = shadowOf(kik).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The code must appear wrapped in double quotes inside the share text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\"" + code + "\""));
    }

    @Test
    public void exitGoesHomeAndClearsInAppFlag() {
        KIK kik = open(KIK.class);
        // "loginornot " also has a trailing space; KIK sets it to "1" on open and exit must reset
        // it to "0".
        assertEquals("1", pref("loginornot "));
        kik.onBackPressed();
        // Pressing the positive button only posts its work; the idle below runs it before the
        // checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(kik).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("0", pref("loginornot "));
        assertTrue(kik.isFinishing());
    }

    @Test
    public void smsCodeFillsTheOpenOtpScreen() throws Exception {
        String mobile = newMobile();
        RegisterActivity register = fillRegister(mobile, "pw2", "pw2", "");
        Intent sent = started(register, OtpActivity.class);
        OtpActivity otp = open(OtpActivity.class, sent);
        String code = sent.getStringExtra("otp");
        // The broadcast carries a PDU array and its "3gpp" format, as a received SMS does, with
        // the code at the very end of the text.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] {pdu("AD-FUTMUM", "Dear customer, the verification code is:" + code)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The fourth box fills last, so a one-character fourth box means the whole code has been
        // typed in.
        waitFor(() -> text(otp, R.id.num4).length() == 1);
        assertEquals(code, text(otp, R.id.num1) + text(otp, R.id.num2) + text(otp, R.id.num3) + text(otp, R.id.num4));
        started(otp, KIK.class);
        assertEquals(1, new JSONObject(call("cksactiveuser.php", "mobile=" + mobile)).getInt("success"));
        // The extra time and drained main queue give any repeated submission a chance to appear
        // before the checks below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The last toast is still the success one and no further screen is started, so the filled
        // boxes led to one registration.
        assertEquals("the registration is sent once", "Your Mobile No. Verified Successfully !!!", toast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, text in the 7-bit alphabet. */
    private static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] address = packed(sender);
        out.write(0x00);
        out.write(0x04);
        // The address length field is twice the packed sender's byte count; a nine-character
        // sender packs into 8 bytes and writes 16.
        out.write(address.length * 2);
        out.write(0xD0);
        out.writeBytes(address);
        out.write(0x00);
        out.write(0x00);
        out.writeBytes(new byte[] {0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00});
        // This length counts characters, not packed bytes: 40 characters write 40 here but pack
        // into 35 bytes.
        out.write(text.length());
        out.writeBytes(packed(text));
        return out.toByteArray();
    }

    private static byte[] packed(String text) {
        // Each character takes 7 bits, rounded up to whole bytes: 8 characters give (56 + 7) / 8 =
        // 7 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i) & 0x7F;
            // Character i starts at bit i * 7; its low bits go into that byte, shifted by the bit
            // offset.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At an offset of 0 or 1 all 7 bits fit in one byte. Otherwise the rest spills into
            // the next byte: for i = 2, bit 14 puts the low 2 bits in byte 1 via c << 6 and the
            // upper 5 in byte 2 via c >> 2.
            if (bit % 8 > 1) {
                out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
            }
        }
        return out;
    }

    @Test
    public void registerFormRejectsMissingOrBadFields() {
        RegisterActivity empty = open(RegisterActivity.class);
        // With every field empty, all five required fields get an error; the referral code is
        // optional and gets none.
        click(empty, R.id.nextButtonTextView);
        assertEquals("Please Enter Your Name!!!", error(empty, R.id.nameEditText).toString());
        assertEquals("Please Enter Your Area!!!", error(empty, R.id.areaEditText).toString());
        assertEquals("Please Enter Mobile No!!!", error(empty, R.id.mobileNumberEditText).toString());
        assertEquals("Please Enter Password!!!", error(empty, R.id.passwordEditText).toString());
        assertEquals("Please confirm the Password!!!", error(empty, R.id.cnfrmpasswordEditText).toString());

        // A five-digit mobile number is refused as invalid, and mismatched passwords flag the
        // confirm field.
        RegisterActivity bad = fillRegister("98765", "pw", "other", "");
        assertEquals("Please Enter a valid Mobile No!!!", error(bad, R.id.mobileNumberEditText).toString());
        assertEquals("password does not match the confirm password ", error(bad, R.id.cnfrmpasswordEditText).toString());
        // Idling runs any posted work, so a screen started late would still be caught by the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(bad).getNextStartedActivity());
    }

    @Test
    public void registerAlertsTakenMobileAndUnknownReferralCode() throws Exception {
        String mobile = newMobile();
        registered(mobile, "Ravi", "");
        fillRegister(mobile, "pw", "pw", "");
        assertEquals("This number is already registered !!!!", alert());
        // The alert text begins with "Kindely" as the app spells it, so the check matches only
        // that prefix.
        fillRegister(newMobile(), "pw", "pw", "NOSUCHCODE");
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Kindely"));
    }

    /**
     * Opens the code screen directly with the code "1234", skipping register and forgot password,
     * so tests can control the status and mobile number.
     */
    private static OtpActivity codeScreen(String mobile, String status) {
        return open(OtpActivity.class, new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class)
                .putExtra("otp", "1234").putExtra("mobileno", mobile).putExtra("status", status));
    }

    @Test
    public void wrongCodeIsRefused() {
        OtpActivity otp = codeScreen(newMobile(), "2");
        // One wrong digit is enough: the error lands on the last box and no screen is started.
        typeCode(otp, "1235");
        assertEquals("Enter Valid Otp", error(otp, R.id.num4).toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void codeScreenReportsServerRefusalInsteadOfSuccess() throws Exception {
        String mobile = newMobile();
        registered(mobile, "Ravi", "");
        // Registering an already registered number under status "2" makes the server refuse.
        OtpActivity register = codeScreen(mobile, "2");
        typeCode(register, "1234");
        waitFor(() -> "Oops Something went wrong !!!!".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());

        // A reset under status "1" for an unknown number is refused as well; in both cases the
        // screen stays open.
        OtpActivity reset = codeScreen(newMobile(), "1");
        typeCode(reset, "1234");
        waitFor(() -> "Oops Something went wrong !!!!".equals(toast()));
        assertFalse(reset.isFinishing());
    }

    /**
     * A wrong password gets the check-your-details alert, and forgot password for an unregistered
     * number gets the not-registered alert without moving on.
     */
    @Test
    public void loginAlertsWrongPasswordAndForgotAlertsUnknownNumber() throws Exception {
        String mobile = newMobile();
        registered(mobile, "Ravi", "");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobileNumberEditText, mobile);
        type(login, R.id.passwordEditText, "wrong");
        click(login, R.id.submitButtonTextView);
        assertEquals("Please Check Your Mobile No Or Password !!!!", alert());

        LoginActivity forgot = open(LoginActivity.class);
        type(forgot, R.id.mobileNumberEditText, newMobile());
        click(forgot, R.id.forgetButtonTextView);
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not registered"));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
