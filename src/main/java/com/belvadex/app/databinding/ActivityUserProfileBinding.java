/*
 * Inflates the user profile layout and keeps typed references to its toolbar, progress bar,
 * profile text fields, empty-state text, chart placeholder and bottom bar. Both inflate overloads
 * create the view tree and pass its root to bind, which resolves each required child by id in turn
 * and builds the holder only when none is missing. bind casts the root to LinearLayout, so a
 * layout with another root type fails there.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The views of activity_user_profile that UserProfileActivity reaches, looked up once in bind.
 * achievementChart is a plain View: the screen only shows or hides it.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * The root is the only reference not found by id; getRoot hands it out.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its declared type is View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View achievementChart;

  /**
   * Each TextView here is non-null after bind, so callers may set text without checks.
   */
  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textLevel;

  @NonNull
  public final TextView textPoints;

  @NonNull
  public final TextView textUserId;

  @NonNull
  public final TextView textUsername;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after all ten lookups have succeeded.
   */
  private ActivityUserProfileBinding(@NonNull LinearLayout rootView, @NonNull View achievementChart,
      @NonNull TextView emptyStateText, @NonNull BottomNavigationView navView,
      @NonNull ProgressBar progressBar, @NonNull TextView textEmail, @NonNull TextView textLevel,
      @NonNull TextView textPoints, @NonNull TextView textUserId, @NonNull TextView textUsername,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.achievementChart = achievementChart;
    this.emptyStateText = emptyStateText;
    this.navView = navView;
    this.progressBar = progressBar;
    this.textEmail = textEmail;
    this.textLevel = textLevel;
    this.textPoints = textPoints;
    this.textUserId = textUserId;
    this.textUsername = textUsername;
    this.toolbar = toolbar;
  }

  /**
   * Returned as LinearLayout, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned root is the inflated layout; the
    // parent only lends its layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view of the list that the layout lacks.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup failed, which the message below names.
    int id;
    // A labelled block stands in for a chain of nested checks: any miss jumps past the return.
    missingId: {
      // Lookups follow alphabetical field order, so with emptyStateText and textLevel both absent,
      // emptyStateText is reported.
      id = R.id.achievementChart;
      View achievementChart = ViewBindings.findChildViewById(rootView, id);
      if (achievementChart == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textLevel;
      TextView textLevel = ViewBindings.findChildViewById(rootView, id);
      if (textLevel == null) {
        break missingId;
      }

      id = R.id.textPoints;
      TextView textPoints = ViewBindings.findChildViewById(rootView, id);
      if (textPoints == null) {
        break missingId;
      }

      id = R.id.textUserId;
      TextView textUserId = ViewBindings.findChildViewById(rootView, id);
      if (textUserId == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten views exist; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityUserProfileBinding((LinearLayout) rootView, achievementChart,
          emptyStateText, navView, progressBar, textEmail, textLevel, textPoints, textUserId,
          textUsername, toolbar);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
