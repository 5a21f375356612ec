/*
 * Wraps one inflated layout, identified by LayoutRes.activity_e_rps, and exposes each of its
 * required child views as a typed public final field, so callers avoid repeated findViewById
 * calls. Both inflate overloads build the view tree and hand it to bind. bind looks up each child
 * ID in a fixed order, fails on the first one that is absent, and only then calls the private
 * constructor that stores every reference. The binding holds no state beyond these references,
 * which never change after construction, and getRoot returns the top-level ConstraintLayout that a
 * caller places in a window or parent.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.view.BlockView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the ViewBinding contract, whose single requirement here is getRoot; every other view
 * is reached through the fields below, each referring to a descendant of the root inflated from
 * the same layout.
 */
public final class ActivityERpsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact view passed to bind, which
   * casts it to ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned exactly once in the constructor and is non-null, because
   * bind refuses to construct the object while any lookup returns null.
   */
  @NonNull
  public final ConstraintLayout abLayer;

  @NonNull
  public final RelativeLayout adLayer;

  @NonNull
  public final RelativeLayout adLayer300250;

  /**
   * Declared as plain View, so the lookup for this ID accepts any view class in the layout; only
   * the more specific field types restrict which widget the layout may use.
   */
  @NonNull
  public final View blank;

  @NonNull
  public final View blank2;

  @NonNull
  public final View blank3;

  @NonNull
  public final View blank4;

  /**
   * Typed as BlockView, so the view with ID block_ad_layer must be an instance of that class or a
   * subclass; otherwise the typed lookup in bind fails with ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final BlockView blockAdLayer;

  @NonNull
  public final BlockView blockAdLayer300250;

  @NonNull
  public final RelativeLayout btnBack;

  /**
   * Held as TextView, so any TextView subclass with ID btn_confirm, such as a Button, satisfies
   * the binding; code that needs subclass methods must cast it.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView btnConfirmX;

  @NonNull
  public final ImageView btnPaper;

  @NonNull
  public final MaterialCardView btnResult;

  @NonNull
  public final ImageView btnRock;

  @NonNull
  public final ImageView btnScissors;

  @NonNull
  public final View cvLose;

  /**
   * Guidelines are ConstraintLayout positioning helpers that take part in constraint solving but
   * draw nothing; binding them lets code move them at runtime, for example by changing their
   * percent or offset, rather than showing content.
   */
  @NonNull
  public final Guideline glDraw;

  @NonNull
  public final Guideline glLose;

  @NonNull
  public final Guideline glWin;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCash;

  @NonNull
  public final ImageView ivLose;
  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ImageView ivResultMe;

  @NonNull
  public final ImageView ivResultMePaper;

  @NonNull
  public final ImageView ivResultMeRock;

  @NonNull
  public final ImageView ivResultMeScissors;

  @NonNull
  public final ImageView ivResultTitle;

  @NonNull
  public final ImageView ivResultTitle1;

  @NonNull
  public final ImageView ivResultYou;

  @NonNull
  public final ImageView ivRps;

  @NonNull
  public final ImageView ivRpsAni;

  @NonNull
  public final ImageView ivVs1;

  @NonNull
  public final View layerBlock;

  @NonNull
  public final MaterialCardView layerCnt;

  @NonNull
  public final ConstraintLayout layerDraw;

  @NonNull
  public final ConstraintLayout layerLose;

  @NonNull
  public final RelativeLayout layerPopup;

  @NonNull
  public final LinearLayout layerResultBg;

  @NonNull
  public final RelativeLayout layerResultBgLeft;

  @NonNull
  public final RelativeLayout layerResultBgRight;

  @NonNull
  public final MaterialCardView layerReward;

  @NonNull
  public final LinearLayout layerTitle;

  @NonNull
  public final ConstraintLayout layerWin;

  @NonNull
  public final Guideline line;

  @NonNull
  public final Guideline line2;

  @NonNull
  public final View lineBtns;

  /**
   * The binding only locates this list; it has no adapter or layout manager until other code sets
   * them, and until then it lays out no items.
   */
  @NonNull
  public final RecyclerView rvDrawCnt;

  @NonNull
  public final RecyclerView rvLoseCnt;

  @NonNull
  public final RecyclerView rvWinCnt;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvCnt;

  @NonNull
  public final TextView tvDrawCnt;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLoseCnt;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView tvNoAd;

  @NonNull
  public final TextView tvPrizeMsg;

  @NonNull
  public final TextView tvPrizeSmsg;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWinCnt;

  @NonNull
  public final TextView tvYou;

  /**
   * Private so the only way to obtain an instance is through bind, which guarantees every argument
   * was found. Many neighbouring parameters share a type, so swapping two in the call from bind
   * would still compile and silently cross-wire fields; keep the order identical to the field
   * list.
   */
  private ActivityERpsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout abLayer, @NonNull RelativeLayout adLayer,
      @NonNull RelativeLayout adLayer300250, @NonNull View blank, @NonNull View blank2,
      @NonNull View blank3, @NonNull View blank4, @NonNull BlockView blockAdLayer,
      @NonNull BlockView blockAdLayer300250, @NonNull RelativeLayout btnBack,
      @NonNull TextView btnConfirm, @NonNull ImageView btnConfirmX, @NonNull ImageView btnPaper,
      @NonNull MaterialCardView btnResult, @NonNull ImageView btnRock,
      @NonNull ImageView btnScissors, @NonNull View cvLose, @NonNull Guideline glDraw,
      @NonNull Guideline glLose, @NonNull Guideline glWin, @NonNull ImageView ivBg,
      @NonNull ImageView ivCash, @NonNull ImageView ivLose, @NonNull ImageView ivPoint, @NonNull ImageView ivResultMe,
      @NonNull ImageView ivResultMePaper, @NonNull ImageView ivResultMeRock,
      @NonNull ImageView ivResultMeScissors, @NonNull ImageView ivResultTitle,
      @NonNull ImageView ivResultTitle1, @NonNull ImageView ivResultYou, @NonNull ImageView ivRps,
      @NonNull ImageView ivRpsAni, @NonNull ImageView ivVs1, @NonNull View layerBlock,
      @NonNull MaterialCardView layerCnt, @NonNull ConstraintLayout layerDraw,
      @NonNull ConstraintLayout layerLose, @NonNull RelativeLayout layerPopup,
      @NonNull LinearLayout layerResultBg, @NonNull RelativeLayout layerResultBgLeft,
      @NonNull RelativeLayout layerResultBgRight, @NonNull MaterialCardView layerReward,
      @NonNull LinearLayout layerTitle, @NonNull ConstraintLayout layerWin, @NonNull Guideline line,
      @NonNull Guideline line2, @NonNull View lineBtns, @NonNull RecyclerView rvDrawCnt,
      @NonNull RecyclerView rvLoseCnt, @NonNull RecyclerView rvWinCnt,
      @NonNull RelativeLayout titleBar, @NonNull TextView tvCnt, @NonNull TextView tvDrawCnt,
      @NonNull TextView tvInfo, @NonNull TextView tvLoseCnt, @NonNull TextView tvMe,
      @NonNull TextView tvNoAd, @NonNull TextView tvPrizeMsg, @NonNull TextView tvPrizeSmsg,
      @NonNull TextView tvResult, @NonNull TextView tvReward, @NonNull TextView tvTitle,
      @NonNull TextView tvWinCnt, @NonNull TextView tvYou) {
    // Plain assignments with no checks; validation has already happened in bind before this
    // constructor can run.
    this.rootView = rootView;
    this.abLayer = abLayer;
    this.adLayer = adLayer;
    this.adLayer300250 = adLayer300250;
    this.blank = blank;
    this.blank2 = blank2;
    this.blank3 = blank3;
    this.blank4 = blank4;
    this.blockAdLayer = blockAdLayer;
    this.blockAdLayer300250 = blockAdLayer300250;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnConfirmX = btnConfirmX;
    this.btnPaper = btnPaper;
    this.btnResult = btnResult;
    this.btnRock = btnRock;
    this.btnScissors = btnScissors;
    this.cvLose = cvLose;
    this.glDraw = glDraw;
    this.glLose = glLose;
    this.glWin = glWin;
    this.ivBg = ivBg;
    this.ivCash = ivCash;
    this.ivLose = ivLose;
    this.ivPoint = ivPoint;
    this.ivResultMe = ivResultMe;
    this.ivResultMePaper = ivResultMePaper;
    this.ivResultMeRock = ivResultMeRock;
    this.ivResultMeScissors = ivResultMeScissors;
    this.ivResultTitle = ivResultTitle;
    this.ivResultTitle1 = ivResultTitle1;
    this.ivResultYou = ivResultYou;
    this.ivRps = ivRps;
    this.ivRpsAni = ivRpsAni;
    this.ivVs1 = ivVs1;
    this.layerBlock = layerBlock;
    this.layerCnt = layerCnt;
    this.layerDraw = layerDraw;
    this.layerLose = layerLose;
    this.layerPopup = layerPopup;
    this.layerResultBg = layerResultBg;
    this.layerResultBgLeft = layerResultBgLeft;
    this.layerResultBgRight = layerResultBgRight;
    this.layerReward = layerReward;
    this.layerTitle = layerTitle;
    this.layerWin = layerWin;
    this.line = line;
    this.line2 = line2;
    this.lineBtns = lineBtns;
    this.rvDrawCnt = rvDrawCnt;
    this.rvLoseCnt = rvLoseCnt;
    this.rvWinCnt = rvWinCnt;
    this.titleBar = titleBar;
    this.tvCnt = tvCnt;
    this.tvDrawCnt = tvDrawCnt;
    this.tvInfo = tvInfo;
    this.tvLoseCnt = tvLoseCnt;
    this.tvMe = tvMe;
    this.tvNoAd = tvNoAd;
    this.tvPrizeMsg = tvPrizeMsg;
    this.tvPrizeSmsg = tvPrizeSmsg;
    this.tvResult = tvResult;
    this.tvReward = tvReward;
    this.tvTitle = tvTitle;
    this.tvWinCnt = tvWinCnt;
    this.tvYou = tvYou;
  }

  /**
   * Returns the same root instance on every call; on the inflate path this is the newly inflated
   * layout root, never the parent group passed to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no parent-generated layout
   * params and stays detached until the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityERpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, parent.addView throws NullPointerException after inflation has already run.
   */
  @NonNull
  public static ActivityERpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested: with true,
    // LayoutInflater returns the parent instead of the inflated view, and bind needs the layout's
    // own root. Passing parent still lets the inflater generate layout params for the root element
    // from it.
    View root = inflater.inflate(LayoutRes.activity_e_rps, parent, false);
    if (attachToParent) {
      // Attaches manually using the layout params produced during inflation, giving the same end
      // result as attachToRoot true while root keeps pointing at the inflated view.
      parent.addView(root);
    }
    // Validation runs after attaching, so if a required view is missing, the exception is thrown
    // with root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree built from this layout, or of one with the same IDs and
   * view classes. Outcomes: a binding when all required IDs resolve to views of the declared
   * types, or NullPointerException naming the first ID that resolves to nothing.
   * ClassCastException follows when an ID resolves to a view of another class, or when rootView
   * itself is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityERpsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Labelled block used as a forward jump: every failed lookup breaks out of it and skips the
    // return, so control reaches the code after the block only when something is missing.
    missingId: {
      // id is overwritten before every lookup so that, after a break, it still holds the ID that
      // failed. Example: if ab_layer is found but ad_layer is not, id equals ViewIds.ad_layer when
      // the block exits, and the message names that resource.
      id = ViewIds.ab_layer;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. Its generic return type is inferred from the variable, so the declared type on the
      // left decides the cast.
      ConstraintLayout abLayer = ViewBindings.findChildViewById(rootView, id);
      if (abLayer == null) {
        break missingId;
      }

      id = ViewIds.ad_layer;
      RelativeLayout adLayer = ViewBindings.findChildViewById(rootView, id);
      if (adLayer == null) {
        break missingId;
      }

      id = ViewIds.ad_layer_300_250;
      RelativeLayout adLayer300250 = ViewBindings.findChildViewById(rootView, id);
      if (adLayer300250 == null) {
        break missingId;
      }

      id = ViewIds.blank;
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = ViewIds.blank2;
      View blank2 = ViewBindings.findChildViewById(rootView, id);
      if (blank2 == null) {
        break missingId;
      }

      id = ViewIds.blank3;
      View blank3 = ViewBindings.findChildViewById(rootView, id);
      if (blank3 == null) {
        break missingId;
      }

      id = ViewIds.blank4;
      View blank4 = ViewBindings.findChildViewById(rootView, id);
      if (blank4 == null) {
        break missingId;
      }

      id = ViewIds.block_ad_layer;
      BlockView blockAdLayer = ViewBindings.findChildViewById(rootView, id);
      if (blockAdLayer == null) {
        break missingId;
      }

      id = ViewIds.block_ad_layer_300_250;
      BlockView blockAdLayer300250 = ViewBindings.findChildViewById(rootView, id);
      if (blockAdLayer300250 == null) {
        break missingId;
      }

      id = ViewIds.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewIds.btn_confirm_x;
      ImageView btnConfirmX = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmX == null) {
        break missingId;
      }

      id = ViewIds.btn_paper;
      ImageView btnPaper = ViewBindings.findChildViewById(rootView, id);
      if (btnPaper == null) {
        break missingId;
      }

      id = ViewIds.btn_result;
      MaterialCardView btnResult = ViewBindings.findChildViewById(rootView, id);
      if (btnResult == null) {
        break missingId;
      }

      id = ViewIds.btn_rock;
      ImageView btnRock = ViewBindings.findChildViewById(rootView, id);
      if (btnRock == null) {
        break missingId;
      }

      id = ViewIds.btn_scissors;
      ImageView btnScissors = ViewBindings.findChildViewById(rootView, id);
      if (btnScissors == null) {
        break missingId;
      }

      id = ViewIds.cv_lose;
      View cvLose = ViewBindings.findChildViewById(rootView, id);
      if (cvLose == null) {
        break missingId;
      }

      // A Guideline is still a View with an ID, so the three guideline lookups find it, and report
      // it missing, exactly as they would a visible widget.
      id = ViewIds.gl_draw;
      Guideline glDraw = ViewBindings.findChildViewById(rootView, id);
      if (glDraw == null) {
        break missingId;
      }

      id = ViewIds.gl_lose;
      Guideline glLose = ViewBindings.findChildViewById(rootView, id);
      if (glLose == null) {
        break missingId;
      }

      id = ViewIds.gl_win;
      Guideline glWin = ViewBindings.findChildViewById(rootView, id);
      if (glWin == null) {
        break missingId;
      }

      id = ViewIds.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = ViewIds.iv_cash;
      ImageView ivCash = ViewBindings.findChildViewById(rootView, id);
      if (ivCash == null) {
        break missingId;
      }

      id = ViewIds.iv_lose;
      ImageView ivLose = ViewBindings.findChildViewById(rootView, id);
      if (ivLose == null) {
        break missingId;
      }

      id = ViewIds.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = ViewIds.iv_result_me;
      ImageView ivResultMe = ViewBindings.findChildViewById(rootView, id);
      if (ivResultMe == null) {
        break missingId;
      }

      id = ViewIds.iv_result_me_paper;
      ImageView ivResultMePaper = ViewBindings.findChildViewById(rootView, id);
      if (ivResultMePaper == null) {
        break missingId;
      }

      id = ViewIds.iv_result_me_rock;
      ImageView ivResultMeRock = ViewBindings.findChildViewById(rootView, id);
      if (ivResultMeRock == null) {
        break missingId;
      }

      id = ViewIds.iv_result_me_scissors;
      ImageView ivResultMeScissors = ViewBindings.findChildViewById(rootView, id);
      if (ivResultMeScissors == null) {
        break missingId;
      }

      id = ViewIds.iv_result_title;
      ImageView ivResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivResultTitle == null) {
        break missingId;
      }

      id = ViewIds.iv_result_title1;
      ImageView ivResultTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (ivResultTitle1 == null) {
        break missingId;
      }

      id = ViewIds.iv_result_you;
      ImageView ivResultYou = ViewBindings.findChildViewById(rootView, id);
      if (ivResultYou == null) {
        break missingId;
      }

      id = ViewIds.iv_rps;
      ImageView ivRps = ViewBindings.findChildViewById(rootView, id);
      if (ivRps == null) {
        break missingId;
      }

      id = ViewIds.iv_rps_ani;
      ImageView ivRpsAni = ViewBindings.findChildViewById(rootView, id);
      if (ivRpsAni == null) {
        break missingId;
      }

      id = ViewIds.iv_vs1;
      ImageView ivVs1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVs1 == null) {
        break missingId;
      }

      // layer_block is bound as a plain View, so the layout may change this element's class
      // without touching this code, as long as the ID remains.
      id = ViewIds.layer_block;
      View layerBlock = ViewBindings.findChildViewById(rootView, id);
      if (layerBlock == null) {
        break missingId;
      }

      id = ViewIds.layer_cnt;
      MaterialCardView layerCnt = ViewBindings.findChildViewById(rootView, id);
      if (layerCnt == null) {
        break missingId;
      }

      id = ViewIds.layer_draw;
      ConstraintLayout layerDraw = ViewBindings.findChildViewById(rootView, id);
      if (layerDraw == null) {
        break missingId;
      }

      id = ViewIds.layer_lose;
      ConstraintLayout layerLose = ViewBindings.findChildViewById(rootView, id);
      if (layerLose == null) {
        break missingId;
      }

      id = ViewIds.layer_popup;
      RelativeLayout layerPopup = ViewBindings.findChildViewById(rootView, id);
      if (layerPopup == null) {
        break missingId;
      }

      id = ViewIds.layer_result_bg;
      LinearLayout layerResultBg = ViewBindings.findChildViewById(rootView, id);
      if (layerResultBg == null) {
        break missingId;
      }

      id = ViewIds.layer_result_bg_left;
      RelativeLayout layerResultBgLeft = ViewBindings.findChildViewById(rootView, id);
      if (layerResultBgLeft == null) {
        break missingId;
      }

      id = ViewIds.layer_result_bg_right;
      RelativeLayout layerResultBgRight = ViewBindings.findChildViewById(rootView, id);
      if (layerResultBgRight == null) {
        break missingId;
      }

      id = ViewIds.layer_reward;
      MaterialCardView layerReward = ViewBindings.findChildViewById(rootView, id);
      if (layerReward == null) {
        break missingId;
      }

      id = ViewIds.layer_title;
      LinearLayout layerTitle = ViewBindings.findChildViewById(rootView, id);
      if (layerTitle == null) {
        break missingId;
      }

      id = ViewIds.layer_win;
      ConstraintLayout layerWin = ViewBindings.findChildViewById(rootView, id);
      if (layerWin == null) {
        break missingId;
      }

      id = ViewIds.line;
      Guideline line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.line2;
      Guideline line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = ViewIds.line_btns;
      View lineBtns = ViewBindings.findChildViewById(rootView, id);
      if (lineBtns == null) {
        break missingId;
      }

      // The three list views are found like any other view; their item content is never inspected
      // at bind time, so an empty list still binds.
      id = ViewIds.rv_draw_cnt;
      RecyclerView rvDrawCnt = ViewBindings.findChildViewById(rootView, id);
      if (rvDrawCnt == null) {
        break missingId;
      }

      id = ViewIds.rv_lose_cnt;
      RecyclerView rvLoseCnt = ViewBindings.findChildViewById(rootView, id);
      if (rvLoseCnt == null) {
        break missingId;
      }

      id = ViewIds.rv_win_cnt;
      RecyclerView rvWinCnt = ViewBindings.findChildViewById(rootView, id);
      if (rvWinCnt == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.tv_cnt;
      TextView tvCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvCnt == null) {
        break missingId;
      }

      id = ViewIds.tv_draw_cnt;
      TextView tvDrawCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawCnt == null) {
        break missingId;
      }

      id = ViewIds.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_lose_cnt;
      TextView tvLoseCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvLoseCnt == null) {
        break missingId;
      }

      id = ViewIds.tv_me;
      TextView tvMe = ViewBindings.findChildViewById(rootView, id);
      if (tvMe == null) {
        break missingId;
      }

      id = ViewIds.tv_no_ad;
      TextView tvNoAd = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAd == null) {
        break missingId;
      }

      id = ViewIds.tv_prize_msg;
      TextView tvPrizeMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeMsg == null) {
        break missingId;
      }

      id = ViewIds.tv_prize_smsg;
      TextView tvPrizeSmsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPrizeSmsg == null) {
        break missingId;
      }

      id = ViewIds.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = ViewIds.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_win_cnt;
      TextView tvWinCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvWinCnt == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below proves that every required ID resolved,
      // which is what makes the @NonNull field annotations hold.
      id = ViewIds.tv_you;
      TextView tvYou = ViewBindings.findChildViewById(rootView, id);
      if (tvYou == null) {
        break missingId;
      }

      // rootView is cast only after every child lookup has succeeded, so a tree with all IDs
      // present but a root of another class fails here with ClassCastException rather than the
      // missing-view message. The argument order must match the constructor's parameter list.
      return new ActivityERpsBinding((ConstraintLayout) rootView, abLayer, adLayer,
          adLayer300250, blank, blank2, blank3, blank4, blockAdLayer, blockAdLayer300250, btnBack,
          btnConfirm, btnConfirmX, btnPaper, btnResult, btnRock, btnScissors, cvLose, glDraw,
          glLose, glWin, ivBg, ivCash, ivLose, ivPoint, ivResultMe, ivResultMePaper,
          ivResultMeRock, ivResultMeScissors, ivResultTitle, ivResultTitle1, ivResultYou, ivRps,
          ivRpsAni, ivVs1, layerBlock, layerCnt, layerDraw, layerLose, layerPopup, layerResultBg,
          layerResultBgLeft, layerResultBgRight, layerReward, layerTitle, layerWin, line, line2,
          lineBtns, rvDrawCnt, rvLoseCnt, rvWinCnt, titleBar, tvCnt, tvDrawCnt, tvInfo, tvLoseCnt,
          tvMe, tvNoAd, tvPrizeMsg, tvPrizeSmsg, tvResult, tvReward, tvTitle, tvWinCnt, tvYou);
    }
    // Reached only through a break. getResourceName turns the numeric ID back into its full
    // resource name, in the form package:type/entry, so the message is readable; it throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partial binding; nothing is
    // cached, so a later call with a corrected tree runs all lookups again from the first ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
