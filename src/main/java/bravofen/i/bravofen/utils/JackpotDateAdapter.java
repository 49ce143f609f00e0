/*
 * Shows one row per index, pairing a date, rewritten as day, English month name and year, with the
 * string at the same index of numebr. It inflates the timehistory layout also used by
 * HistoryTimeAdapter. The date goes into the date view and the numebr value into the amount view.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class JackpotDateAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;
    String[] numebr = null;

    public JackpotDateAdapter(Context context, String[] date,String[] numebr) {
        this.context = context;
        this.date=date;
        this.numebr=numebr;

    }

    @Override
    public int getCount() {
        // Only date sets the count, so numebr needs at least as many entries.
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
     * As fields, these hold the values from the last row drawn, and month is not reset between
     * calls. Month digits outside 01 to 12 therefore show the previous row's month, or "null" for
     * the first row.
     */
    String day;
    String month;
    String year;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.timehistory,parent,false);
        TextView date1=(TextView)gridView.findViewById(R.id.date);
        TextView amount1=(TextView)gridView.findViewById(R.id.amount);
        // Each entry needs at least ten characters: "yyyy-11-05" yields day "05" and month
        // "November", giving the text "05 November yyyy".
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
        amount1.setText(numebr[position]);
        return gridView;
    }
}
