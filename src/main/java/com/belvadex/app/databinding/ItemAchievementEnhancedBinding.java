/*
 * Binds the enhanced achievement item layout, rooted at a MaterialCardView, to eight text views
 * held in final fields. inflate inflates the layout and passes its root to bind. bind looks up
 * each text view by id in a fixed order and returns a new binding only if none is missing. The
 * first lookup that returns null sends control to a NullPointerException that names that id.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAchievementEnhancedBinding implements ViewBinding {
  /**
   * Root of the inflated item. It is private and exposed by getRoot as a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The text views below come from bind's lookups. Each is final and non-null once the binding
   * exists.
   */
  @NonNull
  public final TextView tvAchievementDate;

  @NonNull
  public final TextView tvAchievementDescription;

  @NonNull
  public final TextView tvAchievementTitle;

  @NonNull
  public final TextView tvAchievementType;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNftStatus;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvVerificationStatus;

  /**
   * Private, so instances exist only after bind has confirmed that all eight views are present.
   */
  private ItemAchievementEnhancedBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAchievementDate, @NonNull TextView tvAchievementDescription,
      @NonNull TextView tvAchievementTitle, @NonNull TextView tvAchievementType,
      @NonNull TextView tvLocation, @NonNull TextView tvNftStatus, @NonNull TextView tvPoints,
      @NonNull TextView tvVerificationStatus) {
    this.rootView = rootView;
    this.tvAchievementDate = tvAchievementDate;
    this.tvAchievementDescription = tvAchievementDescription;
    this.tvAchievementTitle = tvAchievementTitle;
    this.tvAchievementType = tvAchievementType;
    this.tvLocation = tvLocation;
    this.tvNftStatus = tvNftStatus;
    this.tvPoints = tvPoints;
    this.tvVerificationStatus = tvVerificationStatus;
  }

  /**
   * Returns the root as a MaterialCardView, a narrower type than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller decides where the root goes.
   */
  @NonNull
  public static ItemAchievementEnhancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementEnhancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. A non-null parent only provides the
    // root's layout params here.
    View root = inflater.inflate(R.layout.item_achievement_enhanced, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView, because the return statement casts it. Otherwise a
   * ClassCastException is thrown after all lookups succeed.
   */
  @NonNull
  public static ItemAchievementEnhancedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Breaking out of this labeled block skips the return, with id naming the lookup that failed.
    // For example, if tvAchievementType is absent, the message names it and tvLocation onward are
    // never checked.
    missingId: {
      id = R.id.tvAchievementDate;
      TextView tvAchievementDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementDate == null) {
        break missingId;
      }

      id = R.id.tvAchievementDescription;
      TextView tvAchievementDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementDescription == null) {
        break missingId;
      }

      id = R.id.tvAchievementTitle;
      TextView tvAchievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementTitle == null) {
        break missingId;
      }

      id = R.id.tvAchievementType;
      TextView tvAchievementType = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementType == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvNftStatus;
      TextView tvNftStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNftStatus == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvVerificationStatus;
      TextView tvVerificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationStatus == null) {
        break missingId;
      }

      // Reached only when every one of the eight lookups returned a view.
      return new ItemAchievementEnhancedBinding((MaterialCardView) rootView, tvAchievementDate,
          tvAchievementDescription, tvAchievementTitle, tvAchievementType, tvLocation, tvNftStatus,
          tvPoints, tvVerificationStatus);
    }
    // getResourceName converts the id that failed into its full name so the thrown message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
