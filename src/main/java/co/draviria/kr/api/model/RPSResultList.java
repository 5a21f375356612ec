/*
 * Result fields, mostly ints that default to 0, plus the error fields. The explicit empty
 * constructor keeps a public no-argument constructor.
 */
package co.draviria.kr.api.model;

public class RPSResultList extends ErrorList {

    public String a;

    public int uc;
    public int b;
    public int lg;
    public int ng;
	public String s;
    public int ani_time;
    public int ex_time;
    public String ltitle;
    public int cp;
    public int np;
    public String noti;
    public int notiid;

    public RPSResultList() {

    }
}
