package app.db;

/**
 * Action Input Object.
 * type : 이벤트 발생 타입
 * tkey : 측정키값
 * action : 요청 명령 (SELECT, UPDATE, INSERT, DELETE)
 * param : 페이로드
 */

public class ActionParam {
    private String type;        //이벤트 발생 타입(Jackpot, Bubble,Reward)
    /**
     * JSON carried as plain text; nothing here parses or validates it.
     */
    private String param;       //요청 명령 param by Json object
    /**
     * Free text; nothing restricts it to the four listed commands.
     */
    private String action;      // SELECT, UPDATE, INSERT, DELETE
    private String tkey;        //측정값

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }

    public String getTkey() {
        return tkey;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setTkey(String tkey) {
        this.tkey = tkey;
    }

    public void setType(String type) {
        this.type = type;
    }
}
