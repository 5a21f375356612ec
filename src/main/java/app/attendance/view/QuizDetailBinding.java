/*
 * Binds the views of the activity_quiz_detail layout, whose root is a LinearLayout, to nineteen
 * typed public fields. Among them are material cards, image and text views, and a
 * YouTubePlayerView. A caller gets a binding from either inflate overload, which inflates the
 * layout and hands the root to bind, or by calling bind on a tree it already has. bind resolves
 * each id in a fixed order and stops at the first one not found, throwing a NullPointerException
 * that names it. A partly filled binding is never returned.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuizDetailBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView arrow;

  public final MaterialCardView arrowMsg;

  public final MaterialCardView btnAnswers;

  public final RelativeLayout btnBack;

  public final MaterialCardView btnKakao;

  public final MaterialCardView btnMail;

  /**
   * Declared only as View, so callers get the View API for it and must cast to reach anything more
   * specific.
   */
  public final View btnNoti;

  public final MaterialCardView btnQuizGuide;

  public final MaterialCardView btnShare;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view under iv_btn must be of that
   * class or a subclass, or bind fails with a ClassCastException.
   */
  public final AppCompatImageView ivBtn;

  public final ImageView ivNoti;

  public final ImageView ivQuiz;

  public final TextView tvAlarm;

  public final TextView tvAnswers;

  public final TextView tvBtn;

  public final TextView tvGuideOffer;

  public final TextView tvPrizeTxt;

  public final TextView tvQuiz;

  public final YouTubePlayerView video;

  /**
   * Private, and called only from bind once all nineteen lookups have returned non-null views.
   */
  private QuizDetailBinding(LinearLayout rootView, ImageView arrow, MaterialCardView arrowMsg,
      MaterialCardView btnAnswers, RelativeLayout btnBack, MaterialCardView btnKakao,
      MaterialCardView btnMail, View btnNoti, MaterialCardView btnQuizGuide,
      MaterialCardView btnShare, AppCompatImageView ivBtn, ImageView ivNoti, ImageView ivQuiz,
      TextView tvAlarm, TextView tvAnswers, TextView tvBtn, TextView tvGuideOffer,
      TextView tvPrizeTxt, TextView tvQuiz, YouTubePlayerView video) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrowMsg = arrowMsg;
    this.btnAnswers = btnAnswers;
    this.btnBack = btnBack;
    this.btnKakao = btnKakao;
    this.btnMail = btnMail;
    this.btnNoti = btnNoti;
    this.btnQuizGuide = btnQuizGuide;
    this.btnShare = btnShare;
    this.ivBtn = ivBtn;
    this.ivNoti = ivNoti;
    this.ivQuiz = ivQuiz;
    this.tvAlarm = tvAlarm;
    this.tvAnswers = tvAnswers;
    this.tvBtn = tvBtn;
    this.tvGuideOffer = tvGuideOffer;
    this.tvPrizeTxt = tvPrizeTxt;
    this.tvQuiz = tvQuiz;
    this.video = video;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuizDetailBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached. The
    // caller must add it, for example by passing getRoot to the screen's content.
    return inflate(inflater, null, false);
  }

  public static QuizDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout inflated here is activity_quiz_detail. attachToRoot stays false so that inflate
    // returns the layout root and not the parent.
    View root = inflater.inflate(LayoutRes.activity_quiz_detail, parent, false);
    // Attaching is done by hand after inflating. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuizDetailBinding bind(View rootView) {
    // Set before each lookup, so when a lookup fails it already holds the id to report.
    int id;
    // Any failed lookup breaks to the error path after this block. For example, if btn_share is
    // absent, the eight lookups from arrow through btn_quiz_guide succeed, id is left at
    // ViewIds.btn_share, and the ten lookups after it are skipped.
    missingId: {
      id = ViewIds.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = ViewIds.arrow_msg;
      MaterialCardView arrowMsg = ViewBindings.findChildViewById(rootView, id);
      if (arrowMsg == null) {
        break missingId;
      }

      id = ViewIds.btn_answers;
      MaterialCardView btnAnswers = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswers == null) {
        break missingId;
      }

      id = ViewIds.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btn_kakao;
      MaterialCardView btnKakao = ViewBindings.findChildViewById(rootView, id);
      if (btnKakao == null) {
        break missingId;
      }

      id = ViewIds.btn_mail;
      MaterialCardView btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = ViewIds.btn_noti;
      // Although declared only as View, this view is still required. A layout without btn_noti
      // makes bind throw like any other missing id.
      View btnNoti = ViewBindings.findChildViewById(rootView, id);
      if (btnNoti == null) {
        break missingId;
      }

      id = ViewIds.btn_quiz_guide;
      MaterialCardView btnQuizGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnQuizGuide == null) {
        break missingId;
      }

      id = ViewIds.btn_share;
      MaterialCardView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = ViewIds.iv_btn;
      // Each result is cast to the variable's declared type. A view of another class under iv_btn
      // throws a ClassCastException here instead of the missing-view error.
      AppCompatImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      id = ViewIds.iv_noti;
      ImageView ivNoti = ViewBindings.findChildViewById(rootView, id);
      if (ivNoti == null) {
        break missingId;
      }

      id = ViewIds.iv_quiz;
      ImageView ivQuiz = ViewBindings.findChildViewById(rootView, id);
      if (ivQuiz == null) {
        break missingId;
      }

      id = ViewIds.tv_alarm;
      TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = ViewIds.tv_answers;
      TextView tvAnswers = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswers == null) {
        break missingId;
      }

      id = ViewIds.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = ViewIds.tv_guide_offer;
      TextView tvGuideOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideOffer == null) {
        break missingId;
      }

      id = ViewIds.tv_prize_txt;
      TextView tvPrizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeTxt == null) {
        break missingId;
      }

      id = ViewIds.tv_quiz;
      TextView tvQuiz = ViewBindings.findChildViewById(rootView, id);
      if (tvQuiz == null) {
        break missingId;
      }

      id = ViewIds.video;
      // The last lookup. Passing it means every id was found, so the binding below is built with
      // no null field.
      YouTubePlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the inflated top view is not a LinearLayout.
      return new QuizDetailBinding((LinearLayout) rootView, arrow, arrowMsg, btnAnswers, btnBack,
          btnKakao, btnMail, btnNoti, btnQuizGuide, btnShare, ivBtn, ivNoti, ivQuiz, tvAlarm,
          tvAnswers, tvBtn, tvGuideOffer, tvPrizeTxt, tvQuiz, video);
    }
    // Converts the id left by the break into its resource name, so the exception message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
