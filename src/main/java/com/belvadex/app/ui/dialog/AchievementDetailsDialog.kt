/*
 * Shows the full details of one Achievement in a dialog and offers mint, delete and close buttons.
 * newInstance puts the achievement in the arguments bundle and keeps the two callbacks as plain
 * fields. onViewCreated reads the achievement back, fills every section through setupViews and
 * wires the buttons. Each section helper shows or hides its own block based on the achievement's
 * optional fields, and setupNftSection also decides whether the mint button is enabled. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.belvadex.app.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.belvadex.app.R
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.databinding.DialogAchievementDetailsBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AchievementDetailsDialog : DialogFragment() {

    private var _binding: DialogAchievementDetailsBinding? = null
    /**
     * Throws if read outside the view's lifetime. All uses here run from onViewCreated or from
     * button clicks while the view exists.
     */
    private val binding get() = _binding!!

    private var achievement: Achievement? = null
    private var onMintNftClick: ((Achievement) -> Unit)? = null
    private var onDeleteClick: ((Achievement) -> Unit)? = null
    
    /**
     * Output pattern for the completion time, in the default locale. It is applied to the Date
     * parsed in setupViews.
     */
    private val dateFormatter = SimpleDateFormat("MMM dd, yyyy 'at' HH:mm", Locale.getDefault())

    companion object {
        private const val ARG_ACHIEVEMENT = "achievement"
        
        // The only place the callbacks are set, so a dialog made with the bare constructor can
        // neither mint nor delete. The achievement travels through putSerializable, so Achievement
        // must be Serializable.
        fun newInstance(
            achievement: Achievement, 
            onMintNftClick: (Achievement) -> Unit,
            onDeleteClick: (Achievement) -> Unit
        ): AchievementDetailsDialog {
            val dialog = AchievementDetailsDialog()
            dialog.onMintNftClick = onMintNftClick
            dialog.onDeleteClick = onDeleteClick

            val args = Bundle().apply {
                putSerializable(ARG_ACHIEVEMENT, achievement)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks are not part of the saved state, so a dialog the system recreates (after
        // a rotation, say) could neither mint nor delete. It closes; a new tap opens it again.
        if (savedInstanceState != null && onDeleteClick == null) dismiss()
    }

    /**
     * The title feature is removed before the dialog is shown. The window background is made
     * transparent, so only the layout's own background is drawn.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAchievementDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // as? gives null when the argument is missing or of another type. In that case no section
        // is filled, the layout keeps its defaults, mint does nothing and delete only logs an
        // error; neither closes the dialog.
        achievement = arguments?.getSerializable(ARG_ACHIEVEMENT) as? Achievement
        Log.d("belvadex", "Dialog onViewCreated - Achievement loaded from arguments")
        Log.d("belvadex", "Achievement ID: ${achievement?.id ?: "NULL"}")
        Log.d("belvadex", "Achievement title: ${achievement?.title ?: "NULL"}")
        
        achievement?.let { setupViews(it) }

        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        // The listener itself does not check the NFT state; only the button's enabled flag from
        // setupNftSection keeps it from firing. The dialog dismisses even when no mint callback
        // was set.
        binding.buttonMintNft.setOnClickListener {
            achievement?.let { ach ->
                onMintNftClick?.invoke(ach)
                dismiss()
            }
        }
        
        binding.buttonDelete.setOnClickListener {
            Log.d("belvadex", "=== DELETE BUTTON CLICKED IN DIALOG ===")
            achievement?.let { ach ->
                Log.d("belvadex", "Dialog Delete Button Clicked - Achievement found")
                Log.d("belvadex", "Achievement ID in dialog: ${ach.id}")
                Log.d("belvadex", "Achievement ID length: ${ach.id?.length ?: 0}")
                Log.d("belvadex", "Achievement title: ${ach.title}")
                Log.d("belvadex", "onDeleteClick callback null: ${onDeleteClick == null}")
                Log.d("belvadex", "Passing to delete callback...")
                // A failure inside the delete callback is logged and swallowed, so the dialog
                // still dismisses afterwards.
                try {
                    onDeleteClick?.invoke(ach)
                    Log.d("belvadex", "Delete callback invoked successfully")
                } catch (e: Exception) {
                    Log.e("belvadex", "Error invoking delete callback", e)
                }
                dismiss()
            } ?: run {
                Log.e("belvadex", "Achievement is null - cannot delete")
            }
        }
    }

    private fun setupViews(achievement: Achievement) {
        with(binding) {
            textViewTitle.text = achievement.title
            textViewDescription.text = achievement.description
            textViewType.text = "${achievement.getTypeEmoji()} ${achievement.type.uppercase()}"

            // Parse and format completion date
            try {
                // The stored text is expected as "yyyy-MM-dd HH:mm:ss". If parse returns null, the
                // current time is shown instead. If it throws, the catch below shows the raw
                // stored text.
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(achievement.completedAt) ?: Date()
                textViewCompletedAt.text = "Completed: ${dateFormatter.format(date)}"
            } catch (e: Exception) {
                textViewCompletedAt.text = "Completed: ${achievement.completedAt}"
            }

            // Setup verification status
            setupVerificationStatus(achievement)
            
            // Setup location info
            setupLocationInfo(achievement)
            
            // Setup challenge info
            setupChallengeInfo(achievement)
            
            // Setup metadata info
            setupMetadataInfo(achievement)
            
            // Setup NFT section
            setupNftSection(achievement)
        }
    }

    private fun setupVerificationStatus(achievement: Achievement) {
        with(binding) {
            if (achievement.verification.isVerified) {
                textViewVerificationStatus.text = "✅ Verified Achievement"
                // The score is truncated, so 87.9 shows as 87%, and a missing score shows as 0%.
                // The score line is hidden in the pending branch.
                textViewVerificationScore.text = "Verification Score: ${achievement.verification.score?.toInt() ?: 0}%"
                textViewVerificationStatus.setTextColor(Color.GREEN)
                textViewVerificationScore.visibility = View.VISIBLE
            } else {
                textViewVerificationStatus.text = "⚠️ Pending Verification"
                textViewVerificationStatus.setTextColor(resources.getColor(android.R.color.holo_orange_light, null))
                textViewVerificationScore.visibility = View.GONE
            }
        }
    }

    private fun setupLocationInfo(achievement: Achievement) {
        with(binding) {
            // Without a location the whole section is hidden. Coordinates are shown with four
            // decimals in the default locale, and altitude is truncated to whole metres. The
            // altitude line is hidden when altitude is absent.
            achievement.location?.let { location ->
                textViewLocation.text = String.format(
                    "Coordinates: %.4f, %.4f",
                    location.latitude,
                    location.longitude
                )
                location.altitude?.let { altitude ->
                    textViewAltitude.text = "Alt: ${altitude.toInt()}m"
                    textViewAltitude.visibility = View.VISIBLE
                } ?: run {
                    textViewAltitude.visibility = View.GONE
                }
                locationSection.visibility = View.VISIBLE
            } ?: run {
                locationSection.visibility = View.GONE
            }
        }
    }

    private fun setupChallengeInfo(achievement: Achievement) {
        with(binding) {
            // The challenge block appears only when the achievement carries a challenge.
            achievement.challenge?.let { challenge ->
                textViewChallengeName.text = "🎯 ${challenge.name}"
                textViewChallengeId.text = "Challenge ID: ${challenge.id}"
                challengeSection.visibility = View.VISIBLE
            } ?: run {
                challengeSection.visibility = View.GONE
            }
        }
    }

    private fun setupMetadataInfo(achievement: Achievement) {
        with(binding) {
            // Each entry becomes a "• key: value" line, and trim drops the final newline. A null
            // or empty map hides the section.
            val metadata = achievement.getMetadataAsMap()
            if (!metadata.isNullOrEmpty()) {
                val metadataText = StringBuilder()
                metadata.forEach { (key, value) ->
                    metadataText.append("• $key: $value\n")
                }
                textViewMetadata.text = metadataText.toString().trim()
                metadataSection.visibility = View.VISIBLE
            } else {
                metadataSection.visibility = View.GONE
            }
        }
    }

    private fun setupNftSection(achievement: Achievement) {
        with(binding) {
            val nft = achievement.nft

            // There are three states. In the minted state the button is disabled and the
            // transaction and asset ids appear when present. If the NFT can be minted and the
            // achievement is verified, the button is enabled. Anything else, including a mintable
            // but unverified achievement, shows "Verification Required" with the button disabled.
            // The id views are only ever made visible here, so outside the minted state they keep
            // the layout's visibility.
            if (nft.isMinted()) {
                textViewNftStatus.text = "✅ NFT Minted"
                textViewNftStatus.setTextColor(Color.GREEN)
                if (!nft.transactionId.isNullOrEmpty()) {
                    textViewNftTxId.text = "Transaction ID: ${nft.transactionId}"
                    textViewNftTxId.visibility = View.VISIBLE
                }
                if (!nft.assetId.isNullOrEmpty()) {
                    textViewNftAssetId.text = "Asset ID: ${nft.assetId}"
                    textViewNftAssetId.visibility = View.VISIBLE
                }
                buttonMintNft.text = "NFT Already Minted"
                buttonMintNft.isEnabled = false
                buttonMintNft.setBackgroundColor(Color.GRAY)
            } else if (nft.canMint() && achievement.verification.isVerified) {
                textViewNftStatus.text = "🎨 Ready to Mint NFT"
                textViewNftStatus.setTextColor(resources.getColor(R.color.colorPrimary, null))
                buttonMintNft.text = "Mint NFT 🎨"
                buttonMintNft.isEnabled = true
                buttonMintNft.setBackgroundColor(resources.getColor(R.color.colorPrimary, null))
            } else {
                textViewNftStatus.text = "❌ Verification Required"
                textViewNftStatus.setTextColor(Color.RED)
                buttonMintNft.text = "Verification Required"
                buttonMintNft.isEnabled = false
                buttonMintNft.setBackgroundColor(Color.GRAY)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed. Any
        // later use of binding throws.
        _binding = null
    }
}
