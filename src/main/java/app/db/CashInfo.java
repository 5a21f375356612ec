/*
 * Wraps one cash amount, kept as a String and null until set.
 */
package app.db;

public class CashInfo {
    private String cash;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
