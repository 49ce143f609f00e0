/*
 * Fills redeemhistory list rows for referral entries. The date from the date array is reordered to
 * dd/MM/yyyy, the time from the time array is copied as it stands, and the amount box shows a
 * fixed text.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class ReferalAdapter extends BaseAdapter {

    String[] date = null;
    String[] time = null;
    String[] amount = null;
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private Context context;
    public ReferalAdapter(Context context, String[] date, String[] time, String[] amount){
        this.context= context;
        this.date = date;
        this.time = time;
        this.amount = amount;
    }

    @Override
    public int getCount() {
        // The date array sets the row count, so time must have at least as many entries.
        return date.length;
    }

    String year, month, day;
    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(R.layout.redeemhistory, parent, false);
        TextView date1 = (TextView)view.findViewById(R.id.date);
        TextView amount1 = (TextView)view.findViewById(R.id.winamount);
        TextView time1 = (TextView)view.findViewById(R.id.time);

        // Only the first 10 characters of each date are read, in yyyy-MM-dd order; a shorter
        // string throws.
        year = date[position].substring(0, 4);
        day= date[position].substring(8,10);
        month = date[position].substring(5,7);

        date1.setText(day+"/"+month+"/"+year);
        // Every row shows this same literal text, whichever position is bound.
        amount1.setText("25");
        // The time comes from its own array and is shown whole, without slicing.
        time1.setText(time[position]);
        return view;
    }

}
