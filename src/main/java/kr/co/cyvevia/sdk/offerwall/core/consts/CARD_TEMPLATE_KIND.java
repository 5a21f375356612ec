/*
 * Enumerates the card template styles, each pairing a numeric index with a drawable resource id,
 * and turns them into Bitmaps or looks a style up by either number. Both lookups scan the five
 * constants and fall back to CPA_CPSNS_STYLE_01 when nothing matches. The per-category queue
 * getters use private static queues that are refilled with one fixed style right before each poll,
 * so each getter returns the same constant on every call.
 */
package kr.co.cyvevia.sdk.offerwall.core.consts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import res.ButtonColorRes;

import app.common.Common;

import java.util.LinkedList;
import java.util.Queue;

public enum CARD_TEMPLATE_KIND {

    CPA_CPSNS_STYLE_01(2, ButtonColorRes.card_template_cpa_cpsns_01),
    CPC_STYLE_05(12, ButtonColorRes.card_template_cpc_05),
    CPE_STYLE_03(16, ButtonColorRes.card_template_cpe_03),
    CPI_STYLE_02(21, ButtonColorRes.card_template_cpi_02),
    CPS_STYLE_04(29, ButtonColorRes.card_template_cps_04),
    ;


    /**
     * These queues are touched only by their matching getter below and are empty between calls.
     */
    private final static Queue<CARD_TEMPLATE_KIND> cpaCpsnsCardStyleQueue = new LinkedList<>();
    private final static Queue<CARD_TEMPLATE_KIND> cpcCardStyleQueue = new LinkedList<>();
    private final static Queue<CARD_TEMPLATE_KIND> cpeCardStyleQueue = new LinkedList<>();
    private final static Queue<CARD_TEMPLATE_KIND> cpiCardStyleQueue = new LinkedList<>();
    private final static Queue<CARD_TEMPLATE_KIND> cpsCardStyleQueue = new LinkedList<>();

    private final int idx;
    private final int basicCardTemplateResId;


    /**
     * Decodes a new Bitmap from the resource on every call with no caching; any exception,
     * including one from an unset Common.appContext, yields null, so callers must handle null.
     */
    public Bitmap getBasicCardTemplate() {
        try {
            return BitmapFactory.decodeResource(Common.appContext.getResources(), this.basicCardTemplateResId);
        } catch (Exception e) {
            return null;
        }
    }

    public static CARD_TEMPLATE_KIND getCardTemplateKind(int resId) {
        for (CARD_TEMPLATE_KIND style : values()) {
            if (style.getBasicCardTemplateResId() == resId) {
                return style;
            }
        }
        return CPA_CPSNS_STYLE_01;
    }

    /**
     * Example: 16 returns CPE_STYLE_03, while 3 or any other unlisted index returns
     * CPA_CPSNS_STYLE_01.
     */
    public static CARD_TEMPLATE_KIND getCardTemplateKindByIdx(int idx) {
        for (CARD_TEMPLATE_KIND style : values()) {
            if (style.getIdx() == idx) {
                return style;
            }
        }
        return CPA_CPSNS_STYLE_01;
    }

    /**
     * An empty queue gets CPA_CPSNS_STYLE_01 added, then poll removes it, leaving the queue empty
     * again for the next call.
     */
    public static CARD_TEMPLATE_KIND getCpaCpSnsStyleQueue() {
        Queue<CARD_TEMPLATE_KIND> queue = cpaCpsnsCardStyleQueue;
        if (queue.isEmpty()) {
            queue.add(CPA_CPSNS_STYLE_01);
        }
        return queue.poll();
    }

    public static CARD_TEMPLATE_KIND getCpcStyleQueue() {
        Queue<CARD_TEMPLATE_KIND> queue = cpcCardStyleQueue;
        if (queue.isEmpty()) {
            queue.add(CPC_STYLE_05);
        }
        return queue.poll();
    }

    public static CARD_TEMPLATE_KIND getCpeStyleQueue() {
        Queue<CARD_TEMPLATE_KIND> queue = cpeCardStyleQueue;
        if (queue.isEmpty()) {
            queue.add(CPE_STYLE_03);
        }
        return queue.poll();
    }

    public static CARD_TEMPLATE_KIND getCpiStyleQueue() {
        Queue<CARD_TEMPLATE_KIND> queue = cpiCardStyleQueue;
        if (queue.isEmpty()) {
            queue.add(CPI_STYLE_02);
        }
        return queue.poll();
    }

    public static CARD_TEMPLATE_KIND getCpsStyleQueue() {
        Queue<CARD_TEMPLATE_KIND> queue = cpsCardStyleQueue;
        if (queue.isEmpty()) {
            queue.add(CPS_STYLE_04);
        }
        return queue.poll();
    }

    CARD_TEMPLATE_KIND(int idx, int basicTemplateResId) {
        this.idx = idx;
        this.basicCardTemplateResId = basicTemplateResId;
    }

    public int getBasicCardTemplateResId() {
        return basicCardTemplateResId;
    }

    public int getIdx() {
        return idx;
    }
}
