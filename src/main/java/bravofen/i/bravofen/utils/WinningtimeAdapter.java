/*
 * Fills winningtimehistory list rows from four parallel arrays. The time array is turned into the
 * clock time at which a half-hour slot closes, and the number, amount and date entries are copied
 * into their views as given. The first five characters of each time string are matched against 24
 * keys from "10:29" to "21:59", and a match sets the label to the next half hour in 12-hour form.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class WinningtimeAdapter extends BaseAdapter {

    String[] date = null;
    /**
     * Parallel arrays indexed by position. The date array fixes the count, so numebr, time and
     * amount must each be at least that long.
     */
    String[] numebr= null;
    String[] time = null;
    String[] amount = null;
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private Context context;
    public WinningtimeAdapter(Context context, String[] date, String[] number, String[] time, String[] amount){
        this.context= context;
        this.date = date;
        this.numebr = number;
        this.time = time;
        this.amount = amount;
    }

    @Override
    public int getCount() {
        return date.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call, so an unmatched time leaves the date view with the
        // layout's own text.
        View view = inflator.inflate(R.layout.winningtimehistory, parent, false);
        TextView date1 = (TextView)view.findViewById(R.id.date);
        TextView amount1 = (TextView)view.findViewById(R.id.amount);
        TextView num = (TextView)view.findViewById(R.id.number);
        TextView winamount1 = (TextView)view.findViewById(R.id.winamount);


        // Each key is the last minute of a slot and its label is one minute later, so "10:29"
        // shows "10:30 am" and "15:59" shows "04:00 pm". A time string shorter than five
        // characters throws StringIndexOutOfBoundsException.
        if(time[position].substring(0,5).equals("10:29")){
            date1.setText("10:30 am");
        }
        if(time[position].substring(0,5).equals("10:59")){
            date1.setText("11:00 am");
        }
        if(time[position].substring(0,5).equals("11:29")){
            date1.setText("11:30 am");
        }
        // At noon "11:59" maps to "12:00 pm", and from "12:59" onward the hour is given on the
        // 12-hour clock.
        if(time[position].substring(0,5).equals("11:59")){
            date1.setText("12:00 pm");
        }
        if(time[position].substring(0,5).equals("12:29")){
            date1.setText("12:30 pm");
        }
        if(time[position].substring(0,5).equals("12:59")){
            date1.setText("01:00 pm");
        }

        if(time[position].substring(0,5).equals("13:29")){
            date1.setText("01:30 pm");
        }
        if(time[position].substring(0,5).equals("13:59")){
            date1.setText("02:00 pm" );
        }
        if(time[position].substring(0,5).equals("14:29")){
            date1.setText("02:30 pm" );
        }
        if(time[position].substring(0,5).equals("14:59")){
            date1.setText("03:00 pm");
        }
        if(time[position].substring(0,5).equals("15:29")){
            date1.setText("03:30 pm" );
        }
        if(time[position].substring(0,5).equals("15:59")){
            date1.setText("04:00 pm");
        }
        if(time[position].substring(0,5).equals("16:29")){
            date1.setText("04:30 pm");
        }
        if(time[position].substring(0,5).equals("16:59")){
            date1.setText("05:00 pm" );
        }
        if(time[position].substring(0,5).equals("17:29")){
            date1.setText("05:30 pm");
        }
        if(time[position].substring(0,5).equals("17:59")){
            date1.setText("06:00 pm");
        }

        if(time[position].substring(0,5).equals("18:29")){
            date1.setText("06:30 pm");
        }
        if(time[position].substring(0,5).equals("18:59")){
            date1.setText("07:00 pm" );
        }
        if(time[position].substring(0,5).equals("19:29")){
            date1.setText("07:30 pm");
        }
        if(time[position].substring(0,5).equals("19:59")){
            date1.setText("08:00 pm" );
        }
        if(time[position].substring(0,5).equals("20:29")){
            date1.setText("08:30 pm" );
        }
        if(time[position].substring(0,5).equals("20:59")){
            date1.setText("09:00 pm" );
        }
        if(time[position].substring(0,5).equals("21:29")){
            date1.setText("09:30 pm" );
        }
        // "21:59" is the last key; later times get no label.
        if(time[position].substring(0,5).equals("21:59")){
            date1.setText("10:00 pm" );
        }


        // These values are shown exactly as stored, with no parsing.
        num.setText(numebr[position]);
        amount1.setText(amount[position]);
        winamount1.setText(date[position]);
        return view;
    }
}
