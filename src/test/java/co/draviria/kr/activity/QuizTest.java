package co.draviria.kr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import appserver.AppServer;
import co.draviria.kr.util.Applications;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        ScreenTestBase.openOwnDatabase();
        AppServer.start();
        Applications.preference.put("userId", "10001");
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuizListShowsTheCounterAndTheServersQuizzes() throws Exception {
        QuizMainActivity activity = Robolectric.buildActivity(QuizMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rv_quiz);

        await(() -> list.getChildCount() >= 2);

        assertEquals("Cash paid for quizzes today", text(list.getChildAt(0), ViewIds.tv_title));
        View quiz = list.getChildAt(1);
        assertEquals("Brand quiz", text(quiz, ViewIds.tv_title));
        assertEquals("20", text(quiz, ViewIds.tv_cash));
        assertTrue(text(quiz, ViewIds.tv_percent).endsWith("%"));

        // a tap opens the quiz's detail with the list's slot
        quiz.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q1", next.getStringExtra("id"));
        assertEquals("NOL", next.getStringExtra("slot"));
    }

    @Test
    public void aQuizsRightAnswerPaysItsRewardOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizDetailActivity.class).putExtra("id", "q1").putExtra("slot", "NOL");
        QuizDetailActivity activity = Robolectric.buildActivity(QuizDetailActivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_quiz).length() > 0);
        assertEquals("Which colour is the sample logo?", text(activity.getWindow().getDecorView(), ViewIds.tv_quiz));

        // first the answer button sends the user to the quiz's page, then it asks for the answer
        View answers = activity.findViewById(ViewIds.btn_answers);
        assertEquals("Visit the page first", text(answers, ViewIds.tv_answers));
        answers.performClick();
        assertEquals("http://quiz.example/q1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("Enter the answer", text(answers, ViewIds.tv_answers));
        answers.performClick();
        Dialog answerDialog = ShadowDialog.getLatestDialog();
        assertTrue(answerDialog.isShowing());

        // a wrong answer stays in the dialog with its error
        ((EditText) answerDialog.findViewById(ViewIds.et_dialog)).setText("red");
        answerDialog.findViewById(ViewIds.btn_dialog_answers).performClick();
        assertTrue(answerDialog.isShowing());

        ((EditText) answerDialog.findViewById(ViewIds.et_dialog)).setText("blue");
        answerDialog.findViewById(ViewIds.btn_dialog_answers).performClick();
        await(() -> ShadowDialog.getLatestDialog() != answerDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("Brand quiz", text(result.getWindow().getDecorView(), ViewIds.tv_title));
        assertTrue(text(result.getWindow().getDecorView(), ViewIds.tv_cash).startsWith("20"));
        assertEquals("Answered", text(answers, ViewIds.tv_answers));

        // the server keeps it answered: the quiz opens again as answered
        QuizDetailActivity again = Robolectric.buildActivity(QuizDetailActivity.class, intent).setup().get();
        await(() -> text(again.getWindow().getDecorView(), ViewIds.tv_answers).length() > 0);
        assertEquals("Answered", text(again.getWindow().getDecorView(), ViewIds.tv_answers));
    }

    @Test
    public void theQuizFaqListsTheServersQuestionsAndOpensOne() throws Exception {
        QuizFaqActivity activity = Robolectric.buildActivity(QuizFaqActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.rv_faq);

        // two fixed rows (the info and the header), then the server's two questions
        await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() >= 3);
        View first = list.getChildAt(2);
        assertEquals("How do I earn cash?", text(first, ViewIds.tv_faq_title));
        first.findViewById(ViewIds.btn_faq).performClick();
        // the list scrolls on to the next row, so the row is looked up by its position
        await(() -> list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.tv_faq_answers).getVisibility() == View.VISIBLE);
        assertEquals("Play events, missions and quizzes.", text(list.findViewHolderForAdapterPosition(2).itemView, ViewIds.tv_faq_answers));
    }

    @Test
    public void aQuizIsSharedThroughKakaosWebSharerAndItsTextCopied() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizDetailActivity.class).putExtra("id", "q1").putExtra("slot", "NOL");
        QuizDetailActivity activity = Robolectric.buildActivity(QuizDetailActivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_quiz).length() > 0);

        // without Kakao Talk installed the share goes to Kakao's web sharer (a stand-in), and the text is copied too
        activity.findViewById(ViewIds.btn_kakao).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("sharer.kakao.com", shared.getData().getHost());
        assertEquals(activity.getString(app.resources2.StringIds.quiz_share_title), shared.getData().getQueryParameter("title"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(shared.getData().getQueryParameter("link")));
    }

    @Test
    public void theAlarmButtonTurnsTheQuizAlarmOnAndOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizDetailActivity.class).putExtra("id", "q1").putExtra("slot", "NOL");
        QuizDetailActivity activity = Robolectric.buildActivity(QuizDetailActivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), ViewIds.tv_quiz).length() > 0);

        boolean was = Applications.preference.getValue("quiz_alarm_on", false);
        activity.findViewById(ViewIds.btn_noti).performClick();
        assertEquals(!was, Applications.preference.getValue("quiz_alarm_on", was));
        activity.findViewById(ViewIds.btn_noti).performClick();
        assertEquals(was, Applications.preference.getValue("quiz_alarm_on", !was));
    }
}
