/*
 * Binds the achievement list-item layout, rooted at a CardView, to twelve child views: two plain
 * Views, a button, an image view and eight text views. inflate inflates the layout and passes the
 * root to bind. bind finds every child by id in declaration order and throws a
 * NullPointerException naming the first id it cannot find. When all are present, bind builds a
 * binding whose final fields keep those views for its lifetime.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.button.MaterialButton;

public final class ItemAchievementBinding implements ViewBinding {
  /**
   * Root of the item tree. It is private and returned by getRoot as a CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup; only View methods are
   * available to callers.
   */
  @NonNull
  public final View badgeColorView;

  @NonNull
  public final MaterialButton btnMintNft;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * Also a plain View, found and null-checked in the same way as the typed fields.
   */
  @NonNull
  public final View statusIndicator;

  /**
   * Each remaining field holds the text view with the matching id, set once by the constructor
   * from bind's results.
   */
  @NonNull
  public final TextView tvBadgeEmoji;

  @NonNull
  public final TextView tvChallengeName;

  @NonNull
  public final TextView tvCompletedDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNftStatus;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVerificationScore;

  /**
   * Private, so only bind can construct a binding, after it has checked all twelve views for null.
   */
  private ItemAchievementBinding(@NonNull CardView rootView, @NonNull View badgeColorView,
      @NonNull MaterialButton btnMintNft, @NonNull ImageView ivPhoto, @NonNull View statusIndicator,
      @NonNull TextView tvBadgeEmoji, @NonNull TextView tvChallengeName,
      @NonNull TextView tvCompletedDate, @NonNull TextView tvDescription,
      @NonNull TextView tvNftStatus, @NonNull TextView tvPoints, @NonNull TextView tvStatus,
      @NonNull TextView tvVerificationScore) {
    this.rootView = rootView;
    this.badgeColorView = badgeColorView;
    this.btnMintNft = btnMintNft;
    this.ivPhoto = ivPhoto;
    this.statusIndicator = statusIndicator;
    this.tvBadgeEmoji = tvBadgeEmoji;
    this.tvChallengeName = tvChallengeName;
    this.tvCompletedDate = tvCompletedDate;
    this.tvDescription = tvDescription;
    this.tvNftStatus = tvNftStatus;
    this.tvPoints = tvPoints;
    this.tvStatus = tvStatus;
    this.tvVerificationScore = tvVerificationScore;
  }

  /**
   * Overrides the interface method with a CardView return type, which saves callers a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ItemAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. A given parent still supplies the root's layout params, so
    // attachment is left to the check below or to the caller.
    View root = inflater.inflate(R.layout.item_achievement, parent, false);
    // Calling addView requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can bind an existing item view whose root is a CardView. Any other root type fails at the cast
   * in the final return.
   */
  @NonNull
  public static ItemAchievementBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // A lookup that returns null breaks out of this block with id still set to its own id. For
    // example, if ivPhoto is missing, the views after it are never looked up and the exception
    // names ivPhoto.
    missingId: {
      id = R.id.badgeColorView;
      View badgeColorView = ViewBindings.findChildViewById(rootView, id);
      if (badgeColorView == null) {
        break missingId;
      }

      id = R.id.btnMintNft;
      MaterialButton btnMintNft = ViewBindings.findChildViewById(rootView, id);
      if (btnMintNft == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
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

      id = R.id.tvChallengeName;
      TextView tvChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeName == null) {
        break missingId;
      }

      id = R.id.tvCompletedDate;
      TextView tvCompletedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvVerificationScore;
      TextView tvVerificationScore = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationScore == null) {
        break missingId;
      }

      // Reached only once all twelve lookups have returned a view.
      return new ItemAchievementBinding((CardView) rootView, badgeColorView, btnMintNft, ivPhoto,
          statusIndicator, tvBadgeEmoji, tvChallengeName, tvCompletedDate, tvDescription,
          tvNftStatus, tvPoints, tvStatus, tvVerificationScore);
    }
    // The numeric id becomes its full resource name, so the exception message points at the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
