/*
 * Holds an FAQ response: a list of FaqItem entries in n, contact texts, and the inherited error
 * fields. FaqItem is a static nested class, so it can be built without a QuizFaqList instance.
 */
package co.draviria.kr.api.model;

import java.util.ArrayList;

public class QuizFaqList extends ErrorList {
    public String a;
    /**
     * Printed through ArrayList's own formatting, with each entry shown by FaqItem.toString.
     */
    public ArrayList<FaqItem> n;
    public String cnt_title;
    public String cnt_email;
    public String cnt_text;
    public String rbv;
    public String atm_ud;

    @Override
    public String toString() {
        return "QuizFaqList{" +
                "a='" + a + '\'' +
                ", n=" + n +
                ", cnt_title='" + cnt_title + '\'' +
                ", cnt_email='" + cnt_email + '\'' +
                ", cnt_text='" + cnt_text + '\'' +
                ", rbv='" + rbv + '\'' +
                ", atm_ud='" + atm_ud + '\'' +
                '}';
    }

    public static class FaqItem {

        public String s;
        public String c;

        @Override
        public String toString() {
            return "Faq{" +
                    "s='" + s + '\'' +
                    ", c='" + c + '\'' +
                    '}';
        }
    }

}
