/*
 * Binds the views of the activity_quiz_main layout, a RelativeLayout, an ImageView, a RecyclerView
 * and a TextView, to typed public fields. Either inflate overload ends in bind. bind resolves four
 * ids in order and throws a NullPointerException naming the first one that is missing.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuizMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout btnBack;

  public final ImageView btnQuizFaq;

  public final RecyclerView rvQuiz;

  public final TextView tvTitle;

  private QuizMainBinding(LinearLayout rootView, RelativeLayout btnBack, ImageView btnQuizFaq,
      RecyclerView rvQuiz, TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnQuizFaq = btnQuizFaq;
    this.rvQuiz = rvQuiz;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuizMainBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root is left detached and without container layout params. The
    // caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  public static QuizMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. A null parent together
    // with attachToParent true throws at addView.
    View root = inflater.inflate(LayoutRes.activity_quiz_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuizMainBinding bind(View rootView) {
    int id;
    // A failed lookup breaks here with id unchanged. For example, if rv_quiz is absent, btn_back
    // and btn_quiz_faq have been found, id equals ViewIds.rv_quiz, and tv_title is skipped.
    missingId: {
      id = ViewIds.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btn_quiz_faq;
      ImageView btnQuizFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizFaq == null) {
        break missingId;
      }

      id = ViewIds.rv_quiz;
      RecyclerView rvQuiz = ViewBindings.findChildViewById(rootView, id);
      if (rvQuiz == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws a ClassCastException if the
      // layout root is not a LinearLayout.
      return new QuizMainBinding((LinearLayout) rootView, btnBack, btnQuizFaq, rvQuiz, tvTitle);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
