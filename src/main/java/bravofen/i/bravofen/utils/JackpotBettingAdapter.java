/*
 * Shows one row per index with a reformatted date, a number, an amount and a clock time, taken
 * from four parallel string arrays. Only date sets the count, so the other three arrays must be at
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

public class JackpotBettingAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;
    String[] time = null;
    String[] numebr = null;
    String[] amount = null;

    /**
     * The parameter order is date, number, time, amount, which differs from the field order.
     * Callers must pass the number array second and the time array third.
     */
    public JackpotBettingAdapter(Context context, String[] date,String[] numebr,String[] time,String[] amount) {
        this.context = context;
        this.date=date;
        this.numebr=numebr;
        this.time=time;
        this.amount=amount;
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

    String day;
    String month;
    String year;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.jackbettinghistory,parent,false);
        TextView date1=(TextView)gridView.findViewById(R.id.date);
        TextView amount1=(TextView)gridView.findViewById(R.id.amount);
        TextView num=(TextView)gridView.findViewById(R.id.number);
        TextView time1=(TextView)gridView.findViewById(R.id.time);
        // Fixed slices read a year-month-day string, so "yyyy-03-07" shows as "07/03/yyyy", with
        // the month kept as digits. The time keeps only its first five characters, so "14:30:00"
        // shows as "14:30".
        year=date[position].substring(0,4);
        day=date[position].substring(8,10);
        month=date[position].substring(5,7);


        date1.setText(day+"/"+month+"/"+year);
        num.setText(numebr[position]);
        amount1.setText(amount[position]);
        time1.setText(time[position].substring(0,5));

        return gridView;
    }
}
