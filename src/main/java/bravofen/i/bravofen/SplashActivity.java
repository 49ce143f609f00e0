/*
 * Shows a splash layout for two seconds and then chooses the next screen. If a value is stored
 * under the "MOB " key in the "KIK" preferences, it opens KIK; otherwise it opens LoginActivity.
 * Either way the splash finishes itself, so back does not return to it.
 */
package bravofen.i.bravofen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences preferences;
    String mob,uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread, so run() executes on the UI thread after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                preferences = getSharedPreferences("KIK", MODE_PRIVATE);
                uid = preferences.getString("user_id", "");
                mob = preferences.getString("MOB ", "");
                // Only the stored mobile value decides the route. An empty string, which is also
                // the default when nothing is stored, sends the user to login.
                if (mob.length()==0){
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    i.putExtra("msg", "");
                    startActivity(i);
                    SplashActivity.this.finish();

                }else {
                    Intent i = new Intent(getApplicationContext(), KIK.class);
                    i.putExtra("msg", "");
                    startActivity(i);
                    SplashActivity.this.finish();
                }
            }
        }, 2000);

    }

}
