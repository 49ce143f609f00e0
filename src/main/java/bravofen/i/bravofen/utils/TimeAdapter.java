/*
 * Shows a list of half-hour slots by turning each time string into a readable range label in a
 * monthhistory row. The first five characters of each string are compared with 24 keys, "10:29"
 * through "21:59", each the last minute of a slot between 10:00 am and 10:00 pm. The matching
 * range text is set on the row's date view.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class TimeAdapter extends BaseAdapter {


    /**
     * Time strings, one per row, whose first five characters must be HH:mm on the 24-hour clock.
     */
    String[] date = null;


    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private Context context;
    public TimeAdapter(Context context, String[] date){
        this.context= context;
        this.date = date;

    }

    @Override
    public int getCount() {
        return date.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        // A fresh row is inflated on each call, so a row whose key matches nothing keeps the
        // layout's own text in its date view.
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(R.layout.monthhistory, parent, false);
        TextView date1 = (TextView)view.findViewById(R.id.date);

        // The keys are checked in sequence with no else. At most one key can equal a given
        // five-character prefix, so the order does not change the result. A string shorter than
        // five characters throws StringIndexOutOfBoundsException.
        if(date[position].substring(0,5).equals("10:29")){
            date1.setText("10:00 am To 10:30 am");
        }
        if(date[position].substring(0,5).equals("10:59")){
            date1.setText("10:30 am To 11:00 am");
        }
        if(date[position].substring(0,5).equals("11:29")){
            date1.setText("11:00 am To 11:30 am");
        }
        if(date[position].substring(0,5).equals("11:59")){
            date1.setText("11:30 am To 12:00 pm");
        }

        // From noon on, the key's 24-hour hour becomes a 12-hour label, so "13:29" yields "01:00
        // pm To 01:30 pm".
        if(date[position].substring(0,5).equals("12:29")){
            date1.setText("12:00pm To 12:30 pm");
        }
        if(date[position].substring(0,5).equals("12:59")){
            date1.setText("12:30 pm To 01:00 pm" );
        }
        if(date[position].substring(0,5).equals("13:29")){
            date1.setText("01:00 pm To 01:30 pm");
        }
        if(date[position].substring(0,5).equals("13:59")){
            date1.setText("01:30 pm To 02:00 pm");
        }
        if(date[position].substring(0,5).equals("14:29")){
            date1.setText("02:00 pm To 02:30 pm");
        }
        if(date[position].substring(0,5).equals("14:59")){
            date1.setText("02:30 pm To 03:00 pm");
        }
        if(date[position].substring(0,5).equals("15:29")){
            date1.setText("03:00 pm To 03:30 pm" );
        }
        if(date[position].substring(0,5).equals("15:59")){
            date1.setText("03:30 pm To 04:00 pm" );
        }
        if(date[position].substring(0,5).equals("16:29")){
            date1.setText("04:00 pm To 04:30 pm");
        }
        if(date[position].substring(0,5).equals("16:59")){
            date1.setText("04:30 pm To 05:00 pm" );
        }
        if(date[position].substring(0,5).equals("17:29")){
            date1.setText("05:00 pm To 05:30 pm");
        }
        if(date[position].substring(0,5).equals("17:59")){
            date1.setText("05:30 pm To 06:00 pm");
        }
        if(date[position].substring(0,5).equals("18:29")){
            date1.setText("06:00 pm To 06:30 pm");
        }
        if(date[position].substring(0,5).equals("18:59")){
            date1.setText("06:30 pm To 07:00 pm");
        }
        if(date[position].substring(0,5).equals("19:29")){
            date1.setText("07:00 pm To 07:30 pm");
        }
        if(date[position].substring(0,5).equals("19:59")){
            date1.setText("07:30 pm To 08:00 pm");
        }
        if(date[position].substring(0,5).equals("20:29")){
            date1.setText("08:00 pm To 08:30 pm");
        }
        if(date[position].substring(0,5).equals("20:59")){
            date1.setText("08:30 pm To 09:00 pm");
        }
        if(date[position].substring(0,5).equals("21:29")){
            date1.setText("09:00 pm To 09:30 pm");
        }
        // The last slot, keyed "21:59", ends the range at 10:00 pm; later times such as "22:29"
        // get no label.
        if(date[position].substring(0,5).equals("21:59")){
            date1.setText("09:30 pm To 10:00 pm");
        }


        return view;
    }

}
