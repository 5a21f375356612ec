/*
 * Shows a quiz FAQ screen: initViews sets up the list and header, then requestQuizFaq fetches the
 * data and its success callback, startQuizFaq, fills the adapter. The adapter is handed this
 * activity, which lets the per-entry button views reach onClick. onClick flips one entry's
 * expanded flag and resubmits the list. The contact fields stored by startQuizFaq feed the inquiry
 * intent, so tapping inquiry before the response arrives passes nulls.
 */
package co.draviria.kr.activity;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.DividerDecoration;
import app.adapter.FaqAdapter;
import app.attendance.view.QuizFaqBinding;
import app.db.FaqItem;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.google.android.material.shape.ShapeAppearanceModel;

import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.api.model.QuizFaqList;
import co.draviria.kr.util.BindingActivity;

import java.util.ArrayList;
import java.util.List;

public class QuizFaqActivity extends BindingActivity<QuizFaqBinding> {
    private FaqAdapter adapter;
    /**
     * Contact title, address and plain-text body taken from the response; they stay null until
     * startQuizFaq runs.
     */
    private String title, text, email;
    /**
     * Numbers FAQ entries as they are built; being a field, it keeps counting across repeated
     * loads rather than restarting at zero.
     */
    private int itemCounter = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.mcv_inquiry) {
            startActivity(AppUtil.Support(email, title, text, getResources().getString(StringIds.question2)));
        } else if (v.getId() == ViewIds.btn_faq) {
            // toggle the tapped entry by submitting a copy with the flipped flag
            try {
                // The button's tag must hold the entry's list index as an Integer. A missing or
                // non-Integer tag, or an index out of range, throws, and the catch below only
                // prints it.
                final int position = (int) v.getTag();
                List<FaqItem> newList = new ArrayList<>(adapter.getCurrentList());
                // Copying leaves the object in the old list unchanged, so the diff sees a changed
                // item. Flipping the shared object in place would make old and new look equal.
                FaqItem temp = new FaqItem().copy(newList.get(position));
                temp.isExpend = !temp.isExpend;
                newList.set(position, temp);
                // After the new list is applied, scroll to the following index so the opened
                // answer is brought into view.
                adapter.submitList(newList, () -> scrollToNextItem(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onClick(v);
        }
    }

    public void requestQuizFaq() {
        // Both callbacks receive untyped responses and cast them; a wrong type would throw
        // ClassCastException here.
        loadQuizFAQ((response) -> startQuizFaq((QuizFaqList) response),
                (errorResponse, error) -> handleError((ErrorList) errorResponse, error));
    }

    public void startQuizFaq(QuizFaqList model) {
        try {
            title = model.cnt_title;
            email = model.cnt_email;
            // The flagged overload of Html.fromHtml exists only from API 24 (N); older devices use
            // the one-argument form. Either way the result is flattened to a plain String,
            // dropping styling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = String.valueOf(Html.fromHtml(model.cnt_text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                text = String.valueOf(Html.fromHtml(model.cnt_text));
            }
            // Two entries built from just an index come first, so the k-th FAQ from the response
            // lands at list index k + 2.
            List<FaqItem> modifiedList = new ArrayList<>();
            modifiedList.add(new FaqItem(0));
            modifiedList.add(new FaqItem(1));
            for (QuizFaqList.FaqItem item : model.n) {
                modifiedList.add(new FaqItem(itemCounter++, false, item));
            }
            adapter.submitList(modifiedList, this::scrollToTop);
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
        binding.tvTitle.setText(getString(StringIds.quiz_info_title));
        setOnClickListener(binding.btnBack);
        adapter = new FaqAdapter(this);

        // Half-pixel grey divider inset 21dp on both sides.
        DividerDecoration decoration = new DividerDecoration(0.5f, Color.parseColor("#bababa"));
        decoration.padding(AppUtil.dpToPx(21), AppUtil.dpToPx(21));

        binding.rvFaq.setAdapter(adapter);
        // With no item animator, toggling an entry redraws it at once instead of cross-fading.
        binding.rvFaq.setItemAnimator(null);
        binding.rvFaq.addItemDecoration(decoration);

        // Only the two top corners are rounded to 25dp; corner family 0 is the rounded one.
        ShapeAppearanceModel faqContainer = ShapeAppearanceModel.builder()
                .setTopLeftCorner(0, AppUtil.dpToPx(25))
                .setTopRightCorner(0, AppUtil.dpToPx(25))
                .build();
        binding.mcvBg.setShapeAppearanceModel(faqContainer);

        setOnClickListener(binding.btnBack, binding.mcvInquiry);

        requestQuizFaq();
    }

    private void scrollToTop() {
        binding.rvFaq.scrollToPosition(0);
    }

    private void scrollToNextItem(int position) {
        binding.rvFaq.scrollToPosition(position + 1);
    }

    private void handleError(ErrorList errorResponse, Throwable error) {
        // A parsed server error takes precedence; only when it is null is the raw throwable
        // logged.
        if (errorResponse != null) responseError(errorResponse);
        else Logger.log("e", tag(), "fail: " + error);
    }

    @Override
    public QuizFaqBinding bindingInflater(LayoutInflater layoutInflater) {
        return QuizFaqBinding.inflate(layoutInflater);
    }

    @Override
    public String getFileCacheKey() {
        return "quizFaqCache";
    }
}
