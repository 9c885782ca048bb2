/*
 * Wraps the view tree of the activity_main layout and holds a typed reference to each of its 33
 * required child views, so callers read fields instead of searching the tree. An instance comes
 * from one of the inflate overloads, which inflate the layout and pass its root to bind, or from
 * bind called directly on a tree that already exists. bind looks up every child ID in a fixed
 * order and either builds the binding from all of them or throws at the first one that is absent.
 * Because the constructor is private and only bind calls it, with values it has already checked,
 * no field of an instance is ever null.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set once in the constructor, so the views an instance exposes never
 * change; a re-inflated layout needs a new binding obtained through bind.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The top-level LinearLayout that was handed to bind; it is private, and getRoot is the only way
   * to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field matches one view ID in the layout, and its name equals the ID that bind
   * looks up; for example, btnLogin comes from R.id.btnLogin.
   */
  @NonNull
  public final LinearLayout authButtonsLayout;

  @NonNull
  public final MaterialButton btnLocationToggle;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final ImageButton btnLogout;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final LinearLayout cardAchievements;

  @NonNull
  public final LinearLayout cardDistance;

  @NonNull
  public final LinearLayout cardLevel;

  @NonNull
  public final LinearLayout cardNfts;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutLatestAchievement;

  @NonNull
  public final LinearLayout layoutManualChallenges;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final TextView offlineIndicator;

  /**
   * The binding only holds this RecyclerView, so whatever adapter and layout manager it needs must
   * be attached by the caller before it can show items.
   */
  @NonNull
  public final RecyclerView rvNearbyChallenges;

  @NonNull
  public final TextView tvAchievementCount;

  @NonNull
  public final TextView tvAchievementDate;

  @NonNull
  public final TextView tvAchievementDescription;

  @NonNull
  public final TextView tvAchievementEmoji;

  @NonNull
  public final TextView tvAchievementTitle;

  /**
   * tvChallenge1, tvChallenge2 and tvChallenge3 are three separate required IDs; removing any one
   * of them from the layout makes bind throw, even if the other two remain.
   */
  @NonNull
  public final TextView tvChallenge1;

  @NonNull
  public final TextView tvChallenge2;

  @NonNull
  public final TextView tvChallenge3;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNoChallenges;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvViewAllAchievements;

  @NonNull
  public final TextView tvViewAllChallenges;

  @NonNull
  public final LinearLayout userButtonsLayout;

  /**
   * Private, so instances only come from bind, which has confirmed that every argument is
   * non-null; the arguments arrive in the same order as bind's lookups and are stored unchanged.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout authButtonsLayout, @NonNull MaterialButton btnLocationToggle,
      @NonNull MaterialButton btnLogin, @NonNull ImageButton btnLogout,
      @NonNull MaterialButton btnRegister, @NonNull ImageButton btnSettings,
      @NonNull LinearLayout cardAchievements, @NonNull LinearLayout cardDistance,
      @NonNull LinearLayout cardLevel, @NonNull LinearLayout cardNfts, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout layoutLatestAchievement, @NonNull LinearLayout layoutManualChallenges,
      @NonNull BottomNavigationView navView, @NonNull TextView offlineIndicator,
      @NonNull RecyclerView rvNearbyChallenges, @NonNull TextView tvAchievementCount,
      @NonNull TextView tvAchievementDate, @NonNull TextView tvAchievementDescription,
      @NonNull TextView tvAchievementEmoji, @NonNull TextView tvAchievementTitle,
      @NonNull TextView tvChallenge1, @NonNull TextView tvChallenge2, @NonNull TextView tvChallenge3,
      @NonNull TextView tvDistance, @NonNull TextView tvLevel, @NonNull TextView tvLocation,
      @NonNull TextView tvNoChallenges, @NonNull TextView tvPoints, @NonNull TextView tvUsername,
      @NonNull TextView tvViewAllAchievements, @NonNull TextView tvViewAllChallenges,
      @NonNull LinearLayout userButtonsLayout) {
    this.rootView = rootView;
    this.authButtonsLayout = authButtonsLayout;
    this.btnLocationToggle = btnLocationToggle;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnRegister = btnRegister;
    this.btnSettings = btnSettings;
    this.cardAchievements = cardAchievements;
    this.cardDistance = cardDistance;
    this.cardLevel = cardLevel;
    this.cardNfts = cardNfts;
    this.ivAvatar = ivAvatar;
    this.layoutLatestAchievement = layoutLatestAchievement;
    this.layoutManualChallenges = layoutManualChallenges;
    this.navView = navView;
    this.offlineIndicator = offlineIndicator;
    this.rvNearbyChallenges = rvNearbyChallenges;
    this.tvAchievementCount = tvAchievementCount;
    this.tvAchievementDate = tvAchievementDate;
    this.tvAchievementDescription = tvAchievementDescription;
    this.tvAchievementEmoji = tvAchievementEmoji;
    this.tvAchievementTitle = tvAchievementTitle;
    this.tvChallenge1 = tvChallenge1;
    this.tvChallenge2 = tvChallenge2;
    this.tvChallenge3 = tvChallenge3;
    this.tvDistance = tvDistance;
    this.tvLevel = tvLevel;
    this.tvLocation = tvLocation;
    this.tvNoChallenges = tvNoChallenges;
    this.tvPoints = tvPoints;
    this.tvUsername = tvUsername;
    this.tvViewAllAchievements = tvViewAllAchievements;
    this.tvViewAllChallenges = tvViewAllChallenges;
    this.userButtonsLayout = userButtonsLayout;
  }

  /**
   * Returns the same LinearLayout on every call, narrowed from the View type that ViewBinding
   * declares, so callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is inflated detached and gets no layout params
   * derived from a parent; the caller must then add it to a window or container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a non-null parent is used only so the inflater can create
    // layout params for the root that suit the parent's type.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Adding the root afterwards, rather than inflating with true, keeps the returned view as the
    // layout's own root instead of parent, and bind needs that view because it casts it to
    // LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout containing all 33 IDs, including a tree
   * inflated elsewhere; it throws NullPointerException naming the first ID it cannot find.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the view that was not
    // found, and the single throw after the block reports it. For example, if the layout lacks
    // btnLogout, the first four lookups succeed, id becomes R.id.btnLogout, that lookup returns
    // null, the block is left, and none of the later views are searched.
    missingId: {
      id = R.id.authButtonsLayout;
      // ViewBindings.findChildViewById searches below rootView for the ID, and the result is
      // assigned to the declared type without a check, so a view of another class under this ID
      // fails here with ClassCastException.
      LinearLayout authButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (authButtonsLayout == null) {
        break missingId;
      }

      id = R.id.btnLocationToggle;
      MaterialButton btnLocationToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationToggle == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      ImageButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.cardAchievements;
      LinearLayout cardAchievements = ViewBindings.findChildViewById(rootView, id);
      if (cardAchievements == null) {
        break missingId;
      }

      id = R.id.cardDistance;
      LinearLayout cardDistance = ViewBindings.findChildViewById(rootView, id);
      if (cardDistance == null) {
        break missingId;
      }

      id = R.id.cardLevel;
      LinearLayout cardLevel = ViewBindings.findChildViewById(rootView, id);
      if (cardLevel == null) {
        break missingId;
      }

      id = R.id.cardNfts;
      LinearLayout cardNfts = ViewBindings.findChildViewById(rootView, id);
      if (cardNfts == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutLatestAchievement;
      LinearLayout layoutLatestAchievement = ViewBindings.findChildViewById(rootView, id);
      if (layoutLatestAchievement == null) {
        break missingId;
      }

      id = R.id.layoutManualChallenges;
      LinearLayout layoutManualChallenges = ViewBindings.findChildViewById(rootView, id);
      if (layoutManualChallenges == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.offlineIndicator;
      TextView offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      // A RecyclerView is looked up like any other child; if the ID exists in the layout but under
      // a different class, the assignment fails rather than returning null.
      id = R.id.rvNearbyChallenges;
      RecyclerView rvNearbyChallenges = ViewBindings.findChildViewById(rootView, id);
      if (rvNearbyChallenges == null) {
        break missingId;
      }

      id = R.id.tvAchievementCount;
      TextView tvAchievementCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementCount == null) {
        break missingId;
      }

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

      id = R.id.tvAchievementEmoji;
      TextView tvAchievementEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementEmoji == null) {
        break missingId;
      }

      id = R.id.tvAchievementTitle;
      TextView tvAchievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementTitle == null) {
        break missingId;
      }

      id = R.id.tvChallenge1;
      TextView tvChallenge1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChallenge1 == null) {
        break missingId;
      }

      id = R.id.tvChallenge2;
      TextView tvChallenge2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChallenge2 == null) {
        break missingId;
      }

      id = R.id.tvChallenge3;
      TextView tvChallenge3 = ViewBindings.findChildViewById(rootView, id);
      if (tvChallenge3 == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvNoChallenges;
      TextView tvNoChallenges = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChallenges == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvViewAllAchievements;
      TextView tvViewAllAchievements = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllAchievements == null) {
        break missingId;
      }

      id = R.id.tvViewAllChallenges;
      TextView tvViewAllChallenges = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllChallenges == null) {
        break missingId;
      }

      // This is the last lookup, so userButtonsLayout is reported as missing only when all 32
      // earlier views were found.
      id = R.id.userButtonsLayout;
      LinearLayout userButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userButtonsLayout == null) {
        break missingId;
      }

      // Reaching this line means all 33 lookups succeeded; rootView is cast only here, so a
      // missing child is reported before a wrong root type would be.
      return new ActivityMainBinding((LinearLayout) rootView, authButtonsLayout, btnLocationToggle,
          btnLogin, btnLogout, btnRegister, btnSettings, cardAchievements, cardDistance, cardLevel,
          cardNfts, ivAvatar, layoutLatestAchievement, layoutManualChallenges, navView,
          offlineIndicator, rvNearbyChallenges, tvAchievementCount, tvAchievementDate,
          tvAchievementDescription, tvAchievementEmoji, tvAchievementTitle, tvChallenge1,
          tvChallenge2, tvChallenge3, tvDistance, tvLevel, tvLocation, tvNoChallenges, tvPoints,
          tvUsername, tvViewAllAchievements, tvViewAllChallenges, userButtonsLayout);
    }
    // getResourceName gives the full name, for example "com.belvadex.app:id/btnLogin", so the
    // message reads "Missing required view with ID: com.belvadex.app:id/btnLogin".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, since the block otherwise returns; a missing view is reported
    // as NullPointerException carrying the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
