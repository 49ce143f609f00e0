package bravofen.i.bravofen.utils;

/**
 * Holder for one dated history entry. Both fields are Strings, null until set; callers choose what each one holds.
 */
public class GetHistorymonthID {
    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
