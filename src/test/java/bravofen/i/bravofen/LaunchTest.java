package bravofen.i.bravofen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The splash screen leads to login, or to KIK once a mobile is saved. */
public class LaunchTest extends JobTestBase {

    @Test
    public void splashOpensLoginWithoutSavedMobileAndKikWithOne() {
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, LoginActivity.class);

        RuntimeEnvironment.getApplication().getSharedPreferences("KIK", Context.MODE_PRIVATE).edit()
                .putString("MOB ", "9876543210").commit();
        splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, KIK.class);
    }
}
