/*
 * Binds the item_dashboard_challenge layout, whose root is a LinearLayout, to three text views.
 * Each inflate call creates the view, attaches it only on request, and passes it to bind. bind
 * checks the three IDs in order and throws a NullPointerException naming the first one that is
 * missing, so a returned binding always has every field set.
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

public final class ItemDashboardChallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChallengeDistance;

  @NonNull
  public final TextView tvChallengeName;

  @NonNull
  public final TextView tvChallengeType;

  private ItemDashboardChallengeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvChallengeDistance, @NonNull TextView tvChallengeName,
      @NonNull TextView tvChallengeType) {
    this.rootView = rootView;
    this.tvChallengeDistance = tvChallengeDistance;
    this.tvChallengeName = tvChallengeName;
    this.tvChallengeType = tvChallengeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; the parent is used only to create
    // layout params.
    View root = inflater.inflate(R.layout.item_dashboard_challenge, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardChallengeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // For example, if tvChallengeName is absent, the break leaves id at R.id.tvChallengeName,
    // tvChallengeType goes unchecked, and the message ends in id/tvChallengeName.
    missingId: {
      id = R.id.tvChallengeDistance;
      TextView tvChallengeDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeDistance == null) {
        break missingId;
      }

      id = R.id.tvChallengeName;
      TextView tvChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeName == null) {
        break missingId;
      }

      id = R.id.tvChallengeType;
      TextView tvChallengeType = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeType == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemDashboardChallengeBinding((LinearLayout) rootView, tvChallengeDistance,
          tvChallengeName, tvChallengeType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
