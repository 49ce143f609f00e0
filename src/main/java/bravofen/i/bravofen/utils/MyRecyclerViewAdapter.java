/*
 * Feeds a RecyclerView of top-up history rows from two parallel string arrays, with one timestamp
 * and one amount per row. onCreateViewHolder inflates a topuphistory row, and its ViewHolder looks
 * up the three TextViews once. onBindViewHolder then cuts the timestamp at fixed character
 * positions to build a spelled-out date and an HH:mm time. Row taps pass from the ViewHolder,
 * together with the adapter position, to whatever ItemClickListener was registered through
 * setClickListener.
 */
package bravofen.i.bravofen.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bravofen.i.bravofen.R;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * These are parallel arrays indexed by row position. The date array sets the row count, so
     * amount must have at least as many entries.
     */
    String[] date = null;
    String[] amount = null;
Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Scratch fields that every bind overwrites; between calls they hold only the parts of the
     * most recently bound row.
     */
    String year, month, day;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, String[] date, String[] amount) {

        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.date = date;
        this.amount = amount;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.topuphistory, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The positions assume a timestamp shaped like yyyy-MM-dd HH:mm with at least 16
        // characters; a shorter string makes substring throw StringIndexOutOfBoundsException. The
        // separator characters at indexes 4, 7 and 10 are skipped and never checked.
        year = date[position].substring(0, 4);

        Log.d("month", date[position].substring(5, 7) + " ");
        // Characters 5 and 6 are the month number, and "07" selects "July", so a value ending in
        // "-07-09 13:45" shows "09 July" followed by its year, and the time box gets "13:45".
        if (date[position].substring(5, 7).equals("01")) {
            month = "January";
        }
        if (date[position].substring(5, 7).equals("02")) {
            month = "February";
        }
        if (date[position].substring(5, 7).equals("03")) {
            month = "March";
        }
        if (date[position].substring(5, 7).equals("04")) {
            month = "April";
        }
        if (date[position].substring(5, 7).equals("05")) {
            month = "May";
        }
        if (date[position].substring(5, 7).equals("06")) {
            month = "June";
        }
        if (date[position].substring(5, 7).equals("07")) {
            month = "July";
        }
        if (date[position].substring(5, 7).equals("08")) {
            month = "August";
        }
        if (date[position].substring(5, 7).equals("09")) {
            month = "September";
        }
        if (date[position].substring(5, 7).equals("10")) {
            month = "October";
        }
        if (date[position].substring(5, 7).equals("11")) {
            month = "November";
        }
        if (date[position].substring(5, 7).equals("12")) {
            month = "December";
        }
        day = date[position].substring(8, 10);

        holder.balance.setText(amount[position]);
        holder.rdate.setText(day + " " + month + " " + year);
        holder.time.setText(date[position].substring(11, 16));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null date array throws NullPointerException here.
        return date.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView rdate, balance, time;

        ViewHolder(View itemView) {
            super(itemView);
            rdate = itemView.findViewById(R.id.date);
            balance = itemView.findViewById(R.id.amount);
            time = itemView.findViewById(R.id.time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // changing, so a listener should check the position before indexing with it.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Returns the raw timestamp string rather than the formatted text, for example for a
        // position received in onItemClick.
        return date[id];
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
