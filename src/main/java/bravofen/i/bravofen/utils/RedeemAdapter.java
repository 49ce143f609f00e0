/*
 * Turns parallel arrays into redeemhistory list rows. Each row shows the date as dd/MM/yyyy, the
 * amount, and the HH:mm time, and all the date and time parts are cut from fixed positions of the
 * date string.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class RedeemAdapter extends BaseAdapter {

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
    public RedeemAdapter(Context context, String[] date, String[] time, String[] amount){
        this.context= context;
        this.date = date;
        this.time = time;
        this.amount = amount;
    }

    @Override
    public int getCount() {
        // The date array sets the row count, so amount must have at least as many entries.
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

        // Needs at least 16 characters shaped like yyyy-MM-dd HH:mm. Month "07" and day "09" give
        // "09/07/yyyy", and the time box takes characters 11 to 15.
        year = date[position].substring(0, 4);
        day= date[position].substring(8,10);
        month = date[position].substring(5,7);

        date1.setText(day+"/"+month+"/"+year);
        amount1.setText(amount[position]);
        time1.setText(date[position].substring(11,16));
        return view;
    }

}
