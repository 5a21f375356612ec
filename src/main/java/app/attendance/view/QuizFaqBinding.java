/*
 * Binds the views of the activity_quiz_faq layout to typed public fields: a back button, two
 * material cards, a RecyclerView and two text views. Both inflate overloads create the tree and
 * pass it to bind. bind checks six ids in order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuizFaqBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout btnBack;

  public final MaterialCardView mcvBg;

  public final MaterialCardView mcvInquiry;

  /**
   * Only the reference is held here. No adapter or layout manager is set on it in this binding.
   */
  public final RecyclerView rvFaq;

  public final TextView tvMessage;

  public final TextView tvTitle;

  /**
   * Private; reached only from bind after every argument has been checked for null.
   */
  private QuizFaqBinding(LinearLayout rootView, RelativeLayout btnBack, MaterialCardView mcvBg,
      MaterialCardView mcvInquiry, RecyclerView rvFaq, TextView tvMessage, TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.mcvBg = mcvBg;
    this.mcvInquiry = mcvInquiry;
    this.rvFaq = rvFaq;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuizFaqBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and must be attached by the
    // caller.
    return inflate(inflater, null, false);
  }

  public static QuizFaqBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that inflate returns the layout root. When
    // attachToParent is true, the root is added below to a parent that must not be null.
    View root = inflater.inflate(LayoutRes.activity_quiz_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuizFaqBinding bind(View rootView) {
    int id;
    // Each missing view breaks out of this block with id still holding its value. For example, if
    // rv_faq is absent, btn_back, mcv_bg and mcv_inquiry have been found, id equals
    // ViewIds.rv_faq, and tv_message and tv_title are never looked up.
    missingId: {
      id = ViewIds.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.mcv_bg;
      MaterialCardView mcvBg = ViewBindings.findChildViewById(rootView, id);
      if (mcvBg == null) {
        break missingId;
      }

      id = ViewIds.mcv_inquiry;
      MaterialCardView mcvInquiry = ViewBindings.findChildViewById(rootView, id);
      if (mcvInquiry == null) {
        break missingId;
      }

      id = ViewIds.rv_faq;
      RecyclerView rvFaq = ViewBindings.findChildViewById(rootView, id);
      if (rvFaq == null) {
        break missingId;
      }

      id = ViewIds.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's top view is not a LinearLayout.
      return new QuizFaqBinding((LinearLayout) rootView, btnBack, mcvBg, mcvInquiry, rvFaq,
          tvMessage, tvTitle);
    }
    // Resolves the failing id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
