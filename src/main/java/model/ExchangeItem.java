package model;

/** A pending exchange record: the cash (rc), points (rp) and coins (ucnt) it moves. */
public interface ExchangeItem {
    String getRc();

    String getRp();

    String getUcnt();
}
