/*
 * Binds six views of the activity_reset_password layout, whose root is a ScrollView: three text
 * inputs, a button, a progress bar and a text view. inflate creates the tree and hands its root to
 * bind. bind finds every child by id in declaration order and builds the binding only when none is
 * missing; otherwise it throws with the missing id's resource name.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityResetPasswordBinding implements ViewBinding {
    /**
     * Unlike the other fields, this one is the tree's root and is checked by the ScrollView cast
     * in bind, not by an id lookup.
     */
    @NonNull
    private final ScrollView rootView;

    public final MaterialButton btnResetPassword;

    @NonNull
    public final TextInputEditText etConfirmPassword;

    @NonNull
    public final TextInputEditText etNewPassword;

    @NonNull
    public final TextInputEditText etResetToken;

    public final ProgressBar progressBar;

    public final TextView tvBackToLogin;

    /**
     * Stores references that bind has already confirmed are non-null.
     */
    private ActivityResetPasswordBinding(@NonNull final ScrollView rootView,
            @NonNull final MaterialButton btnResetPassword,
            @NonNull final TextInputEditText etConfirmPassword,
            @NonNull final TextInputEditText etNewPassword,
            @NonNull final TextInputEditText etResetToken,
            @NonNull final ProgressBar progressBar, @NonNull final TextView tvBackToLogin) {
        this.rootView = rootView;
        this.btnResetPassword = btnResetPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.etNewPassword = etNewPassword;
        this.etResetToken = etResetToken;
        this.progressBar = progressBar;
        this.tvBackToLogin = tvBackToLogin;
    }

    /**
     * Returns the root typed as ScrollView, so callers can use its scrolling methods without a
     * cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResetPasswordBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater gets parent for LayoutParams but attachToRoot false, so it returns the
        // layout root itself. addView below attaches that root only on request, and then parent
        // must not be null.
        final View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnResetPassword;
            // findChildViewById searches below rootView. A null result jumps out of the block with
            // id still set to this lookup's id.
            MaterialButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
            if (btnResetPassword == null) {
                break missingId;
            }

            id = R.id.etConfirmPassword;
            TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPassword == null) {
                break missingId;
            }

            // Example: if btnResetPassword and etConfirmPassword are found but etNewPassword is
            // not, the exception names R.id.etNewPassword and etResetToken is never looked up.
            id = R.id.etNewPassword;
            TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (etNewPassword == null) {
                break missingId;
            }

            id = R.id.etResetToken;
            TextInputEditText etResetToken = ViewBindings.findChildViewById(rootView, id);
            if (etResetToken == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvBackToLogin;
            TextView tvBackToLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvBackToLogin == null) {
                break missingId;
            }

            // Every argument here passed its null check. A root that is not a ScrollView throws
            // ClassCastException at this cast.
            return new ActivityResetPasswordBinding((ScrollView) rootView, btnResetPassword, etConfirmPassword, etNewPassword, etResetToken, progressBar, tvBackToLogin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on failure, so a partly filled instance never exists.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
