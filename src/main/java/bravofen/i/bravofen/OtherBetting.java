/*
 * Reuses the Todaybetting form but first shows the slots from the slots array resource. Picking
 * one stores it as booktime, hides the list and reveals the booking form, so registeruser1 sends
 * the chosen slot with the bet.
 */
package bravofen.i.bravofen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bravofen.i.bravofen.utils.TimeAdapter;

/**
 * Books a bet for a slot of today that the user picks from the list of slot keys.
 */
public class OtherBetting extends Todaybetting {
    ListView listview;
    View bookingform;

    {
        layout = R.layout.activity_other_betting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookingform = findViewById(R.id.bookingform);
        listview = (ListView) findViewById(R.id.listviewcart);
        // One array feeds both the adapter and the click handler, so position p selects slots[p];
        // the test taps row 5 and expects the bet stored at 12:59.
        final String[] slots = getResources().getStringArray(R.array.slots);
        listview.setAdapter(new TimeAdapter(getApplicationContext(), slots));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                booktime = slots[position];
                listview.setVisibility(View.GONE);
                bookingform.setVisibility(View.VISIBLE);
            }
        });
    }
}
