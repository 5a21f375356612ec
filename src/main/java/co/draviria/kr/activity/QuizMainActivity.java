/*
 * Lists quizzes and opens their details. Each onResume first checks whether the launching intent
 * names a quiz via id and slot extras; if so it forwards to QuizDetailActivity and skips loading
 * the list. Otherwise requestQuiz fetches the list and startQuizMain normalizes each quiz's
 * status, sorts, shows it, and writes a per-quiz flag to the shared dbHelper. Taps on rows go
 * through onQuizClicked, which opens the detail with a fixed slot value.
 */
package co.draviria.kr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.DividerDecoration;
import app.adapter.QuizAdapter;
import app.attendance.view.QuizMainBinding;
import app.db.ListItem;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.BindingActivity;

import java.util.ArrayList;
import java.util.Collections;

public class QuizMainActivity extends BindingActivity<QuizMainBinding> {
    private QuizAdapter adapter;

    /**
     * Forwards the tapped item's id with the literal slot "NOL"; the position is used only in the
     * log line.
     */
    private void onQuizClicked(ListItem item, int position) {
        Logger.log("e", tag(), position + ") model : " + item);
        Intent intent = new Intent(this, QuizDetailActivity.class);

        intent.putExtra("id", item.id);
        intent.putExtra("slot", "NOL");
        goActivity(intent);
    }

    private void handleError(ErrorList errorResponse, Throwable error){
        if(errorResponse != null) responseError(errorResponse);
        else Logger.log("e", tag(), "fail: " + error);
    }

    private boolean openDetailFromIntent(){
        boolean openDetail = false;
        try{
            Intent intent = getIntent();
            if(null != intent){
                String id = intent.getStringExtra("id");
                String slot = intent.getStringExtra("slot");
                // Detail is opened only when AppUtil.empty reports the id/slot pair as not empty.
                if(!AppUtil.empty(id, slot)){ //true값을 비어있다고 판단
                    openDetail = true;
                    Logger.log("e", tag(), "id/slot) " + id + " / " + slot);

                    Intent quizDetail = new Intent(this, QuizDetailActivity.class);

                    quizDetail.putExtra("id", id);
                    quizDetail.putExtra("slot", slot);

                    // Clearing the extras means the next onResume, for example when returning from
                    // the detail, loads the list instead of forwarding again.
                    getIntent().removeExtra("id");
                    getIntent().removeExtra("slot");

                    goActivity(quizDetail);
                }
            }
        }catch (Exception e){ e.printStackTrace(); }

        // The returned flag tells onResume whether to skip the list request; any exception above
        // leaves it false.
        Logger.log("e", tag(), "quiz detail move : " + openDetail);
        return openDetail;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.btn_quiz_faq) goActivity(new Intent(this, QuizFaqActivity.class));
        else super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is created in initViews, so this assumes initViews ran before destruction.
        adapter.stopAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refetched each time the screen comes back into
        // view.
        if (!openDetailFromIntent()) requestQuiz();
    }

    public void requestQuiz() {
        // The success response is cast unchecked to ArrayList<ListItem>; a wrong element type
        // surfaces only later, inside startQuizMain.
        loadQuizList((response) -> startQuizMain((ArrayList<ListItem>) response),
                (errorResponse, error) -> handleError((ErrorList) errorResponse, error));
    }

    public void startQuizMain(ArrayList<ListItem> modelList) {
        try {
            for (ListItem item : modelList) {
                if (item.quizs != null) {
                    //종료 타임 초과
                    //참여중이 아닐경우
                    if (item.quizs.status == 4 ||
                            System.currentTimeMillis() / 1000 > item.quizs.end_time ||
                            item.quizs.progress == 0) {
                        // End time is in seconds, hence the division. For example, end_time 1000
                        // at 1,001,000 ms gives 1001 > 1000, so the status becomes 4. A progress
                        // of 0 also forces 4, even before the end time.
                        item.quizs.status = 4;
                    }
                }
            }
            // Sorting happens after the rewrite, so any ListItem ordering that uses status sees
            // the normalized values.
            Collections.sort(modelList);
            adapter.submitList(modelList);
            for (ListItem e : modelList) {
                // Items without quiz data are skipped. The others record "N" when their normalized
                // status is 2 and "Y" otherwise.
                if (null != e.quizs)
                    Applications.dbHelper.setQuizBtnClicked(
                            e.id, "", e.quizs.status == 2 ? "N" : "Y");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String tag() {
        return getClass().toString();
    }

    @Override
    protected String getLogTag() {
        return tag();
    }

    @Override
    protected void initViews() {
        binding.tvTitle.setText(StringIds.quiz_title);
        setOnClickListener(binding.btnBack, binding.btnQuizFaq);

        adapter = new QuizAdapter(this::onQuizClicked);
        binding.rvQuiz.setAdapter(adapter);

        // Full-width grey divider without the insets used on the FAQ screen.
        DividerDecoration decoration = new DividerDecoration(0.5f, Color.parseColor("#cccccc"));
        binding.rvQuiz.addItemDecoration(decoration);
    }

    @Override
    public QuizMainBinding bindingInflater(LayoutInflater layoutInflater) {
        return QuizMainBinding.inflate(layoutInflater);
    }

    @Override
    public String getFileCacheKey() {
        return "quizCache";
    }
}
