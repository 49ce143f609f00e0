/*
 * Collects server endpoint addresses and request parameter names in one holder that cannot be
 * instantiated. Each address is the base from the system property joined to a fixed path. The
 * addresses are computed once, when the class is first loaded, so the property must be set before
 * then to take effect. Constants ending in "?uid=" or "?month=" are query prefixes that callers
 * complete by appending a value; the rest are plain script addresses used with the parameter-name
 * constants.
 */
package bravofen.i.bravofen.utils;

public class URLConstants {

    /**
     * The server's base address: the system property "bravofen.server" when it is set.
     */
    private static final String MAIN_DOMAIN = System.getProperty("bravofen.server", "https://gameserver.example/");
    /**
     * Built by plain concatenation, so the base must end in "/" for "KIK/admin/" to form a valid
     * path after it.
     */
    private static final String IMAGE_PATH = MAIN_DOMAIN + "KIK/admin/";
    /**
     * The prefix shared by every endpoint below; changing it moves all of them.
     */
    private static final String MAIN_PATH = MAIN_DOMAIN + "KIK/cate/";

    /**
     * The private constructor blocks instances, so only the static fields are used.
     */
    private URLConstants() {
    }




    /**
     * These are parameter-name strings, not addresses: the keys a request sends along with the
     * matching URL.
     */
    public static final String BOOKINGNO = "booknumber";
    public static final String BOOKIMGAMOUNT = "bookamount";


    public static final String LOGIN_URL = MAIN_PATH + "login.php";
    public static final String FORGET_NUMBER_URL = MAIN_PATH + "forgotpassword.php";
    /**
     * Form field names for the login request. LOGIN_PASSWORD and REGISTER_PASSWORD carry the same
     * key.
     */
    public static final String LOGIN_MOBILENO = "mobile";
    public static final String LOGIN_PASSWORD = "password";
    public static final String REGISTER_URL = MAIN_PATH + "reguser.php";
    /**
     * Resolves to the same address as REGISTER_URL.
     */
    public static final String REGISTE_URL = MAIN_PATH + "reguser.php";
    public static final String REGISTER_NAME = "uname";
    public static final String REGISTER_MOBILE_NUMBER = "umob";
    public static final String REGISTER_AREA = "area";
    public static final String REGISTER_PASSWORD = "password";
    public static final String REGISTER_PINCODE = "pincode";

    public static final String REGISTERFCM_URL= MAIN_PATH+"registerfcm.php";
    /**
     * Field names sent with REGISTERFCM_URL.
     */
    public static final String FCM_ID="regID";
    public static final String FCMNO="mono";

    public static final String VERIFY_MOBILE_NO_TAG = "mob";
    public static final String VERIFY_NUMBER_URL = MAIN_PATH + "checkuser.php";
    public static final String ACTIVATE_DEACTIVATE_URL = MAIN_PATH + "cksactiveuser.php";
    public static final String ADMIN_URL = MAIN_PATH + "enquerynumber.php";
    public static final String WINNER_NO_URL = MAIN_PATH + "winningnumber.php";
    public static final String JACKPOTWINNER_NO_URL = MAIN_PATH + "getjackpotwinnmber.php";
    public static final String OTP_URL = MAIN_PATH + "otp.php";
    public static final String OTP1_URL = MAIN_PATH + "otp2.php";

    /**
     * Ends with "?uid=", so a caller appends the user id: id 42 gives "…reffralearn.php?uid=42".
     * The same holds for every "?uid=" constant in this block.
     */
    public static final String USER_REFERALHISTORY = MAIN_PATH + "reffralearn.php?uid=";
    public static final String USER_PASSBOOK = MAIN_PATH + "passbook.php?uid=";
    public static final String USER_HITORY_NUMBERHISTORY = MAIN_PATH + "userhistory.php?uid=";
    public static final String USER_HITORY_DAYHISTORY = MAIN_PATH + "userdayhistory.php?uid=";
    public static final String USER_HITORY_TIMEHISTORY = MAIN_PATH + "usertodayhistory.php?uid=";
    /**
     * Unlike its neighbours, this has no query prefix, so a user id has to be sent another way,
     * for example under USER_ID.
     */
    public static final String USER_HITORY_BALANCEHISTORY = MAIN_PATH + "userdayamount.php";
    public static final String USER_WINNING_HISTORY = MAIN_PATH + "usertotalwinninghistory.php?uid=";
    public static final String USER_WINNINGTime_HISTORY = MAIN_PATH + "userwinninghistory.php?uid=";
    public static final String USER_MONTHHISTORY = MAIN_PATH + "monthhistory.php?uid=";
    public static final String USER_BETTIBG_MONTHHISTORY = MAIN_PATH + "winnerhistorychart.php?uid=";
    public static final String USER_BETTIBG_DAYHISTORY = MAIN_PATH + "bettingdayhistory.php?uid=";
    public static final String USER_BETTIBG_TIMEHISTORY = MAIN_PATH + "bettingtodayhistory.php?uid=";
    public static final String USER_BOOKING = MAIN_PATH + "userbooking.php";
    public static final String USER_TOP_UP = MAIN_PATH + "cksusertopup.php";
    public static final String USER_REDEEMHISTORY = MAIN_PATH + "redeemhistory.php?uid=";
    public static final String USER_TOPUPHISTORY = MAIN_PATH + "usertopuphistory.php?uid=";
    public static final String REQUESTFORREDEM_URL = MAIN_PATH + "redeem.php";
    public static final String REQUESTFORRECHSRGE_URL = MAIN_PATH + "rechargerequest.php";


    public static final String USER_ACCOUNT = MAIN_PATH + "myaccount.php?uid=";
    public static final String WHCHART_URL = MAIN_PATH + "whchart.php";


    /**
     * General parameter names for requests that don't put the uid in the URL.
     */
    public static final String USER_ID = "uid";
    public static final String AMOUNT = "amount";

    public static final String USER_JACKPOTBOOKING = MAIN_PATH + "jackpotbooking.php";
    public static final String USER_JACKPOT_MONTHHISTORY = MAIN_PATH + "jackpotmonth.php";
    /**
     * Takes a month value appended after "month=" instead of a user id.
     */
    public static final String USER_JACKPOT_DAYHISTORY = MAIN_PATH + "jackpotwinner.php?month=";
    public static final String USER_jackpotwinHISTORY = MAIN_PATH + "jackpotwinhistory.php?uid=";
    public static final String USER_JACKPOT_BETTINGHISTORY = MAIN_PATH + "jackpotbettinghistory.php?uid=";


}
