/*
 * Binds the views of the attendance-check screen layout so callers get typed references instead of
 * repeated id lookups. Either inflate method builds the layout and hands its root to bind, which
 * finds each required child by id and builds an instance only if all of them exist. If any child
 * is missing, bind throws at once, naming the first absent id in lookup order. getRoot returns the
 * same root view that was passed to bind.
 */
package app.attendance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import co.draviria.kr.view.BlockView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttendanceCheckBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to RelativeLayout there; getRoot returns it unchanged.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout adLayer;

  public final BlockView blockAdLayer;

  public final RelativeLayout btnBack;

  public final MaterialCardView btnGift;

  public final MaterialCardView calendar;

  public final GridView gvCalendar;

  public final ImageView ivMonth;

  public final View layerBlack;

  public final ConstraintLayout layerCalendar;

  public final RelativeLayout titleBar;

  public final TextView tvInfo;

  public final TextView tvInfo2;

  public final TextView tvInfo3;

  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * returned non-null, so no public field is ever null.
   */
  private AttendanceCheckBinding(RelativeLayout rootView, RelativeLayout adLayer,
      BlockView blockAdLayer, RelativeLayout btnBack,
      MaterialCardView btnGift, MaterialCardView calendar,
      GridView gvCalendar, ImageView ivMonth, View layerBlack,
      ConstraintLayout layerCalendar, RelativeLayout titleBar,
      TextView tvInfo, TextView tvInfo2, TextView tvInfo3,
      TextView tvTitle) {
    this.rootView = rootView;
    this.adLayer = adLayer;
    this.blockAdLayer = blockAdLayer;
    this.btnBack = btnBack;
    this.btnGift = btnGift;
    this.calendar = calendar;
    this.gvCalendar = gvCalendar;
    this.ivMonth = ivMonth;
    this.layerBlack = layerBlack;
    this.layerCalendar = layerCalendar;
    this.titleBar = titleBar;
    this.tvInfo = tvInfo;
    this.tvInfo2 = tvInfo2;
    this.tvInfo3 = tvInfo3;
    this.tvTitle = tvTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AttendanceCheckBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated standalone and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static AttendanceCheckBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false and added afterwards by hand, so the inflated root
    // itself, not the parent, is what bind receives; parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(LayoutRes.activity_e_attendance_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AttendanceCheckBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break leaves this labelled block, skips the return and reaches the error path with id
    // still set to the lookup that failed; for example, if gv_calendar is absent, the first five
    // lookups succeed and the message names gv_calendar.
    missingId: {
      id = ViewIds.ad_layer;
      RelativeLayout adLayer = ViewBindings.findChildViewById(rootView, id);
      if (adLayer == null) {
        break missingId;
      }

      id = ViewIds.block_ad_layer;
      BlockView blockAdLayer = ViewBindings.findChildViewById(rootView, id);
      if (blockAdLayer == null) {
        break missingId;
      }

      id = ViewIds.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.btn_gift;
      MaterialCardView btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = ViewIds.calendar;
      MaterialCardView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = ViewIds.gv_calendar;
      GridView gvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (gvCalendar == null) {
        break missingId;
      }

      id = ViewIds.iv_month;
      ImageView ivMonth = ViewBindings.findChildViewById(rootView, id);
      if (ivMonth == null) {
        break missingId;
      }

      id = ViewIds.layer_black;
      View layerBlack = ViewBindings.findChildViewById(rootView, id);
      if (layerBlack == null) {
        break missingId;
      }

      id = ViewIds.layer_calendar;
      ConstraintLayout layerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layerCalendar == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_info2;
      TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = ViewIds.tv_info3;
      TextView tvInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo3 == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AttendanceCheckBinding((RelativeLayout) rootView, adLayer, blockAdLayer, btnBack,
          btnGift, calendar, gvCalendar, ivMonth, layerBlack, layerCalendar, titleBar, tvInfo,
          tvInfo2, tvInfo3, tvTitle);
    }
    // Turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
