/*
 * Binds the challenge-details dialog layout, whose root is a CardView, to typed fields so callers
 * can reach its views without their own lookups. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up the fourteen child views by id in a fixed order and builds
 * the binding only when every one is found. The first view that is not found ends the search, and
 * bind throws a NullPointerException that names that view's resource id. A binding holds only
 * final view references, so it shows the same views for as long as it lives.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;

public final class DialogChallengeDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and exposed through getRoot, which keeps its CardView
   * type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field below refers to the child view with the matching id. bind has already
   * checked each one for null before the constructor runs.
   */
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonStartChallenge;

  @NonNull
  public final LinearLayout metadataSection;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDifficulty;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewMetadata;

  @NonNull
  public final TextView textViewPoints;

  @NonNull
  public final TextView textViewRadius;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  /**
   * Private, so a binding can only come from bind, which has confirmed that every argument is
   * non-null.
   */
  private DialogChallengeDetailsBinding(@NonNull CardView rootView, @NonNull ImageButton buttonClose,
      @NonNull Button buttonStartChallenge, @NonNull LinearLayout metadataSection,
      @NonNull TextView textViewDescription, @NonNull TextView textViewDifficulty,
      @NonNull TextView textViewDistance, @NonNull TextView textViewDuration,
      @NonNull TextView textViewLocation, @NonNull TextView textViewMetadata,
      @NonNull TextView textViewPoints, @NonNull TextView textViewRadius,
      @NonNull TextView textViewStatus, @NonNull TextView textViewTitle,
      @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonStartChallenge = buttonStartChallenge;
    this.metadataSection = metadataSection;
    this.textViewDescription = textViewDescription;
    this.textViewDifficulty = textViewDifficulty;
    this.textViewDistance = textViewDistance;
    this.textViewDuration = textViewDuration;
    this.textViewLocation = textViewLocation;
    this.textViewMetadata = textViewMetadata;
    this.textViewPoints = textViewPoints;
    this.textViewRadius = textViewRadius;
    this.textViewStatus = textViewStatus;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CardView, so callers can use card
   * methods without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and is not
   * attached; the caller places it.
   */
  @NonNull
  public static DialogChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChallengeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the root. A non-null parent is still used to build
    // the root's layout params, and attachment happens by hand below.
    View root = inflater.inflate(R.layout.dialog_challenge_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated. rootView must itself be a CardView, because the
   * constructor call below casts it.
   */
  @NonNull
  public static DialogChallengeDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The labeled block lets a failed lookup jump past the return while id still holds the id that
    // failed. For example, if buttonClose is found but buttonStartChallenge is not, id is
    // R.id.buttonStartChallenge when the break runs.
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonStartChallenge;
      Button buttonStartChallenge = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartChallenge == null) {
        break missingId;
      }

      id = R.id.metadataSection;
      LinearLayout metadataSection = ViewBindings.findChildViewById(rootView, id);
      if (metadataSection == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDifficulty;
      TextView textViewDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (textViewDifficulty == null) {
        break missingId;
      }

      id = R.id.textViewDistance;
      TextView textViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textViewDuration;
      TextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewMetadata;
      TextView textViewMetadata = ViewBindings.findChildViewById(rootView, id);
      if (textViewMetadata == null) {
        break missingId;
      }

      id = R.id.textViewPoints;
      TextView textViewPoints = ViewBindings.findChildViewById(rootView, id);
      if (textViewPoints == null) {
        break missingId;
      }

      id = R.id.textViewRadius;
      TextView textViewRadius = ViewBindings.findChildViewById(rootView, id);
      if (textViewRadius == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewType;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast throws ClassCastException if
      // the root is not a CardView.
      return new DialogChallengeDetailsBinding((CardView) rootView, buttonClose,
          buttonStartChallenge, metadataSection, textViewDescription, textViewDifficulty,
          textViewDistance, textViewDuration, textViewLocation, textViewMetadata, textViewPoints,
          textViewRadius, textViewStatus, textViewTitle, textViewType);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable. Only the first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
