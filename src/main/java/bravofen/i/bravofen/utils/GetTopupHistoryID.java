/*
 * Holds three string values for one record, each with a getter and setter that store and return it
 * unchanged. Every field stays null until it is set.
 */
package bravofen.i.bravofen.utils;

public class GetTopupHistoryID {
    private String rechargeamount;
    private String date;
    private String currentbalance;

    public String getCurrentbalance() {
        return currentbalance;
    }

    public void setCurrentbalance(String currentbalance) {
        this.currentbalance = currentbalance;
    }

    public String getRechargeamount() {
        return rechargeamount;
    }

    public void setRechargeamount(String rechargeamount) {
        this.rechargeamount = rechargeamount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
