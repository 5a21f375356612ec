/*
 * Holds a quiz reward response plus the inherited error fields. reward_cash is a String, so
 * callers must parse it before doing arithmetic and must handle a non-numeric value.
 */
package co.draviria.kr.api.model;

public class QuizRewardList extends ErrorList {
    public String a;
    public String reward_cash;
    public String reward_title;
    public String reward_detail;
    public String rbv;
    public String atm_ud;

    @Override
    public String toString() {
        return "QuizRewardList{" +
                "a='" + a + '\'' +
                ", reward_cash='" + reward_cash + '\'' +
                ", reward_title='" + reward_title + '\'' +
                ", reward_detail='" + reward_detail + '\'' +
                ", rbv='" + rbv + '\'' +
                ", atm_ud='" + atm_ud + '\'' +
                '}';
    }
}
