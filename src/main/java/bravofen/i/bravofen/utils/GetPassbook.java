/*
 * Plain holder for eight string values, each read and written through its own getter and setter
 * with no checks or conversion.
 */
package bravofen.i.bravofen.utils;

public class GetPassbook {

    /**
     * Every field starts null, and each setter stores whatever it is passed, null included. Since
     * every value is a String, any number parsing or arithmetic is left to the code that reads
     * them.
     */
    private String winning;
    private String betting;
    private String recharge;
    /**
     * The accessor names follow the field spellings exactly, as in getJacpotbetting, so callers
     * must use those spellings.
     */
    private String jacpotbetting;
    private String jacpotwinning;
    private String redeem;
    private String balance;
    private String referal;

    public String getReferal() {
        return referal;
    }

    public void setReferal(String referal) {
        this.referal = referal;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWinning() {
        return winning;
    }

    public void setWinning(String winning) {
        this.winning = winning;
    }

    public String getBetting() {
        return betting;
    }

    public void setBetting(String betting) {
        this.betting = betting;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getJacpotbetting() {
        return jacpotbetting;
    }

    public void setJacpotbetting(String jacpotbetting) {
        this.jacpotbetting = jacpotbetting;
    }

    public String getJacpotwinning() {
        return jacpotwinning;
    }

    public void setJacpotwinning(String jacpotwinning) {
        this.jacpotwinning = jacpotwinning;
    }
}
