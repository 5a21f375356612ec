package listener;

/** Told when the quiz notice closes: true when the user tapped the image to open the quiz. */
public interface QuizNoticeListener {
    void quizNoticeDismiss(boolean isGoDetail);
}
