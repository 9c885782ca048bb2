/*
 * Binds the item_challenge layout to typed references: a CardView root, two plain views and nine
 * text views. Both inflate methods end in bind, and a caller may also pass bind a view that was
 * inflated elsewhere. bind resolves every child ID before the constructor runs, so a returned
 * instance has no null field. A layout that lacks any of the eleven IDs produces a
 * NullPointerException instead.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;

public final class ItemChallengeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View badgeColorView;

  @NonNull
  public final View statusIndicator;

  @NonNull
  public final TextView tvBadgeEmoji;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvChallengeName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null
   * and cast the root.
   */
  private ItemChallengeBinding(@NonNull CardView rootView, @NonNull View badgeColorView,
      @NonNull View statusIndicator, @NonNull TextView tvBadgeEmoji, @NonNull TextView tvCategory,
      @NonNull TextView tvChallengeName, @NonNull TextView tvDescription,
      @NonNull TextView tvDifficulty, @NonNull TextView tvDistance,
      @NonNull TextView tvLocationName, @NonNull TextView tvPoints, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.badgeColorView = badgeColorView;
    this.statusIndicator = statusIndicator;
    this.tvBadgeEmoji = tvBadgeEmoji;
    this.tvCategory = tvCategory;
    this.tvChallengeName = tvChallengeName;
    this.tvDescription = tvDescription;
    this.tvDifficulty = tvDifficulty;
    this.tvDistance = tvDistance;
    this.tvLocationName = tvLocationName;
    this.tvPoints = tvPoints;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView that bind was given, which is the top of the bound hierarchy; every
    // public field is one of its descendants.
    return rootView;
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means nothing is attached, and there is no parent to build layout
    // params for the layout's root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than parent; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_challenge, parent, false);
    // A true attachToParent requires a non-null parent, because with null the addView call throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the ID that failed. For example, if tvCategory is absent, the first three
    // lookups succeed, id is R.id.tvCategory at the break, and the seven lookups after it never
    // run.
    missingId: {
      id = R.id.badgeColorView;
      View badgeColorView = ViewBindings.findChildViewById(rootView, id);
      if (badgeColorView == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.tvBadgeEmoji;
      TextView tvBadgeEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeEmoji == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvChallengeName;
      TextView tvChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeName == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDifficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvLocationName;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException here, even after every child lookup has passed.
      return new ItemChallengeBinding((CardView) rootView, badgeColorView, statusIndicator,
          tvBadgeEmoji, tvCategory, tvChallengeName, tvDescription, tvDifficulty, tvDistance,
          tvLocationName, tvPoints, tvStatus);
    }
    // getResourceName returns the package:type/entry form, so in the tvCategory case the message
    // ends in id/tvCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
