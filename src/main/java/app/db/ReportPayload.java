/*
 * Holds four report strings and turns them into a JSONObject under the short keys rk, c, rd and h.
 * Its getters and setters are named after those keys.
 */
package app.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 리액션 트래킹을 위한 페이로드
 * {"rk": ..., "c": ..., "rd": ..., "h": ...}
 */

public class ReportPayload {
    private String requestKey;
    private String content;
    private String resultData;
    private String hashValue;

    public String getC() {
        return content;
    }

    public String getH() {
        return hashValue;
    }

    /**
     * Builds a new object on each call. org.json drops any key whose value is null, and a
     * JSONException is ignored, so the object comes back with whatever was added before it.
     */
    public JSONObject getJSONObject(){
        JSONObject jSonObj = new JSONObject();
        try {
            jSonObj.put("rk", requestKey);
            jSonObj.put("c", content);
            jSonObj.put("rd", resultData);
            jSonObj.put("h", hashValue);
        }catch (JSONException e){

        }
        return jSonObj;
    }

    public String getRd() {
        return resultData;
    }

    public String getRk() {
        return requestKey;
    }

    public void setC(String c) {
        this.content = c;
    }

    public void setH(String h) {
        this.hashValue = h;
    }

    public void setRd(String rd) {
        this.resultData = rd;
    }

    public void setRk(String rk) {
        this.requestKey = rk;
    }
}
