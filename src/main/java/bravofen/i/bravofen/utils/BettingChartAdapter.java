/*
 * Supplies rows for an Android list or grid, one per entry of the time array. Each row shows that
 * time beside the values at the same index in five string lists. The constructor keeps the array
 * and list references as given, getCount sizes the adapter from the array alone, and getView fills
 * a newly inflated row by position.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import bravofen.i.bravofen.R;

public class BettingChartAdapter extends BaseAdapter {

    private Context context;
    String[] time = null;
    /**
     * These empty lists are only starting values, because the constructor replaces all five with
     * the caller's lists.
     */
    ArrayList<String> num1 = new ArrayList<String>();
    ArrayList<String> num2 = new ArrayList<String>();
    ArrayList<String> num3 = new ArrayList<String>();
    ArrayList<String> num4 = new ArrayList<String>();
    ArrayList<String> num5 = new ArrayList<String>();


    public BettingChartAdapter(Context context, String[] time,ArrayList<String> num1, ArrayList<String> num2, ArrayList<String> num3
    ,ArrayList<String> num4, ArrayList<String> num5) {
        this.context = context;
        this.time=time;
        this.num1=num1;
        this.num2=num2;
        this.num3=num3;
        this.num4=num4;
        this.num5=num5;

    }

    @Override
    public int getCount() {
        // Only time sets the row count, so each of the five lists needs at least time.length
        // entries, or get(position) throws IndexOutOfBoundsException.
        return time.length;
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
        View gridView = inflater.inflate(R.layout.bettinghistorychart,parent,false);

        // The local TextView named time hides the field of the same name, which is why the array
        // is read below as this.time.
        TextView time=(TextView)gridView.findViewById(R.id.time);
        TextView date1=(TextView)gridView.findViewById(R.id.date1);
        TextView date2=(TextView)gridView.findViewById(R.id.date2);
        TextView date3=(TextView)gridView.findViewById(R.id.date3);
        TextView date4=(TextView)gridView.findViewById(R.id.date4);
        TextView date5=(TextView)gridView.findViewById(R.id.date5);


        time.setText(this.time[position]);
        date1.setText(this.num1.get(position));
        date2.setText(this.num2.get(position));
        date3.setText(this.num3.get(position));
        date4.setText(this.num4.get(position));
        date5.setText(this.num5.get(position));


        return gridView;
    }
}
