/*
 * Robolectric tests for booking bets and reading histories. Each test signs in a fresh user,
 * usually funded with 100, and books either through the forms or through direct server calls. It
 * then checks the rows each list shows and follows row taps to the next screen. Server state is
 * read back with call and balance to confirm what the screens sent.
 */
package bravofen.i.bravofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Today's, other and jackpot betting, the winning chart, the winning, betting and jackpot
 * histories, and the rules they rest on.
 */
public class BettingJobsTest extends JobTestBase {
    /**
     * Fixed once when the class loads, so a run that crosses midnight would compare against the
     * previous day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Matches the day format the history lists show, e.g. "05 March 2024".
     */
    private static final String DAY = TODAY.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH));

    /**
     * A 100 credit, so a 10 bet leaves a balance of 90.
     */
    private static String funded() throws Exception {
        String id = signedIn();
        call("rechargerequest.php", "uid=" + id + "&amount=100");
        return id;
    }

    private static JSONArray todaysBets(String id) throws Exception {
        return new JSONArray(call("userwinninghistory.php", "uid=" + id + "&&date=" + TODAY));
    }

    /**
     * Returns the same form, so a test can open, fill and submit in one expression.
     */
    private static <T extends Todaybetting> T book(T form, String number, String amount) {
        type(form, R.id.number, number);
        type(form, R.id.ramount, amount);
        click(form, R.id.proceed);
        return form;
    }

    /**
     * Passes the user id in the "id" extra, where Todaybetting reads it.
     */
    private static Todaybetting today(String id) {
        return open(Todaybetting.class, new Intent(RuntimeEnvironment.getApplication(), Todaybetting.class).putExtra("id", id));
    }

    @Test
    public void todaysBetIsBookedForCurrentSlot() throws Exception {
        String id = funded();
        // No slot is picked on this screen, so the server decides the time.
        Todaybetting form = book(today(id), "3", "10");
        waitFor(form::isFinishing);
        LocalTime now = LocalTime.now();
        JSONObject bet = todaysBets(id).getJSONObject(0);
        assertEquals("3", bet.getString("number"));
        // Expected slot: minutes under 30 give HH:29, otherwise HH:59, e.g. 09:12 gives "09:29".
        assertEquals(String.format("%02d:%s", now.getHour(), now.getMinute() < 30 ? "29" : "59"), bet.getString("time"));
        assertEquals(90, balance(id));
    }

    @Test
    public void otherBetIsBookedForPickedSlot() throws Exception {
        String id = funded();
        OtherBetting form = open(OtherBetting.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherBetting.class).putExtra("id", id));
        // The list shows slot labels, not keys; the first row reads "10:00 am To 10:30 am".
        assertEquals("10:00 am To 10:30 am", row(form, 0, R.id.date)[0]);
        tapRow(form, 5);
        assertEquals(View.VISIBLE, form.findViewById(R.id.bookingform).getVisibility());
        book(form, "4", "20");
        waitFor(form::isFinishing);
        JSONObject bet = todaysBets(id).getJSONObject(0);
        assertEquals("12:59", bet.getString("time"));
        assertEquals("4", bet.getString("number"));
    }

    @Test
    public void jackpotBetIsBookedAndResultsListMonthAndWinner() throws Exception {
        String id = funded();
        // Opened without an id extra because Jackpot uses the stored user_id.
        Jackpot form = book(open(Jackpot.class), "42", "5");
        waitFor(form::isFinishing);
        assertEquals("42", new JSONArray(call("jackpotbettinghistory.php", "uid=" + id)).getJSONObject(0).getString("booknumber"));
        call("jackpotresult.php", "number=42");
        click(form, R.id.jackpotresults);
        JackpotHistory months = follow(form, JackpotHistory.class);
        // The results list is grouped by month, in "MMMM yyyy" form.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)), row(months, 0, R.id.date)[0]);
        tapRow(months, 0);
        JackpotnumberActivity winners = follow(months, JackpotnumberActivity.class);
        // Declaring 42 the jackpot result puts today's date and 42 in the winners list.
        assertArrayEquals(new String[] {DAY, "42"}, row(winners, 0, R.id.date, R.id.amount));
    }

    @Test
    public void chartLoadsServerPage() {
        Whchart chart = open(Whchart.class);
        WebView web = chart.findViewById(R.id.webview);
        // The chart page's address is built from the server property plus a fixed path.
        assertEquals(System.getProperty("bravofen.server") + "KIK/cate/whchart.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void winningHistoryListsWinningDayAndItsBets() throws Exception {
        String id = funded();
        // Booking directly at slot key 21:59 and then declaring 7 the result gives the user a win.
        call("userbooking.php", "uid=" + id + "&booknumber=7&bookamount=10&booktime=21:59");
        call("result.php", "time=21:59&number=7");
        Totalwinninghistory days = open(Totalwinninghistory.class);
        // The day row shows the winning amount, 90.
        assertArrayEquals(new String[] {DAY, "90"}, row(days, 0, R.id.date, R.id.amount));
        tapRow(days, 0);
        Winningtimehistory bets = follow(days, Winningtimehistory.class);
        assertArrayEquals(new String[] {"10:00 pm", "7", "10", "90"},
                row(bets, 0, R.id.date, R.id.number, R.id.amount, R.id.winamount));
    }

    @Test
    public void bettingHistoryListsDayAndOpensItsBets() throws Exception {
        String id = funded();
        // Slot key 11:29 is shown as "11:30 am" in the bets list.
        call("userbooking.php", "uid=" + id + "&booknumber=2&bookamount=15&booktime=11:29");
        HistoryDateActivity days = open(HistoryDateActivity.class);
        assertEquals(DAY, row(days, 0, R.id.date)[0]);
        tapRow(days, 0);
        Winningtimehistory bets = follow(days, Winningtimehistory.class);
        assertArrayEquals(new String[] {"11:30 am", "2", "15"}, row(bets, 0, R.id.date, R.id.number, R.id.amount));
    }

    @Test
    public void jackpotPassbookSwitchesBetweenBetsAndWins() throws Exception {
        String id = funded();
        call("jackpotbooking.php", "uid=" + id + "&booknumber=13&bookamount=5");
        Jackpothistorypassbook passbook = open(Jackpothistorypassbook.class);
        String slashed = TODAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The bets tab is shown first and uses a dd/MM/yyyy date.
        assertArrayEquals(new String[] {slashed, "13", "5"}, row(passbook, 0, R.id.date, R.id.number, R.id.amount));
        // With no jackpot win yet, the win tab shows the not-available text instead of rows.
        click(passbook, R.id.win);
        View none = passbook.findViewById(R.id.products_not_found);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("Jackpot winning history not available", text(passbook, R.id.products_not_found));

        call("jackpotbooking.php", "uid=" + id + "&booknumber=42&bookamount=1");
        call("jackpotresult.php", "number=42");
        click(passbook, R.id.win);
        waitFor(() -> none.getVisibility() == View.GONE);
        assertArrayEquals(new String[] {"42", "90"}, row(passbook, 0, R.id.number, R.id.amount));

        // Holds every background task until runAll, so the bets load and the win-tab load complete
        // together, before the main looper delivers either result.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Jackpothistorypassbook quick = open(Jackpothistorypassbook.class);
        click(quick, R.id.win);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // This user has two jackpot bets and one win, so a count of 1 proves the late bets result
        // did not fill the win tab.
        assertEquals("only the win tab's rows", 1, ((ListView) quick.findViewById(R.id.listviewcart)).getAdapter().getCount());
    }

    @Test
    public void bookingFormRefusesMissingNumberOrAmountAndBetsOverBalance() throws Exception {
        String id = funded();
        // Each refused entry shows an error and posts nothing, so the server still has no bets for
        // today.
        Todaybetting form = book(today(id), "", "10");
        assertEquals("Please Enter Number!!!", error(form, R.id.number).toString());
        book(form, "3", "");
        assertEquals("Please Enter Amount!!!", error(form, R.id.ramount).toString());
        book(form, "3", "0");
        assertEquals("Please Enter Amount!!!", error(form, R.id.ramount).toString());
        assertEquals(0, todaysBets(id).length());

        // 1000 is more than the funded 100; the server refuses, the form stays open and the
        // balance is untouched.
        book(form, "3", "1000");
        waitFor(() -> "Try Again".equals(toast()));
        assertFalse(form.isFinishing());
        assertEquals(100, balance(id));
    }

    @Test
    public void emptyListsSayNothingIsThere() throws Exception {
        signedIn();
        open(Totalwinninghistory.class);
        // A new user has no wins, so the winning history reports that nothing is there.
        waitFor(() -> "NO Winning Numbers".equals(toast()));
        open(Jackpothistorypassbook.class);
        waitFor(() -> "JACKPOT HISTORY NOT AVAILABALE".equals(toast()));
    }
}
