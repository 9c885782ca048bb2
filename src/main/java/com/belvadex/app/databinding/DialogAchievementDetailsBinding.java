/*
 * Inflates the achievement details dialog layout and keeps typed references to its close, delete
 * and mint buttons, its three sections and its fourteen text fields. Either inflate overload
 * builds the view tree and hands its root to bind, which resolves all twenty children by id in a
 * fixed order and constructs the holder only when every one is found. Unlike the two screen
 * holders, the root here is a CardView, and bind casts it to that type.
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

/**
 * The views of dialog_achievement_details that AchievementDetailsDialog fills, looked up once in bind.
 */
public final class DialogAchievementDetailsBinding implements ViewBinding {
  /**
   * The card that wraps the dialog content; it is the only view not resolved by id and is what
   * getRoot returns.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Declared as ImageButton, unlike the two Buttons that follow, so a view of another class under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonMintNft;

  /**
   * challengeSection, locationSection and metadataSection are LinearLayout containers, so a caller
   * can show or hide a whole group of rows at once.
   */
  @NonNull
  public final LinearLayout challengeSection;

  @NonNull
  public final LinearLayout locationSection;

  @NonNull
  public final LinearLayout metadataSection;

  /**
   * All fourteen TextViews are non-null after bind, so a caller filling them needs no null checks.
   */
  @NonNull
  public final TextView textViewAltitude;

  @NonNull
  public final TextView textViewChallengeId;

  @NonNull
  public final TextView textViewChallengeName;

  @NonNull
  public final TextView textViewCompletedAt;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewMetadata;

  @NonNull
  public final TextView textViewNftAssetId;

  @NonNull
  public final TextView textViewNftStatus;

  @NonNull
  public final TextView textViewNftTxId;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final TextView textViewVerificationScore;

  @NonNull
  public final TextView textViewVerificationStatus;

  /**
   * Private: bind is the only caller, after every lookup has returned a view.
   */
  private DialogAchievementDetailsBinding(@NonNull CardView rootView,
      @NonNull ImageButton buttonClose, @NonNull Button buttonDelete, @NonNull Button buttonMintNft,
      @NonNull LinearLayout challengeSection, @NonNull LinearLayout locationSection,
      @NonNull LinearLayout metadataSection, @NonNull TextView textViewAltitude,
      @NonNull TextView textViewChallengeId, @NonNull TextView textViewChallengeName,
      @NonNull TextView textViewCompletedAt, @NonNull TextView textViewDescription,
      @NonNull TextView textViewLocation, @NonNull TextView textViewMetadata,
      @NonNull TextView textViewNftAssetId, @NonNull TextView textViewNftStatus,
      @NonNull TextView textViewNftTxId, @NonNull TextView textViewTitle,
      @NonNull TextView textViewType, @NonNull TextView textViewVerificationScore,
      @NonNull TextView textViewVerificationStatus) {
    // Each reference is stored once; none is reassigned, as every field is final.
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonDelete = buttonDelete;
    this.buttonMintNft = buttonMintNft;
    this.challengeSection = challengeSection;
    this.locationSection = locationSection;
    this.metadataSection = metadataSection;
    this.textViewAltitude = textViewAltitude;
    this.textViewChallengeId = textViewChallengeId;
    this.textViewChallengeName = textViewChallengeName;
    this.textViewCompletedAt = textViewCompletedAt;
    this.textViewDescription = textViewDescription;
    this.textViewLocation = textViewLocation;
    this.textViewMetadata = textViewMetadata;
    this.textViewNftAssetId = textViewNftAssetId;
    this.textViewNftStatus = textViewNftStatus;
    this.textViewNftTxId = textViewNftTxId;
    this.textViewTitle = textViewTitle;
    this.textViewType = textViewType;
    this.textViewVerificationScore = textViewVerificationScore;
    this.textViewVerificationStatus = textViewVerificationStatus;
  }

  /**
   * Returns the CardView root, the view to hand to a dialog or a container.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout parameters.
   */
  @NonNull
  public static DialogAchievementDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAchievementDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here; attachment happens through addView
    // below, so bind still receives the card itself. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_achievement_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view of the list that the layout lacks.
   */
  @NonNull
  public static DialogAchievementDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it identifies the missing view for the error
    // message.
    int id;
    // Every lookup breaks out of this labelled block on a miss, skipping the return at its end;
    // the code after the block runs only on failure.
    missingId: {
      // The order is alphabetical by field name: with buttonMintNft and textViewTitle both absent,
      // the message names buttonMintNft, and nothing after the first miss is looked up.
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonMintNft;
      Button buttonMintNft = ViewBindings.findChildViewById(rootView, id);
      if (buttonMintNft == null) {
        break missingId;
      }

      id = R.id.challengeSection;
      LinearLayout challengeSection = ViewBindings.findChildViewById(rootView, id);
      if (challengeSection == null) {
        break missingId;
      }

      id = R.id.locationSection;
      LinearLayout locationSection = ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      id = R.id.metadataSection;
      LinearLayout metadataSection = ViewBindings.findChildViewById(rootView, id);
      if (metadataSection == null) {
        break missingId;
      }

      id = R.id.textViewAltitude;
      TextView textViewAltitude = ViewBindings.findChildViewById(rootView, id);
      if (textViewAltitude == null) {
        break missingId;
      }

      id = R.id.textViewChallengeId;
      TextView textViewChallengeId = ViewBindings.findChildViewById(rootView, id);
      if (textViewChallengeId == null) {
        break missingId;
      }

      id = R.id.textViewChallengeName;
      TextView textViewChallengeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewChallengeName == null) {
        break missingId;
      }

      id = R.id.textViewCompletedAt;
      TextView textViewCompletedAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompletedAt == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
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

      id = R.id.textViewNftAssetId;
      TextView textViewNftAssetId = ViewBindings.findChildViewById(rootView, id);
      if (textViewNftAssetId == null) {
        break missingId;
      }

      id = R.id.textViewNftStatus;
      TextView textViewNftStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewNftStatus == null) {
        break missingId;
      }

      id = R.id.textViewNftTxId;
      TextView textViewNftTxId = ViewBindings.findChildViewById(rootView, id);
      if (textViewNftTxId == null) {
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

      id = R.id.textViewVerificationScore;
      TextView textViewVerificationScore = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerificationScore == null) {
        break missingId;
      }

      id = R.id.textViewVerificationStatus;
      TextView textViewVerificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerificationStatus == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; a root that is not a CardView throws
      // ClassCastException on the cast.
      return new DialogAchievementDetailsBinding((CardView) rootView, buttonClose, buttonDelete,
          buttonMintNft, challengeSection, locationSection, metadataSection, textViewAltitude,
          textViewChallengeId, textViewChallengeName, textViewCompletedAt, textViewDescription,
          textViewLocation, textViewMetadata, textViewNftAssetId, textViewNftStatus,
          textViewNftTxId, textViewTitle, textViewType, textViewVerificationScore,
          textViewVerificationStatus);
    }
    // Turns the failing id into its full resource name, including package and type, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException rather than a resources error, with the name
    // appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
