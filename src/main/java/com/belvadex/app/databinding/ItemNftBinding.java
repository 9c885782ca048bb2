/*
 * Binds the item_nft layout to a CardView root that holds one ImageView, one plain View and eight
 * text views. Both inflate overloads inflate the layout detached, add it to the parent if asked,
 * and hand it to bind; bind also accepts a view inflated elsewhere. All ten child IDs must resolve
 * before the private constructor runs, so no public field is null. The first ID that fails ends
 * the lookups and is reported by name in a NullPointerException.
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

public final class ItemNftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivNftImage;

  @NonNull
  public final View statusIndicator;

  @NonNull
  public final TextView tvAchievementName;

  @NonNull
  public final TextView tvAssetId;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvEstimatedValue;

  @NonNull
  public final TextView tvNftName;

  @NonNull
  public final TextView tvPlaceholderEmoji;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTokenId;

  /**
   * Private, so the only way in is bind, after every argument has been found non-null.
   */
  private ItemNftBinding(@NonNull CardView rootView, @NonNull ImageView ivNftImage,
      @NonNull View statusIndicator, @NonNull TextView tvAchievementName,
      @NonNull TextView tvAssetId, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvEstimatedValue, @NonNull TextView tvNftName,
      @NonNull TextView tvPlaceholderEmoji, @NonNull TextView tvStatus,
      @NonNull TextView tvTokenId) {
    this.rootView = rootView;
    this.ivNftImage = ivNftImage;
    this.statusIndicator = statusIndicator;
    this.tvAchievementName = tvAchievementName;
    this.tvAssetId = tvAssetId;
    this.tvCreatedAt = tvCreatedAt;
    this.tvEstimatedValue = tvEstimatedValue;
    this.tvNftName = tvNftName;
    this.tvPlaceholderEmoji = tvPlaceholderEmoji;
    this.tvStatus = tvStatus;
    this.tvTokenId = tvTokenId;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView root passed to bind; every bound field lies beneath it.
    return rootView;
  }

  @NonNull
  public static ItemNftBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the layout root itself is returned; any attaching is done
    // explicitly afterwards.
    View root = inflater.inflate(R.layout.item_nft, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNftBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Any break jumps past the return to the throw, with id holding the failed lookup. For
    // example, if tvAssetId is missing, ivNftImage, statusIndicator and tvAchievementName are
    // found first, id is R.id.tvAssetId at the break, and the remaining six IDs are never checked.
    missingId: {
      id = R.id.ivNftImage;
      ImageView ivNftImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNftImage == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.tvAchievementName;
      TextView tvAchievementName = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementName == null) {
        break missingId;
      }

      id = R.id.tvAssetId;
      TextView tvAssetId = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetId == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvEstimatedValue;
      TextView tvEstimatedValue = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedValue == null) {
        break missingId;
      }

      id = R.id.tvNftName;
      TextView tvNftName = ViewBindings.findChildViewById(rootView, id);
      if (tvNftName == null) {
        break missingId;
      }

      id = R.id.tvPlaceholderEmoji;
      TextView tvPlaceholderEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholderEmoji == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTokenId;
      TextView tvTokenId = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenId == null) {
        break missingId;
      }

      // The cast assumes a CardView root; any other root type throws ClassCastException after all
      // the children were found.
      return new ItemNftBinding((CardView) rootView, ivNftImage, statusIndicator,
          tvAchievementName, tvAssetId, tvCreatedAt, tvEstimatedValue, tvNftName,
          tvPlaceholderEmoji, tvStatus, tvTokenId);
    }
    // The name has the package:type/entry form, so the tvAssetId example produces a message ending
    // in id/tvAssetId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
