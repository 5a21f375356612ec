package app.db;

/**
 * A quiz row of the mission and event lists; an empty one ("" id) is the quiz header row.
 */
public class QuizItem {
    public final String id, start_time, end_time, image;
    public final int prty;

    public QuizItem(String id, String start_time, String end_time, String image, int prty) {
        this.id = id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.image = image;
        this.prty = prty;
    }
}
