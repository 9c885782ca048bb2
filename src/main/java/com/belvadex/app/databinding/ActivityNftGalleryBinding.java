/*
 * Binds the two views of the activity_nft_gallery layout, a bottom navigation bar and a toolbar,
 * to fields. inflate creates the tree and passes its root to bind, which returns a binding only
 * when both ids are found and otherwise throws with the missing id's name.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityNftGalleryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    public final BottomNavigationView navView;

    public final Toolbar toolbar;

    private ActivityNftGalleryBinding(@NonNull final LinearLayout rootView,
            @NonNull final BottomNavigationView navView, @NonNull final Toolbar toolbar) {
        this.rootView = rootView;
        this.navView = navView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNftGalleryBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNftGalleryBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches the root itself. It is added to parent only when
        // attachToParent is true, and then parent must not be null.
        final View root = inflater.inflate(R.layout.activity_nft_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNftGalleryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.navView;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This id must hold an androidx.appcompat Toolbar or a subclass. Another class with
            // the same id throws ClassCastException instead of being reported as missing.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast makes a LinearLayout root a requirement of this layout.
            return new ActivityNftGalleryBinding((LinearLayout) rootView, navView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
