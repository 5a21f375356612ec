package com.at.mediation.base;

import org.json.JSONObject;

/**
 * Base of the banner adapters: reads the block settings of a network's config entry, which the
 * adapters pass on with every load and click.
 */
public class AdParser {
    public String bclk = "";
    public String btime = "";
    public String icnt = "";
    public String ccnt = "";

    protected void parser(JSONObject json) {
        bclk = json.optString("bclk", bclk);
        btime = json.optString("btime", btime);
        icnt = json.optString("icnt", icnt);
        ccnt = json.optString("ccnt", ccnt);
    }
}
