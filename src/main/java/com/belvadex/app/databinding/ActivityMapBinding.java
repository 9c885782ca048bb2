/*
 * Binds the activity_map layout, rooted at a LinearLayout, to ten required child views: three
 * floating action buttons, a MaterialButton, an EditText, a bottom navigation bar, a progress bar,
 * a MaterialAutoCompleteTextView, a toolbar and a TextView. Callers get an instance from inflate,
 * which inflates the layout and passes its root to bind, or by calling bind on a tree that already
 * exists. bind checks each ID in field order and returns only when all ten are present; otherwise
 * it throws, naming the first one that is missing.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * Fields are final and non-null once constructed; getRoot exposes the LinearLayout that bind
 * received.
 */
public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnMapType;

  @NonNull
  public final FloatingActionButton btnMyLocation;

  @NonNull
  public final FloatingActionButton btnRefresh;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearchLocation;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as MaterialAutoCompleteTextView, so the layout must use that class or a subclass
   * under this ID, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialAutoCompleteTextView spinnerChallengeType;

  /**
   * This is the AppCompat Toolbar, so the view under R.id.toolbar must be
   * androidx.appcompat.widget.Toolbar or a subclass; a platform android.widget.Toolbar would fail
   * the assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChallengeCount;

  private ActivityMapBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnMapType, @NonNull FloatingActionButton btnMyLocation,
      @NonNull FloatingActionButton btnRefresh, @NonNull MaterialButton btnSearch,
      @NonNull EditText etSearchLocation, @NonNull BottomNavigationView navView,
      @NonNull ProgressBar progressBar,
      @NonNull MaterialAutoCompleteTextView spinnerChallengeType, @NonNull Toolbar toolbar,
      @NonNull TextView tvChallengeCount) {
    this.rootView = rootView;
    this.btnMapType = btnMapType;
    this.btnMyLocation = btnMyLocation;
    this.btnRefresh = btnRefresh;
    this.btnSearch = btnSearch;
    this.etSearchLocation = etSearchLocation;
    this.navView = navView;
    this.progressBar = progressBar;
    this.spinnerChallengeType = spinnerChallengeType;
    this.toolbar = toolbar;
    this.tvChallengeCount = tvChallengeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the returned view as the layout's
    // LinearLayout root, which bind casts.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if etSearchLocation is missing, id holds R.id.etSearchLocation when the block
    // is left, and navView through tvChallengeCount are never searched.
    missingId: {
      id = R.id.btnMapType;
      FloatingActionButton btnMapType = ViewBindings.findChildViewById(rootView, id);
      if (btnMapType == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      FloatingActionButton btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      FloatingActionButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearchLocation;
      EditText etSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (etSearchLocation == null) {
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

      id = R.id.spinnerChallengeType;
      // Like every lookup here, the result is assigned to the declared type without a check; a
      // different view class under this ID throws ClassCastException instead of reaching the
      // missing-ID path.
      MaterialAutoCompleteTextView spinnerChallengeType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerChallengeType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvChallengeCount;
      TextView tvChallengeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeCount == null) {
        break missingId;
      }

      // All ten lookups succeeded; rootView is cast only now, so a missing child is always
      // reported before a root of the wrong type.
      return new ActivityMapBinding((LinearLayout) rootView, btnMapType, btnMyLocation, btnRefresh,
          btnSearch, etSearchLocation, navView, progressBar, spinnerChallengeType, toolbar,
          tvChallengeCount);
    }
    // Example message: "Missing required view with ID: com.belvadex.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the block returns on success.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
