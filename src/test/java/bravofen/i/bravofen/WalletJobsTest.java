package bravofen.i.bravofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Recharge, passbook, top-up history, redeem, redeem history and referral history, and the rules
 * they rest on.
 */
public class WalletJobsTest extends JobTestBase {
    private static final String TODAY_SLASHED = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    @Test
    public void rechargeCreditsWalletAndOpensPaymentApp() throws Exception {
        String id = signedIn();
        RechargeActvity recharge = open(RechargeActvity.class);
        click(recharge, R.id.fifty);
        click(recharge, R.id.proceed);
        Intent payment = started(recharge, null);
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().contains("net.one97.paytm"));
        assertEquals(50, balance(id));

        RechargeActvity none = open(RechargeActvity.class);
        click(none, R.id.proceed);
        waitFor(() -> "Try Again".equals(toast()));
        assertFalse(none.progressDialog.isShowing());
        assertEquals(50, balance(id));
    }

    @Test
    public void passbookShowsServerTotalsAndOpensEachScreen() throws Exception {
        String id = signedIn();
        registered(newMobile(), "Meena", pref("referal"));
        call("rechargerequest.php", "uid=" + id + "&amount=500");
        call("redeem.php", "uid=" + id + "&amount=100");
        PassbookActivity passbook = open(PassbookActivity.class);
        waitFor(() -> text(passbook, R.id.totalbalance).equals("425"));
        assertEquals("500", text(passbook, R.id.totalrecharge));
        assertEquals("100", text(passbook, R.id.totalredeem));
        assertEquals("25", text(passbook, R.id.totalreferal));
        assertEquals("0", text(passbook, R.id.totalbetting));
        assertEquals("0", text(passbook, R.id.totalwinnning));
        assertEquals("0", text(passbook, R.id.jackpotbetting));
        assertEquals("0", text(passbook, R.id.jackpotwinning));
        Object[][] links = {{R.id.rechargelayout, RechargeActvity.class}, {R.id.bettinglayout, HistoryDateActivity.class},
                {R.id.winninglayout, Totalwinninghistory.class}, {R.id.totalrechargelayout, TopUpHistoryActivity.class},
                {R.id.redeemlayout, RedeemActivity.class}, {R.id.totalredeemlayout, RedeemHistory.class},
                {R.id.totalreferallayout, ReferalhistoryActivity.class}, {R.id.jackpotlayout, Jackpothistorypassbook.class}};
        for (Object[] link : links) {
            click(passbook, (Integer) link[0]);
            started(passbook, (Class<?>) link[1]);
        }
    }

    @Test
    public void topUpHistoryListsRechargesNewestFirst() throws Exception {
        String id = signedIn();
        call("rechargerequest.php", "uid=" + id + "&amount=100");
        call("rechargerequest.php", "uid=" + id + "&amount=200");
        TopUpHistoryActivity history = open(TopUpHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.gridviewcategory);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("200", ((TextView) newest.findViewById(R.id.amount)).getText().toString());
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH));
        assertEquals(day, ((TextView) newest.findViewById(R.id.date)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("300", text(history, R.id.balance));
    }

    @Test
    public void redeemDebitsWalletAndFinishes() throws Exception {
        String id = signedIn();
        call("rechargerequest.php", "uid=" + id + "&amount=200");
        RedeemActivity redeem = open(RedeemActivity.class);
        waitFor(() -> text(redeem, R.id.balance).equals("200"));
        type(redeem, R.id.ramount, "150");
        click(redeem, R.id.proceed);
        waitFor(redeem::isFinishing);
        assertEquals(50, balance(id));
    }

    @Test
    public void redeemHistoryListsRedeemWithDateAndTime() throws Exception {
        String id = signedIn();
        call("rechargerequest.php", "uid=" + id + "&amount=200");
        call("redeem.php", "uid=" + id + "&amount=70");
        RedeemHistory history = open(RedeemHistory.class);
        String[] row = row(history, 0, R.id.date, R.id.time, R.id.winamount);
        assertEquals(TODAY_SLASHED, row[0]);
        assertTrue(row[1].matches("\\d\\d:\\d\\d"));
        assertEquals("70", row[2]);
    }

    @Test
    public void referralHistoryListsUserWhoJoinedWithCode() throws Exception {
        signedIn();
        registered(newMobile(), "Meena", pref("referal"));
        ReferalhistoryActivity history = open(ReferalhistoryActivity.class);
        String[] row = row(history, 0, R.id.date, R.id.time, R.id.winamount);
        assertEquals(TODAY_SLASHED, row[0]);
        assertEquals("Meena", row[1]);
        assertEquals("25", row[2]);
    }

    @Test
    public void redeemRefusesEmptyZeroAndLowBalance() throws Exception {
        String id = signedIn();
        call("rechargerequest.php", "uid=" + id + "&amount=100");
        RedeemActivity redeem = open(RedeemActivity.class);
        waitFor(() -> text(redeem, R.id.balance).equals("100"));
        click(redeem, R.id.proceed);
        assertEquals("Plese enter your redeem amount", error(redeem, R.id.ramount).toString());
        type(redeem, R.id.ramount, "0");
        click(redeem, R.id.proceed);
        assertEquals("Plese enter your redeem amount", error(redeem, R.id.ramount).toString());
        type(redeem, R.id.ramount, "60");
        click(redeem, R.id.proceed);
        assertEquals("Your wallet balance below 50 points after redeem", toast());
        assertEquals(100, balance(id));

        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit().putString("user_id", "").commit();
        RedeemActivity unknown = open(RedeemActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(unknown, R.id.ramount, "60");
        click(unknown, R.id.proceed);
        assertEquals("no balance loaded", "Try Again", toast());
    }

    @Test
    public void emptyHistoriesSayNothingIsThere() throws Exception {
        signedIn();
        RedeemHistory redeems = open(RedeemHistory.class);
        waitFor(() -> redeems.findViewById(R.id.products_not_found).getVisibility() == View.VISIBLE);
        assertEquals("No Redeem Available", text(redeems, R.id.products_not_found));
        ReferalhistoryActivity referrals = open(ReferalhistoryActivity.class);
        waitFor(() -> referrals.findViewById(R.id.products_not_found).getVisibility() == View.VISIBLE);
        assertEquals("No Referal Available", text(referrals, R.id.products_not_found));
        open(TopUpHistoryActivity.class);
        waitFor(() -> "Your wallet balance is low ".equals(toast()));
    }
}
