/*
 * Holds one usage report as five Strings and implements ExchangeItem. It exposes the values as a
 * JSONObject under short keys.
 */
package app.db;

import org.json.JSONException;
import org.json.JSONObject;

import model.ExchangeItem;

/**
 * 리액션 리포트를 위한 모델
 * {"rd": "", "ut": "", "ucnt": "", "rc": "", "rp": ""}
 */

public class UsageReport implements ExchangeItem {
    /**
     * Here rd is the report date, while ReportPayload uses rd for result data, so the same key
     * carries different values in the two payloads.
     */
    private String reportDate;   //호출일자(yyyyMMdd)
    private String userTime;    //유저 타임
    /**
     * This count is kept as a String, so it is sent as JSON text rather than as a number.
     */
    private String userCount;   //실행횟수(회차)
    private String reportCode;  //코드
    private String reportParam; //기타 파라미터

    /**
     * Creates a fresh object per call, and null fields are left out. A JSONException is printed,
     * and the object is returned as far as it was filled.
     */
    public JSONObject getJSONObject() {
        JSONObject jSonObj = new JSONObject();
        try {
            jSonObj.put("rd", reportDate);
            jSonObj.put("ut", userTime);
            jSonObj.put("ucnt", userCount);
            jSonObj.put("rc", reportCode);
            jSonObj.put("rp", reportParam);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jSonObj;
    }

    public String getRc() {
        return reportCode;
    }

    public String getRd() {
        return reportDate;
    }

    public String getRp() {
        return reportParam;
    }

    public String getUcnt() {
        return userCount;
    }

    public String getUt() {
        return userTime;
    }

    public void setRc(String reportCode) {
        this.reportCode = reportCode;
    }

    public void setRd(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setRp(String reportParam) {
        this.reportParam = reportParam;
    }

    public void setUcnt(String userCount) {
        this.userCount = userCount;
    }

    public void setUt(String userTime) {
        this.userTime = userTime;
    }
}
