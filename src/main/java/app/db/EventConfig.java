/*
 * Carries one event configuration as typed fields, each with a getter and setter, with no logic
 * and no validation. Flags such as ex_yn and ex_notiyn are Strings, counts are ints and the timing
 * values are longs. Numeric fields read 0 and strings read null until they are set.
 */
package app.db;

public class EventConfig {
    /**
     * Kept as text, so an enabled check means comparing strings, and it is null until set.
     */
    private String ex_yn;	        // 이벤트 여부
    private String ex_notiyn;       // 공지 팝업 사용 여부
    private String ex_title;        // 이벤트명
    private int ex_term;	        // 이벤트 만료 기간
    private int ex_dcnt;	        // 플레이 차수
    private String ex_ti;	        // 상단 text
    private String ex_de;	        // description
    /**
     * Declared long like ex_expire, ex_retime and ex_ntime, so large time values do not overflow
     * as an int would.
     */
    private long ex_msec;	        // 이벤트 팝업 시간
    private int ex_pcnt;	        // 1일 플레이 제한 회수
    private int ex_proc;	        // 프로세스 체크여부
    /**
     * Has no description. Like the other longs, it is 0 until setEx_expire is called.
     */
    private long ex_expire;
    private long ex_retime;	        // 재실행 시간
    private long ex_ntime;	        // 사용자 상호작용 없을시 자리 비운 시간
    /**
     * ex_pp and ex_bp hold parameter text as Strings, and this class does not parse them.
     */
    private String ex_pp;	        // play popup_param
    private String ex_bp;	        // BTN popup_param
    /**
     * ex_cmax and ex_mrange have no description here. Both are plain ints that default to 0.
     */
    private int ex_cmax;
    private int ex_mrange;
    private int ex_bfcnt;		    // boost Factor Count

    /**
     * Getters return the stored value unchanged. Nothing here checks ranges, so zero or negative
     * values reach callers as they were set.
     */
    public int getEx_bfcnt() {
        return ex_bfcnt;
    }

    public String getEx_bp() {
        return ex_bp;
    }

    public int getEx_cmax() {
        return ex_cmax;
    }

    public int getEx_dcnt() {
        return ex_dcnt;
    }

    public String getEx_de() {
        return ex_de;
    }

    public long getEx_expire() {
        return ex_expire;
    }

    public int getEx_mrange() {
        return ex_mrange;
    }

    public long getEx_msec() {
        return ex_msec;
    }

    public String getEx_notiyn() {
        return ex_notiyn;
    }

    public long getEx_ntime() {
        return ex_ntime;
    }

    public int getEx_pcnt() {
        return ex_pcnt;
    }

    public String getEx_pp() {
        return ex_pp;
    }

    public int getEx_proc() {
        return ex_proc;
    }

    public long getEx_retime() {
        return ex_retime;
    }

    public int getEx_term() {
        return ex_term;
    }

    public String getEx_ti() {
        return ex_ti;
    }

    public String getEx_title() {
        return ex_title;
    }

    public String getEx_yn() {
        return ex_yn;
    }

    /**
     * Setters assign directly with no bounds or null checks, so the last call wins.
     */
    public void setEx_bfcnt(int ex_bfcnt) {
        this.ex_bfcnt = ex_bfcnt;
    }

    public void setEx_bp(String ex_bp) {
        this.ex_bp = ex_bp;
    }

    public void setEx_cmax(int ex_cmax) {
        this.ex_cmax = ex_cmax;
    }

    public void setEx_dcnt(int ex_dcnt) {
        this.ex_dcnt = ex_dcnt;
    }

    public void setEx_de(String ex_de) {
        this.ex_de = ex_de;
    }

    public void setEx_expire(long ex_expire) {
        this.ex_expire = ex_expire;
    }

    public void setEx_mrange(int ex_mrange) {
        this.ex_mrange = ex_mrange;
    }

    public void setEx_msec(long ex_msec) {
        this.ex_msec = ex_msec;
    }

    public void setEx_notiyn(String ex_notiyn) {
        this.ex_notiyn = ex_notiyn;
    }

    public void setEx_ntime(long ex_ntime) {
        this.ex_ntime = ex_ntime;
    }

    public void setEx_pcnt(int ex_pcnt) {
        this.ex_pcnt = ex_pcnt;
    }

    public void setEx_pp(String ex_pp) {
        this.ex_pp = ex_pp;
    }

    public void setEx_proc(int ex_proc) {
        this.ex_proc = ex_proc;
    }

    public void setEx_retime(long ex_retime) {
        this.ex_retime = ex_retime;
    }

    public void setEx_term(int ex_term) {
        this.ex_term = ex_term;
    }

    public void setEx_ti(String ex_ti) {
        this.ex_ti = ex_ti;
    }

    public void setEx_title(String ex_title) {
        this.ex_title = ex_title;
    }

    public void setEx_yn(String ex_yn) {
        this.ex_yn = ex_yn;
    }
}
