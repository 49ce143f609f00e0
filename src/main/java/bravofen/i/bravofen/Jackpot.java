/*
 * Reuses the Todaybetting form with the jackpot layout and booking URL, and adds a button that
 * opens JackpotHistory.
 */
package bravofen.i.bravofen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bravofen.i.bravofen.utils.URLConstants;

/**
 * Books a bet on a two-digit jackpot number for today, and opens the jackpot results.
 */
public class Jackpot extends Todaybetting {

    {
        // This instance initializer runs after Todaybetting's field initializers and before
        // onCreate, so setContentView and registeruser1 see these values.
        layout = R.layout.activity_jackpot;
        url = URLConstants.USER_JACKPOTBOOKING;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets id from the "id" extra; the stored user_id
        // replaces it, and no booktime is set.
        id = getSharedPreferences("KIK", MODE_PRIVATE).getString("user_id", "");
        findViewById(R.id.jackpotresults).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), JackpotHistory.class));
            }
        });
    }
}
