/*
 * RPS response fields. With no own toString, printing this object shows only ErrorList's fields.
 */
package co.draviria.kr.api.model;

public class RPSList extends ErrorList {

	public String a;

    public String gtext;
    public int gtype;
    public int wtype;
    public int rps_cnt;
    public String atm_ud;
    public String rstext;
    public String rtext;
}
