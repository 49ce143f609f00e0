/*
 * Shows one row per index, copying the date and balance strings at that position unchanged into
 * two text views of an inflated row.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class HistoryNumberAdapter extends BaseAdapter {

    private Context context;
    String[] date = null;
    String[] balance = null;

    public HistoryNumberAdapter(Context context, String[] date,String[] balance) {
        this.context = context;
        this.date=date;
        this.balance=balance;

    }

    @Override
    public int getCount() {
        // Only date sets the row count, so balance must be at least as long, or getView throws
        // ArrayIndexOutOfBoundsException.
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
        View gridView = inflater.inflate(R.layout.numberhistory,parent,false);

        TextView date1=(TextView)gridView.findViewById(R.id.date);
        TextView balance1=(TextView)gridView.findViewById(R.id.amount);


        date1.setText(date[position]);
        balance1.setText(balance[position]);

        return gridView;
    }
}
