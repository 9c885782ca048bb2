/*
 * Inflates the achievements screen layout and holds typed references to its chips, list, empty
 * state, refresh wrapper, toolbar and bottom bar. Either inflate overload builds the view tree and
 * hands its root to bind, which resolves every required child by id and constructs the holder only
 * once all are found. The root must be a LinearLayout, because bind casts it.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;

/**
 * The views of activity_achievements that AchievementsActivity reaches, looked up once in bind.
 */
public final class ActivityAchievementsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the one view not found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null once bind has returned, so callers need no null
   * checks.
   */
  @NonNull
  public final Chip chipAll;

  @NonNull
  public final Chip chipMinted;

  @NonNull
  public final Chip chipPending;

  @NonNull
  public final Chip chipVerified;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, which has already checked every argument.
   */
  private ActivityAchievementsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipMinted, @NonNull Chip chipPending, @NonNull Chip chipVerified,
      @NonNull LinearLayout emptyStateLayout, @NonNull BottomNavigationView navView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipMinted = chipMinted;
    this.chipPending = chipPending;
    this.chipVerified = chipVerified;
    this.emptyStateLayout = emptyStateLayout;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout root, the view to hand to setContentView or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, the form an activity uses before setContentView.
   */
  @NonNull
  public static ActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply to the root; attaching is done by
    // hand below, so bind always receives the inflated root itself. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view of the list that the layout lacks.
   */
  @NonNull
  public static ActivityAchievementsBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was not found.
    int id;
    // Each step below breaks out of this block on a miss; falling through to the return means all
    // nine views were found.
    missingId: {
      // Lookups run in alphabetical field order, so if chipMinted and toolbar were both absent,
      // the error would name chipMinted.
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

      id = R.id.chipMinted;
      Chip chipMinted = ViewBindings.findChildViewById(rootView, id);
      if (chipMinted == null) {
        break missingId;
      }

      id = R.id.chipPending;
      Chip chipPending = ViewBindings.findChildViewById(rootView, id);
      if (chipPending == null) {
        break missingId;
      }

      id = R.id.chipVerified;
      Chip chipVerified = ViewBindings.findChildViewById(rootView, id);
      if (chipVerified == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new ActivityAchievementsBinding((LinearLayout) rootView, chipAll, chipMinted,
          chipPending, chipVerified, emptyStateLayout, navView, recyclerView, swipeRefresh,
          toolbar);
    }
    // getResourceName gives the id's full resource name, package and type included, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
