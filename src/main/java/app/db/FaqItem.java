package app.db;

import co.draviria.kr.api.model.QuizFaqList;

/**
 * A row of the quiz FAQ: type 0 the info row, 1 the FAQ header, 2 one entry (n) that opens and
 * closes (isExpend).
 */
public class FaqItem {
    public static final int VIEW_FAQ = 2;
    public int type, id;
    public boolean isExpend;
    public QuizFaqList.FaqItem n;

    public FaqItem() {
    }

    public FaqItem(int type) {
        this.type = type;
    }

    public FaqItem(int id, boolean isExpend, QuizFaqList.FaqItem n) {
        this.type = VIEW_FAQ;
        this.id = id;
        this.isExpend = isExpend;
        this.n = n;
    }

    public FaqItem copy(FaqItem other) {
        type = other.type;
        id = other.id;
        isExpend = other.isExpend;
        n = other.n;
        return this;
    }

    @Override
    public String toString() {
        return type + "|" + id + "|" + isExpend + "|" + n;
    }
}
