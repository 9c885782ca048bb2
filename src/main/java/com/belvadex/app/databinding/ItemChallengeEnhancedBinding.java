/*
 * Binds the item_challenge_enhanced layout, whose root is a MaterialCardView, to five typed text
 * views. Both inflate overloads produce a detached view, add it to the parent if asked, and pass
 * it to bind. bind resolves all five IDs in a fixed order and only then builds the instance, so no
 * field is null. The first absent ID stops the search with a NullPointerException that names it.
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

public final class ItemChallengeEnhancedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvChallengeEmoji;

  @NonNull
  public final TextView tvChallengeTitle;

  @NonNull
  public final TextView tvChallengeType;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvDistance;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private ItemChallengeEnhancedBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvChallengeEmoji, @NonNull TextView tvChallengeTitle,
      @NonNull TextView tvChallengeType, @NonNull TextView tvDifficulty,
      @NonNull TextView tvDistance) {
    this.rootView = rootView;
    this.tvChallengeEmoji = tvChallengeEmoji;
    this.tvChallengeTitle = tvChallengeTitle;
    this.tvChallengeType = tvChallengeType;
    this.tvDifficulty = tvDifficulty;
    this.tvDistance = tvDistance;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeEnhancedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated view is left unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChallengeEnhancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not parent, is returned; attaching happens
    // just below.
    View root = inflater.inflate(R.layout.item_challenge_enhanced, parent, false);
    // Callers that pass true must also pass a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeEnhancedBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Breaking out skips the return. For example, if tvDifficulty is missing, id is
    // R.id.tvDifficulty when the throw runs, and tvDistance is never looked up.
    missingId: {
      id = R.id.tvChallengeEmoji;
      TextView tvChallengeEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeEmoji == null) {
        break missingId;
      }

      id = R.id.tvChallengeTitle;
      TextView tvChallengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeTitle == null) {
        break missingId;
      }

      id = R.id.tvChallengeType;
      TextView tvChallengeType = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeType == null) {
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

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new ItemChallengeEnhancedBinding((MaterialCardView) rootView, tvChallengeEmoji,
          tvChallengeTitle, tvChallengeType, tvDifficulty, tvDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
