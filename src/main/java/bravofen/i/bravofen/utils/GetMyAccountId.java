package bravofen.i.bravofen.utils;

/**
 * Holder for one account record. Every field is a String, null until set, and is never parsed here.
 */
public class GetMyAccountId {
    private String name;
    private String number;
    private String area;
    private String balance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
