package app.db;

import co.draviria.kr.api.model.QuizList;

/**
 * A row of the quiz list: the counter row ("counter", with the list's moving-cash settings) or
 * one quiz. Rows sort counter first, then running quizzes before closed ones (status 4), then the
 * newest first.
 */
public class ListItem implements Comparable<ListItem> {
    public String id = "counter";
    public QuizList.QuizListItem quizs;
    public int qcnt, moving_cash_start, moving_cash_incr;
    public String moving_cash_st_type = "", moving_cash_stitle = "", moving_cash_t_type = "", moving_cash_title = "";

    public ListItem() {
    }

    public ListItem(QuizList list) {
        qcnt = list.qcnt;
        moving_cash_start = list.moving_cash_start;
        moving_cash_incr = list.moving_cash_incr;
        moving_cash_st_type = list.moving_cash_st_type;
        moving_cash_stitle = list.moving_cash_stitle;
        moving_cash_t_type = list.moving_cash_t_type;
        moving_cash_title = list.moving_cash_title;
    }

    public ListItem(QuizList.QuizListItem item) {
        id = item.id;
        quizs = item;
    }

    @Override
    public int compareTo(ListItem other) {
        if (quizs == null || other.quizs == null) return (quizs == null ? 0 : 1) - (other.quizs == null ? 0 : 1);
        if ((quizs.status == 4) != (other.quizs.status == 4)) return quizs.status == 4 ? 1 : -1;
        return Long.compare(other.quizs.start_time, quizs.start_time);
    }

    @Override
    public String toString() {
        return id + "|" + quizs + "|" + qcnt + "|" + moving_cash_start + "|" + moving_cash_incr + "|" + moving_cash_st_type
                + "|" + moving_cash_stitle + "|" + moving_cash_t_type + "|" + moving_cash_title;
    }
}
