package bravofen.i.bravofen.utils;

/**
 * Holder for one history row. All four fields are Strings, null until set; callers choose what each one holds.
 */
public class GetJackpotbettingID {
    private String date;
    private String time;
    private String amount;
    private String number;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
