package app.db;

/** An amount that can be sent, with its label. */
public class CashItem {
    private int cash;
    private String title;

    public int getCash() { return cash; }
    public void setCash(int cash) { this.cash = cash; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
