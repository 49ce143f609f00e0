/*
 * Shows one row per string in the date array, rewriting each value from a year-month-day layout
 * into the day, the English month name and the year. getView cuts the string at fixed character
 * positions, so every entry needs at least ten characters. The year must sit at 0–3, the month
 * digits at 5–6 and the day at 8–9.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class DateAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;

    public DateAdapter(Context context, String[] date) {
        this.context = context;
        this.date=date;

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

    /**
     * These are fields, not locals, so each getView call overwrites them. If the month digits are
     * not 01 to 12, month keeps the value from an earlier row, or null before any match, and null
     * prints as "null".
     */
    String day;
    String month;
    String year;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.monthhistory,parent,false);
        TextView date1=(TextView)gridView.findViewById(R.id.date);
        // Example: "yyyy-03-07" gives year "yyyy", day "07" and month digits "03". The checks
        // below turn those digits into "March", so the row reads "07 March yyyy".
        year=date[position].substring(0,4);
        day=date[position].substring(8,10);
        if(date[position].substring(5,7).equals("01"))
        {
            month="January";
        }
        if(date[position].substring(5,7).equals("02"))
        {
            month="February";
        }
        if(date[position].substring(5,7).equals("03"))
        {
            month="March";
        }
        if(date[position].substring(5,7).equals("04"))
        {
            month="April";
        }
        if(date[position].substring(5,7).equals("05"))
        {
            month="May";
        }
        if(date[position].substring(5,7).equals("06"))
        {
            month="June";
        }
        if(date[position].substring(5,7).equals("07"))
        {
            month="July";
        }if(date[position].substring(5,7).equals("08"))
        {
            month="August";
        }
        if(date[position].substring(5,7).equals("09"))
        {
            month="September";
        }
        if(date[position].substring(5,7).equals("10"))
        {
            month="October";
        }
        if(date[position].substring(5,7).equals("11"))
        {
            month="November";
        }
        if(date[position].substring(5,7).equals("12"))
        {
            month="December";
        }
        date1.setText(day+" "+month+" "+year);
        return gridView;
    }
}
