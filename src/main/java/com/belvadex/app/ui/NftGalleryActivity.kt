/*
 * Shows the NFT gallery screen and wires its toolbar and bottom navigation to the app's other
 * screens. onCreate inflates the view binding first, because both setup methods read it. Each tab
 * other than NFTs starts its activity and finishes this one, so the gallery does not stay on the
 * back stack. The achievements tab does this only when the injected preferences report a login.
 */
package com.belvadex.app.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.databinding.ActivityNftGalleryBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class NftGalleryActivity : Hilt_NftGalleryActivity() {

    private lateinit var binding: ActivityNftGalleryBinding

    @Inject
    lateinit var preferencesManager: PreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is lateinit, so it must be assigned here before setContentView or either
        // setup method touches it; earlier access would throw.
        binding = ActivityNftGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set status bar and navigation bar colors
        window.statusBarColor = 0xFFF57C00.toInt()
        window.navigationBarColor = 0xFFFFC107.toInt()

        setupToolbar()
        setupBottomNavigation()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The up arrow just closes this screen, returning to whatever activity is below it on the
        // back stack.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupBottomNavigation() {
        val yellowColor = ColorStateList.valueOf(Color.parseColor("#E09700"))
        binding.navView.itemIconTintList = yellowColor
        binding.navView.itemTextColor = yellowColor
        
        // Set NFTs tab as selected
        binding.navView.selectedItemId = R.id.nav_nfts

        // The listener is attached after the NFTs tab is preselected, so that preselection does
        // not fire navigation. Returning true marks the tapped tab selected, and false leaves the
        // selection as it was.
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }
                R.id.nav_achievements -> {
                    // Without a login this stays on the gallery, and returning false keeps the NFTs
                    // tab selected.
                    if (preferencesManager.isLoggedIn()) {
                        val intent = Intent(this, AchievementsActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
                    }
                    preferencesManager.isLoggedIn()
                }
                R.id.nav_nearby -> {
                    val intent = Intent(this, NearbyActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }
                R.id.nav_map -> {
                    val intent = Intent(this, MapActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }
                // Tapping the current tab keeps it selected and starts nothing.
                R.id.nav_nfts -> true // Already on NFTs page
                else -> false
            }
        }
    }
}
