/*
 * Binds the dashboard overview layout, rooted at a LinearLayout, to three buttons, one image view
 * and six text views. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up the ten children by id one after another and stops at the first one not found, throwing
 * a NullPointerException with that view's resource name. Only when all ten are present does it
 * call the private constructor, which stores them in final fields.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentDashboardOverviewBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields below are the child views found by bind under the same ids. They never
   * change after construction and are never null.
   */
  @NonNull
  public final MaterialButton btnAchievements;

  @NonNull
  public final MaterialButton btnMap;

  @NonNull
  public final MaterialButton btnNearby;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvAchievementCount;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private FragmentDashboardOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAchievements, @NonNull MaterialButton btnMap,
      @NonNull MaterialButton btnNearby, @NonNull ImageView ivAvatar,
      @NonNull TextView tvAchievementCount, @NonNull TextView tvDistance, @NonNull TextView tvLevel,
      @NonNull TextView tvLocation, @NonNull TextView tvPoints, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnAchievements = btnAchievements;
    this.btnMap = btnMap;
    this.btnNearby = btnNearby;
    this.ivAvatar = ivAvatar;
    this.tvAchievementCount = tvAchievementCount;
    this.tvDistance = tvDistance;
    this.tvLevel = tvLevel;
    this.tvLocation = tvLocation;
    this.tvPoints = tvPoints;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment. The root therefore has no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentDashboardOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only borrows the parent's layout params. Adding
    // to the parent is done separately below.
    View root = inflater.inflate(R.layout.fragment_dashboard_overview, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that was already inflated from this layout. rootView must be a
   * LinearLayout, because it is cast in the return statement.
   */
  @NonNull
  public static FragmentDashboardOverviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Each null result breaks out of this block before the return, leaving id set to the id that
    // failed. For example, if the three buttons are found but ivAvatar is not, the exception names
    // ivAvatar.
    missingId: {
      id = R.id.btnAchievements;
      MaterialButton btnAchievements = ViewBindings.findChildViewById(rootView, id);
      if (btnAchievements == null) {
        break missingId;
      }

      id = R.id.btnMap;
      MaterialButton btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btnNearby;
      MaterialButton btnNearby = ViewBindings.findChildViewById(rootView, id);
      if (btnNearby == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAchievementCount;
      TextView tvAchievementCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementCount == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view. A root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new FragmentDashboardOverviewBinding((LinearLayout) rootView, btnAchievements, btnMap,
          btnNearby, ivAvatar, tvAchievementCount, tvDistance, tvLevel, tvLocation, tvPoints,
          tvUsername);
    }
    // Converts the numeric id into its package:type/entry name so the message identifies the view.
    // Views after the first missing one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
