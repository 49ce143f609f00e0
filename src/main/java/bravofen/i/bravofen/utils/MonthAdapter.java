/*
 * Shows one row per date string as an English month name followed by the year, inflating the
 * monthhistory layout also used by DateAdapter. Only the first seven characters are read: the year
 * from positions 0–3 and the month digits from 5–6. Each entry therefore needs at least seven
 * characters.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class MonthAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;

    public MonthAdapter(Context context, String[] date) {
        this.context = context;
        this.date=date;

    }

    @Override
    public int getCount() {
        // The count is date.length, so a null array throws here instead of giving an empty list.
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
     * These are fields, not locals, so month keeps its value across calls. Digits outside 01 to 12
     * show the month last matched, or "null" before any match.
     */
    String month;
    String year;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.monthhistory,parent,false);
        TextView date1=(TextView)gridView.findViewById(R.id.date);
        year=date[position].substring(0,4);
        // Example: "yyyy-12-xx" hits the "12" branch and the row reads "December yyyy"; the day
        // part is never read.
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
        date1.setText(month+" "+year);
        return gridView;
    }
}
