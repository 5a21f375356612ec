/*
 * Holds tracking values and serialises them to a JSONObject under the keys rk, p, rt and t.
 */
package app.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 리액션 트래킹을 위한 페이로드
 * <p/>
 * {"rk": "랜덤키값", "rt": "결과발표일시(yyyyMMddhhmmss)", "t"(optional):"호출일자(yyyyMMdd)", "p"(optional):"결과파라미터"}
 */

public class TrackingPayload {
    private String requestKey;
    private String resultTime;
    /**
     * Kept as a String, so getJSONObject puts it under p as JSON text, not as a nested object.
     */
    private String param; //{"c":"차수","rc":result code }
    private String time;       //호출일자(yyyyMMdd)

    /**
     * A null field leaves its key out, which is how the optional t and p are omitted. On
     * JSONException the stack trace is printed and the partly filled object is returned.
     */
    public JSONObject getJSONObject() {
        JSONObject jSonObj = new JSONObject();
        try {
            jSonObj.put("rk", requestKey);
            jSonObj.put("p", param);
            jSonObj.put("rt", resultTime);
            jSonObj.put("t", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSonObj;
    }

    public String getP() {
        return param;
    }

    public String getRk() {
        return requestKey;
    }

    public String getRt() {
        return resultTime;
    }

    public String getT() {
        return time;
    }

    public void setP(String param) {
        this.param = param;

    }

    public void setRk(String rk) {
        this.requestKey = rk;
    }

    public void setRt(String rt) {
        this.resultTime = rt;
    }

    public void setT(String t) {
        this.time = t;
    }
}
