package com.zenvitec.buzzad.benefit.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.base.R;

import androidx.viewbinding.ViewBinding;

/** The profile form's views: birth year and gender with their guides, and the two buttons. */
public final class BzProfileFormFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner birthYear;

  @NonNull
  public final TextView birthYearGuide;

  @NonNull
  public final RadioGroup gender;

  @NonNull
  public final TextView genderGuide;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button submitButton;

  private BzProfileFormFragmentBinding(@NonNull LinearLayout rootView, @NonNull Spinner birthYear,
      @NonNull TextView birthYearGuide, @NonNull RadioGroup gender, @NonNull TextView genderGuide,
      @NonNull Button skipButton, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.birthYear = birthYear;
    this.birthYearGuide = birthYearGuide;
    this.gender = gender;
    this.genderGuide = genderGuide;
    this.skipButton = skipButton;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BzProfileFormFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bz_profile_form_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BzProfileFormFragmentBinding bind(@NonNull View rootView) {
    Spinner birthYear = rootView.findViewById(R.id.birthYear);
    TextView birthYearGuide = rootView.findViewById(R.id.birthYearGuide);
    RadioGroup gender = rootView.findViewById(R.id.gender);
    TextView genderGuide = rootView.findViewById(R.id.genderGuide);
    Button skipButton = rootView.findViewById(R.id.skipButton);
    Button submitButton = rootView.findViewById(R.id.submitButton);
    if (birthYear == null || birthYearGuide == null || gender == null || genderGuide == null || skipButton == null
        || submitButton == null) {
      throw new NullPointerException("Missing a required view of bz_profile_form_fragment");
    }
    return new BzProfileFormFragmentBinding((LinearLayout) rootView, birthYear, birthYearGuide, gender, genderGuide,
        skipButton, submitButton);
  }
}
