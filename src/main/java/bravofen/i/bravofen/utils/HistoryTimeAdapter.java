/*
 * Shows one row per index, pairing a balance string, copied as is, with a half-hour slot label
 * taken from the start of the matching date string. getView reads the first five characters of
 * each date entry as a 24-hour "HH:MM" start time. It maps each half-hour from 10:00 to 21:30 onto
 * a 12-hour range that ends thirty minutes later. Only date sets the count, so balance must be at
 * least as long.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class HistoryTimeAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;
    String[] balance = null;

    public HistoryTimeAdapter(Context context, String[] date,String[] balance) {
        this.context = context;
        this.date=date;
        this.balance=balance;

    }

    @Override
    public int getCount() {
        return date.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.timehistory,parent,false);

        // The view ids date and amount are reused here: date shows the slot label and amount shows
        // the balance.
        TextView date1=(TextView)gridView.findViewById(R.id.date);
        TextView balance1=(TextView)gridView.findViewById(R.id.amount);
        balance1.setText(balance[position]);
        // substring(0,5) needs at least five characters, or it throws
        // StringIndexOutOfBoundsException. A start outside the 24 listed slots, such as "09:30" or
        // "10:15", matches no branch and leaves the layout's own text in the view. The checks are
        // separate ifs, but a five-character prefix can equal only one value, so at most one
        // setText runs per row.
        if(date[position].substring(0,5).equals("10:00"))
        {
            date1.setText("10:00 am To 10:30 am");
        }
        if(date[position].substring(0,5).equals("10:30"))
        {
            date1.setText("10:30 am To 11:00 am");
        }
        if(date[position].substring(0,5).equals("11:00"))
        {
            date1.setText("11:00 am To 11:30 am");
        }
        if(date[position].substring(0,5).equals("11:30"))
        {
            // This range crosses noon, so its end is written as pm while its start stays am.
            date1.setText("11:30 am To 12:00 pm");
        }
        if(date[position].substring(0,5).equals("12:00"))
        {
            date1.setText("12:00pm To 12:30 pm");
        }
        if(date[position].substring(0,5).equals("12:30"))
        {
            date1.setText("12:30 pm To 01:00 pm");
        }
        // From 13:00 on, the label subtracts twelve from the start hour: "13:00" becomes "01:00 pm
        // To 01:30 pm".
        if(date[position].substring(0,5).equals("13:00"))
        {
            date1.setText("01:00 pm To 01:30 pm");
        }
        if(date[position].substring(0,5).equals("13:30"))
        {
            date1.setText("01:30 pm To 02:00 pm");
        }
        if(date[position].substring(0,5).equals("14:00"))
        {
            date1.setText("02:00 pm To 02:30 pm");
        }
        if(date[position].substring(0,5).equals("14:30"))
        {
            date1.setText("02:30 pm To 03:00 pm");
        }
        if(date[position].substring(0,5).equals("15:00"))
        {
            date1.setText("03:00 pm To 03:30 pm");
        }
        if(date[position].substring(0,5).equals("15:30"))
        {
            date1.setText("03:30 pm To 04:00 pm");
        }
        if(date[position].substring(0,5).equals("16:00"))
        {
            date1.setText("04:00 pm To 04:30 pm");
        }
        if(date[position].substring(0,5).equals("16:30"))
        {
            date1.setText("04:30 pm To 05:00 pm");
        }
        if(date[position].substring(0,5).equals("17:00"))
        {
            date1.setText("05:00 pm To 05:30 pm");
        }
        if(date[position].substring(0,5).equals("17:30"))
        {
            date1.setText("05:30 pm To 06:00 pm");
        }
        if(date[position].substring(0,5).equals("18:00"))
        {
            date1.setText("06:00 pm To 06:30 pm");
        }
        if(date[position].substring(0,5).equals("18:30"))
        {
            date1.setText("06:30 pm To 07:00 pm");
        }
        if(date[position].substring(0,5).equals("19:00"))
        {
            date1.setText("07:00 pm To 07:30 pm");
        }
        if(date[position].substring(0,5).equals("19:30"))
        {
            date1.setText("07:30 pm To 08:00 pm");
        }
        if(date[position].substring(0,5).equals("20:00"))
        {
            date1.setText("08:00 pm To 08:30 pm");
        }
        if(date[position].substring(0,5).equals("20:30"))
        {
            date1.setText("08:30 pm To 09:00 pm");
        }
        if(date[position].substring(0,5).equals("21:00"))
        {
            date1.setText("09:00 pm To 09:30 pm");
        }
        if(date[position].substring(0,5).equals("21:30"))
        {
            // This is the last slot, ending at 10:00 pm; later start times get no label.
            date1.setText("09:30 pm To 10:00 pm");
        }

        return gridView;
    }
}
