package bravofen.i.bravofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.GameServer;

/**
 * Starts the game server's stand-in once for the whole run and points the app at it, and holds
 * the steps that the job tests share: waiting for answers, following started activities, and
 * setting up users on the stand-in as the game's admin would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    private static long nextMobile = 9000000000L + new Random().nextInt(90000000) * 10L;

    @BeforeClass
    public static void pointAppAtStandIn() throws IOException {
        if (System.getProperty("bravofen.server") == null) {
            System.setProperty("bravofen.server", "http://127.0.0.1:" + GameServer.start(0) + "/");
        }
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the activity to start another one, checks which (null: any), and returns its intent. */
    static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (screen != null) {
            assertEquals(screen.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** Follows the intent that the activity started, as the app joins its screens. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the list to be filled and returns the texts of its row's views. */
    static String[] row(Activity activity, int position, int... ids) {
        ListView list = activity.findViewById(R.id.listviewcart);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(position, null, list);
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    static void tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listviewcart);
        list.performItemClick(null, position, 0);
    }

    static String newMobile() {
        return String.valueOf(nextMobile++);
    }

    /** Sends a form to the stand-in, as a setup step or the game's admin would, and returns its answer. */
    static String call(String name, String form) {
        try {
            URL url = new URL(System.getProperty("bravofen.server") + "KIK/cate/" + name);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static long balance(String id) throws Exception {
        return new JSONArray(call("myaccount.php", "uid=" + id)).getJSONObject(0).getLong("amount");
    }

    /** Registers a user on the stand-in and returns its id and referral code. */
    static String[] registered(String mobile, String name, String referral) throws Exception {
        call("reguser.php", "uname=" + name + "&area=Thane&umob=" + mobile + "&password=secret&referralcode=" + referral);
        JSONObject user = new JSONObject(call("cksactiveuser.php", "mobile=" + mobile));
        assertEquals(1, user.getInt("success"));
        return new String[] {user.getString("id"), user.getString("referal")};
    }

    /** A registered user whose mobile, id and referral code the app holds, as after login and KIK's check. */
    static String signedIn() throws Exception {
        String mobile = newMobile();
        String[] user = registered(mobile, "Ravi", "");
        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit()
                .putString("MOB ", mobile).putString("user_id", user[0]).putString("referal", user[1]).commit();
        return user[0];
    }

    static String pref(String key) {
        String value = RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).getString(key, null);
        assertNotNull(key, value);
        return value;
    }
}
