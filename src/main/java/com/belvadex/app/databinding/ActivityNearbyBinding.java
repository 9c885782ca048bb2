/*
 * Gives typed access to twelve views of the activity_nearby layout, so callers use fields instead
 * of id lookups. Both inflate overloads build the view tree from that layout and pass its root to
 * bind, which looks up each required child by id in a fixed order. bind either returns a binding
 * with every field set or throws, naming the first id it could not find. After construction an
 * instance only holds the references it was given.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * The constructor is private and is called only from bind after every lookup succeeded, so no
 * field of an instance is null.
 */
public final class ActivityNearbyBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the view it receives to LinearLayout, so a layout
     * whose root is another class fails with ClassCastException after all lookups pass, not with
     * the missing-view message.
     */
    @NonNull
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final MaterialButton btnRefresh;

    public final MaterialButton btnShowMap;

    public final LinearLayout challengesLayout;

    public final LinearLayout loadingLayout;

    public final BottomNavigationView navView;

    public final LinearLayout noChallengesLayout;

    public final RecyclerView recyclerViewChallenges;

    public final MaterialAutoCompleteTextView spinnerChallengeType;

    public final TextView tvChallengesCount;

    public final TextView tvLocationInfo;

    public final TextView tvNoDataMessage;

    private ActivityNearbyBinding(@NonNull final LinearLayout rootView, final ImageView btnBack,
            final MaterialButton btnRefresh, final MaterialButton btnShowMap,
            final LinearLayout challengesLayout, final LinearLayout loadingLayout,
            final BottomNavigationView navView, final LinearLayout noChallengesLayout,
            final RecyclerView recyclerViewChallenges,
            final MaterialAutoCompleteTextView spinnerChallengeType,
            final TextView tvChallengesCount, final TextView tvLocationInfo,
            final TextView tvNoDataMessage) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnRefresh = btnRefresh;
        this.btnShowMap = btnShowMap;
        this.challengesLayout = challengesLayout;
        this.loadingLayout = loadingLayout;
        this.navView = navView;
        this.noChallengesLayout = noChallengesLayout;
        this.recyclerViewChallenges = recyclerViewChallenges;
        this.spinnerChallengeType = spinnerChallengeType;
        this.tvChallengesCount = tvChallengesCount;
        this.tvLocationInfo = tvLocationInfo;
        this.tvNoDataMessage = tvNoDataMessage;
    }

    /**
     * Returns the root with its concrete LinearLayout type, narrower than the View that
     * ViewBinding.getRoot declares, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater cannot turn the root's layout attributes into LayoutParams, and
     * the root is left unattached for the caller to place.
     */
    @NonNull
    public static ActivityNearbyBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNearbyBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so the root gets LayoutParams of the parent's type. The
        // inflater's attach flag is always false, and attaching happens below instead.
        final View root = inflater.inflate(R.layout.activity_nearby, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNearbyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnBack;
            // findChildViewById returns null when no view under rootView has this id. A view that
            // has the id but is not an ImageView throws ClassCastException at this assignment
            // instead of taking the break.
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnRefresh;
            MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            // Example: with btnBack and btnRefresh present but no btnShowMap view, the block is
            // left here with id equal to R.id.btnShowMap, and the remaining lookups are skipped.
            id = R.id.btnShowMap;
            MaterialButton btnShowMap = ViewBindings.findChildViewById(rootView, id);
            if (btnShowMap == null) {
                break missingId;
            }

            id = R.id.challengesLayout;
            LinearLayout challengesLayout = ViewBindings.findChildViewById(rootView, id);
            if (challengesLayout == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.navView;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.noChallengesLayout;
            LinearLayout noChallengesLayout = ViewBindings.findChildViewById(rootView, id);
            if (noChallengesLayout == null) {
                break missingId;
            }

            id = R.id.recyclerViewChallenges;
            RecyclerView recyclerViewChallenges = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewChallenges == null) {
                break missingId;
            }

            id = R.id.spinnerChallengeType;
            MaterialAutoCompleteTextView spinnerChallengeType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerChallengeType == null) {
                break missingId;
            }

            id = R.id.tvChallengesCount;
            TextView tvChallengesCount = ViewBindings.findChildViewById(rootView, id);
            if (tvChallengesCount == null) {
                break missingId;
            }

            id = R.id.tvLocationInfo;
            TextView tvLocationInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationInfo == null) {
                break missingId;
            }

            id = R.id.tvNoDataMessage;
            TextView tvNoDataMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDataMessage == null) {
                break missingId;
            }

            return new ActivityNearbyBinding((LinearLayout) rootView, btnBack, btnRefresh, btnShowMap, challengesLayout, loadingLayout, navView, noChallengesLayout, recyclerViewChallenges, spinnerChallengeType, tvChallengesCount, tvLocationInfo, tvNoDataMessage);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a binding with some views unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
