/*
 * Binds the dashboard achievements layout, rooted at a LinearLayout, to one button and four text
 * views held in final fields. inflate inflates the layout and passes its root to bind. bind looks
 * up the five children by id in order and returns a filled binding only if all are found;
 * otherwise it throws a NullPointerException naming the first one that is missing.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentDashboardAchievementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnViewAll;

  @NonNull
  public final TextView tvMinted;

  @NonNull
  public final TextView tvPending;

  @NonNull
  public final TextView tvTotalAchievements;

  @NonNull
  public final TextView tvVerified;

  /**
   * Private, so only bind creates instances, and it passes views it has already checked for null.
   */
  private FragmentDashboardAchievementsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnViewAll, @NonNull TextView tvMinted, @NonNull TextView tvPending,
      @NonNull TextView tvTotalAchievements, @NonNull TextView tvVerified) {
    this.rootView = rootView;
    this.btnViewAll = btnViewAll;
    this.tvMinted = tvMinted;
    this.tvPending = tvPending;
    this.tvTotalAchievements = tvTotalAchievements;
    this.tvVerified = tvVerified;
  }

  /**
   * Returns the root typed as LinearLayout rather than the plain View that the interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true. The parent, if given, only supplies
    // layout params, and the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardAchievementsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in field order, so the reported id is the earliest missing one. For example, if
    // tvMinted and tvVerified are both absent, the message names tvMinted.
    missingId: {
      id = R.id.btnViewAll;
      MaterialButton btnViewAll = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAll == null) {
        break missingId;
      }

      id = R.id.tvMinted;
      TextView tvMinted = ViewBindings.findChildViewById(rootView, id);
      if (tvMinted == null) {
        break missingId;
      }

      id = R.id.tvPending;
      TextView tvPending = ViewBindings.findChildViewById(rootView, id);
      if (tvPending == null) {
        break missingId;
      }

      id = R.id.tvTotalAchievements;
      TextView tvTotalAchievements = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAchievements == null) {
        break missingId;
      }

      id = R.id.tvVerified;
      TextView tvVerified = ViewBindings.findChildViewById(rootView, id);
      if (tvVerified == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentDashboardAchievementsBinding((LinearLayout) rootView, btnViewAll, tvMinted,
          tvPending, tvTotalAchievements, tvVerified);
    }
    // id still holds the id of the lookup that failed; it is converted to its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
