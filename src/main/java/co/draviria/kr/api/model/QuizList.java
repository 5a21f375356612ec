/*
 * Models the quiz list response: counts, a group of moving_cash display settings, the list of
 * QuizListItem entries, and the inherited error fields. QuizListItem is a non-static inner class,
 * so it cannot be created without a QuizList instance. toString lists all twelve top-level fields,
 * printing each item through its own toString.
 */
package co.draviria.kr.api.model;

import java.util.ArrayList;

public class QuizList extends ErrorList {

    public String a;
    public int qcnt;
    public int qlcnt;
    public String moving_cash_st_type;
    public String moving_cash_stitle;
    public String moving_cash_t_type;
    public String moving_cash_title;
    /**
     * Both values are ints, so they hold only whole numbers. They default to 0 when never
     * assigned.
     */
    public int moving_cash_start;
    public int moving_cash_incr;
    /**
     * Stays null until assigned, so iterating it before then throws NullPointerException.
     */
    public ArrayList<QuizListItem> quizs;
    public String rbv;
    public String atm_ud;

    @Override
    public String toString() {
        return "QuizList{" +
                "a='" + a + '\'' +
                ", moving_cash_t_type='" + moving_cash_t_type + '\'' +
                ", moving_cash_title='" + moving_cash_title + '\'' +
                ", moving_cash_start=" + moving_cash_start +
                ", moving_cash_incr=" + moving_cash_incr +
                ", moving_cash_st_type='" + moving_cash_st_type + '\'' +
                ", moving_cash_stitle='" + moving_cash_stitle + '\'' +
                ", quizs=" + quizs +
                ", qcnt=" + qcnt +
                ", qlcnt=" + qlcnt +
                ", rbv='" + rbv + '\'' +
                ", atm_ud='" + atm_ud + '\'' +
                '}';
    }

    /**
     * One entry in the list. Times are longs, while cash and progress are ints that default to 0.
     * toString lists all twelve fields in declaration order.
     */
    public class QuizListItem {
        public String id;
        public int action_type;
        public String quiz_title;
        public long start_time;
        public long end_time;
        public int status;
        public String brandImg;
        public int total_cash;
        public int progress;
        public String badge_txt;
        /**
         * Colours are kept as strings and nothing here parses them, so any format check is up to
         * the code that reads them.
         */
        public String badge_bg_color;
        public String badge_txt_color;

        @Override
        public String toString() {
            return "Quizs{" +
                    "id='" + id + '\'' +
                    ", action_type=" + action_type +
                    ", quiz_title='" + quiz_title + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", status=" + status +
                    ", brandImg='" + brandImg + '\'' +
                    ", total_cash=" + total_cash +
                    ", progress=" + progress +
                    ", badge_txt='" + badge_txt + '\'' +
                    ", badge_bg_color='" + badge_bg_color + '\'' +
                    ", badge_txt_color='" + badge_txt_color + '\'' +
                    '}';
        }
    }
}
