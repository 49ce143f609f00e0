/*
 * Builds ListView rows from parallel date and amount arrays, inflating a timehistory row for each
 * position. The amount box gets the raw amount, and the date box gets the day, the spelled-out
 * month and the year, each cut from fixed positions of the timestamp. getCount follows the length
 * of the date array.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class PassbookDateAdapter extends BaseAdapter {

    /**
     * Parallel arrays read by position; amount needs at least date.length entries.
     */
    String[] date = null;
    String[] amount = null;
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private Context context;
    public PassbookDateAdapter(Context context, String[] date, String[] amount){
        this.context= context;
        this.date = date;
        this.amount = amount;
    }

    @Override
    public int getCount() {
        return date.length;
    }

    /**
     * Shared between calls; each getView overwrites them before it uses them.
     */
    String year, month, day;
    @Override
    public View getView(int position, View convertView, ViewGroup parent)  {
        // A new row view is inflated on every call, so the returned view holds only the text for
        // this position.
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(R.layout.timehistory, parent, false);
        TextView date1 = (TextView)view.findViewById(R.id.date);
        TextView amount1 = (TextView)view.findViewById(R.id.amount);

        amount1.setText(amount[position]);
        // Year comes from characters 0 to 3 and day from characters 8 and 9 of a yyyy-MM-dd
        // string; a string shorter than 10 characters makes substring throw.
        year = date[position].substring(0, 4);
        day= date[position].substring(8,10);

        // A month code from "01" to "12" selects its English name, so "11" gives "November" and
        // the label reads "dd November yyyy".
        if(date[position].substring(5,7).equals("01"))
        {
            month = "January";
        }
        if(date[position].substring(5,7).equals("02"))
        {
            month = "February";
        }
        if(date[position].substring(5,7).equals("03"))
        {
            month = "March";
        }
        if(date[position].substring(5,7).equals("04"))
        {
            month = "April";
        }
        if(date[position].substring(5,7).equals("05"))
        {
            month = "May";
        }
        if(date[position].substring(5,7).equals("06"))
        {
            month = "June";
        }
        if(date[position].substring(5,7).equals("07"))
        {
            month = "July";
        }
        if(date[position].substring(5,7).equals("08"))
        {
            month = "August";
        }
        if(date[position].substring(5,7).equals("09"))
        {
            month = "September";
        }
        if(date[position].substring(5,7).equals("10"))
        {
            month = "October";
        }
        if(date[position].substring(5,7).equals("11"))
        {
            month = "November";
        }
        if(date[position].substring(5,7).equals("12"))
        {
            month = "December";
        }
        date1.setText(day + " "+month + " "+ year);


        return view;
    }

}
