/*
 * Opens SplashActivity, lets the main looper advance two seconds so the splash delay elapses, then
 * opens whatever activity the splash started with that same intent. It prints the server address
 * property and then walks the landed screen's views, printing every visible text field with its
 * resource name.
 */
package bravofen.i.bravofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/**
 * The app's start in its host: launches SplashActivity against the stand-in, lets its 2 s pass
 * and prints the screen it lands on. Not a test; run it with the README's start command.
 */
public class AppStart extends JobTestBase {

    @Test
    public void start() throws ClassNotFoundException {
        System.out.println("Game server stand-in: " + System.getProperty("bravofen.server"));
        SplashActivity splash = open(SplashActivity.class);
        // idleFor advances the looper clock, so the two seconds take no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class comes from the started intent's component name, so this follows the
        // splash to any screen it chooses.
        Activity screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ", showing:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so they print here; other views print only
        // through their children.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead.
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "] "
                    + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
