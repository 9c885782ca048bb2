/*
 * Collects fourteen views of the activity_nft layout into final fields of one binding object.
 * inflate builds the tree from that layout, optionally adds it to a parent, and calls bind. bind
 * resolves each id under the given root in declared order and constructs the binding only when
 * every lookup succeeded. When one fails, the resource name of that id goes into a
 * NullPointerException and no binding is returned.
 */
package com.belvadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvadex.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

/**
 * bind is the only place that creates an instance, so every field refers to a view that was
 * present under the root at binding time.
 */
public final class ActivityNftBinding implements ViewBinding {
    /**
     * The LinearLayout cast in bind sets the required class of the layout's root; any other root
     * class fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    public final MaterialButton btnConnectWallet;

    public final MaterialButton btnViewMarketplace;

    @NonNull
    public final Chip chipAll;

    @NonNull
    public final Chip chipMinted;

    @NonNull
    public final Chip chipPending;

    public final LinearLayout emptyStateLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    public final Toolbar toolbar;

    public final TextView tvMintedNFTs;

    public final TextView tvTotalNFTs;

    public final TextView tvTotalValue;

    public final TextView tvWalletStatus;

    public final TextView walletStatusIcon;

    /**
     * Assigns the references bind has already checked for null and performs no lookups of its own.
     */
    private ActivityNftBinding(@NonNull final LinearLayout rootView,
            @NonNull final MaterialButton btnConnectWallet,
            @NonNull final MaterialButton btnViewMarketplace, @NonNull final Chip chipAll,
            @NonNull final Chip chipMinted, @NonNull final Chip chipPending,
            @NonNull final LinearLayout emptyStateLayout,
            @NonNull final RecyclerView recyclerView,
            @NonNull final SwipeRefreshLayout swipeRefresh, @NonNull final Toolbar toolbar,
            @NonNull final TextView tvMintedNFTs, @NonNull final TextView tvTotalNFTs,
            @NonNull final TextView tvTotalValue, @NonNull final TextView tvWalletStatus,
            @NonNull final TextView walletStatusIcon) {
        this.rootView = rootView;
        this.btnConnectWallet = btnConnectWallet;
        this.btnViewMarketplace = btnViewMarketplace;
        this.chipAll = chipAll;
        this.chipMinted = chipMinted;
        this.chipPending = chipPending;
        this.emptyStateLayout = emptyStateLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.tvMintedNFTs = tvMintedNFTs;
        this.tvTotalNFTs = tvTotalNFTs;
        this.tvTotalValue = tvTotalValue;
        this.tvWalletStatus = tvWalletStatus;
        this.walletStatusIcon = walletStatusIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, leaving the root detached and without
     * parent-derived LayoutParams.
     */
    @NonNull
    public static ActivityNftBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNftBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, which is the view bind needs, while the parent still supplies LayoutParams for
        // it.
        final View root = inflater.inflate(R.layout.activity_nft, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNftBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btnConnectWallet;
            // Each lookup searches only the views below rootView. A null result means the id is
            // absent there and sends control to the throw after the block.
            MaterialButton btnConnectWallet = ViewBindings.findChildViewById(rootView, id);
            if (btnConnectWallet == null) {
                break missingId;
            }

            id = R.id.btnViewMarketplace;
            MaterialButton btnViewMarketplace = ViewBindings.findChildViewById(rootView, id);
            if (btnViewMarketplace == null) {
                break missingId;
            }

            id = R.id.chipAll;
            // The result is assigned to a Chip, so a view with this id of another class throws
            // ClassCastException here rather than reaching the break.
            Chip chipAll = ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chipMinted;
            Chip chipMinted = ViewBindings.findChildViewById(rootView, id);
            if (chipMinted == null) {
                break missingId;
            }

            id = R.id.chipPending;
            Chip chipPending = ViewBindings.findChildViewById(rootView, id);
            if (chipPending == null) {
                break missingId;
            }

            id = R.id.emptyStateLayout;
            LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The expected class is the androidx.appcompat Toolbar. A framework
            // android.widget.Toolbar with this id fails the cast rather than counting as missing.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvMintedNFTs;
            TextView tvMintedNFTs = ViewBindings.findChildViewById(rootView, id);
            if (tvMintedNFTs == null) {
                break missingId;
            }

            // Example: if every view through tvMintedNFTs is found but tvTotalNFTs is absent, the
            // break leaves id as R.id.tvTotalNFTs and the last three lookups never run.
            id = R.id.tvTotalNFTs;
            TextView tvTotalNFTs = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalNFTs == null) {
                break missingId;
            }

            id = R.id.tvTotalValue;
            TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalValue == null) {
                break missingId;
            }

            id = R.id.tvWalletStatus;
            TextView tvWalletStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletStatus == null) {
                break missingId;
            }

            id = R.id.walletStatusIcon;
            TextView walletStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (walletStatusIcon == null) {
                break missingId;
            }

            // Reached only after all fourteen checks passed.
            return new ActivityNftBinding((LinearLayout) rootView, btnConnectWallet, btnViewMarketplace, chipAll, chipMinted, chipPending, emptyStateLayout, recyclerView, swipeRefresh, toolbar, tvMintedNFTs, tvTotalNFTs, tvTotalValue, tvWalletStatus, walletStatusIcon);
        }
        // Resolves the failing id to its package:type/entry resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
