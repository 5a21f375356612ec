/*
 * Base of every response model. Because it extends Exception, any of them can also be thrown. Its
 * toString omits ncnt.
 */
package co.draviria.kr.api.model;

public class ErrorList extends Exception {
    public String e;
    public String text;
    public int ncnt;
    public String msg;

    @Override
    public String toString() {
        return "QuizErrorList{" +
                "e='" + e + '\'' +
                ", text='" + text + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
