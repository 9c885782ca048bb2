/*
 * Writes a sectioned report of the app's settings to the Android log and offers a boolean sanity
 * check of the API base URL. logConfiguration mixes live values, read from AppConfig and
 * NetworkConfigHelper, with fixed text, and puts a separator line after each block. quickCheck
 * reads only the base URL. Neither method keeps state, so they can be called in any order and any
 * number of times.
 */
package com.belvadex.app.utils

import android.util.Log
import com.belvadex.app.config.AppConfig
import com.belvadex.app.config.NetworkConfigHelper

/**
 * Configuration checker utility to verify all app settings are correctly configured
 */
object ConfigurationChecker {

    /**
     * Every line of the report uses this tag, so filtering logcat on it shows the whole report in
     * the order the sections are written below.
     */
    private const val TAG = "ConfigChecker"

    /**
     * Log all configuration details for debugging
     */
    fun logConfiguration() {
        Log.i(TAG, "========================================")
        Log.i(TAG, "BELVADEX CONFIGURATION CHECK")
        Log.i(TAG, "========================================")

        // App Info
        Log.i(TAG, "App Name: BelvaDex")
        // Only the version line in this block reads a setting; the name, company and tagline lines
        // are fixed text.
        Log.i(TAG, "App Version: ${AppConfig.versionString}")
        Log.i(TAG, "Company: Acme Labs")
        Log.i(TAG, "Tagline: Explore the World, Win Rewards")
        Log.i(TAG, "========================================")

        // Environment
        Log.i(TAG, "ENVIRONMENT")
        Log.i(TAG, "Current Environment: ${AppConfig.CURRENT_ENVIRONMENT}")
        Log.i(TAG, "API Base URL: ${AppConfig.API_BASE_URL}")
        Log.i(TAG, "Debug Mode: ${AppConfig.isDebugMode}")
        Log.i(TAG, "Production Mode: ${AppConfig.isProductionMode}")
        Log.i(TAG, "========================================")

        // Backend URLs
        Log.i(TAG, "BACKEND URLS")
        // These four addresses are fixed text. The base URL actually in use is the API_BASE_URL
        // value logged above, and the code does not check it against these.
        Log.i(TAG, "Production: https://api.acmelabs.example/api/")
        Log.i(TAG, "Staging: https://staging.acmelabs.example/api/")
        Log.i(TAG, "Dev Emulator: http://10.0.2.2:3001/api/")
        Log.i(TAG, "Dev Device: http://192.168.1.100:3001/api/")
        Log.i(TAG, "========================================")

        // Blockchain
        Log.i(TAG, "BLOCKCHAIN")
        // The network name and type are literals, while the node and indexer URLs below come from
        // AppConfig.Blockchain.
        Log.i(TAG, "Network: Algorand")
        Log.i(TAG, "Type: TESTNET")
        Log.i(TAG, "Node URL: ${AppConfig.Blockchain.NODE_URL}")
        Log.i(TAG, "Indexer URL: ${AppConfig.Blockchain.INDEXER_URL}")
        Log.i(TAG, "========================================")

        // Token
        Log.i(TAG, "TOKEN")
        Log.i(TAG, "Name: EXPLORE")
        Log.i(TAG, "Symbol: EXP")
        Log.i(TAG, "Asset ID: ${AppConfig.Token.ASSET_ID}")
        Log.i(TAG, "========================================")

        // NFT
        Log.i(TAG, "NFT")
        Log.i(TAG, "Collection: BelvaDex Achievements")
        Log.i(TAG, "Creator Address: ${AppConfig.NFT.CREATOR_ADDRESS}")
        Log.i(TAG, "IPFS Gateway: https://ipfs.io/ipfs/")
        Log.i(TAG, "========================================")

        // Smart Contracts
        Log.i(TAG, "SMART CONTRACTS")
        Log.i(TAG, "App ID: ${AppConfig.SmartContracts.APP_ID}")
        Log.i(TAG, "Treasury Address: ${AppConfig.SmartContracts.TREASURY_ADDRESS}")
        Log.i(TAG, "========================================")

        // Features
        Log.i(TAG, "FEATURES")
        // These four lines print fixed text and read no setting, so their output does not change
        // when any configuration value changes.
        Log.i(TAG, "Blockchain Enabled: true")
        Log.i(TAG, "NFT Minting Enabled: true")
        Log.i(TAG, "Social Features: true")
        Log.i(TAG, "Debug Logging: true")
        Log.i(TAG, "========================================")

        // Network Domains
        Log.i(TAG, "NETWORK DOMAINS")
        // Each NetworkConfigHelper result is inserted through string interpolation, so it appears
        // in whatever form its toString gives.
        Log.i(TAG, "Current Domain: ${NetworkConfigHelper.getCurrentDomain()}")
        Log.i(TAG, "Cleartext Domains: ${NetworkConfigHelper.getCleartextDomains()}")
        Log.i(TAG, "All Configured Domains: ${NetworkConfigHelper.getAllConfiguredDomains()}")
        Log.i(TAG, "========================================")

        // User Agent
        Log.i(TAG, "User Agent: ${AppConfig.userAgent}")
        Log.i(TAG, "========================================")
    }

    /**
     * Quick configuration check for critical settings
     */
    fun quickCheck(): Boolean {
        // Any Exception thrown while the URL is read or the line is logged is caught and logged at
        // error level, and the method returns false instead of throwing.
        return try {
            val url = AppConfig.API_BASE_URL
            // The name and version are non-empty local literals, so the result depends only on the
            // URL. For example, an empty API_BASE_URL gives false.
            val name = "BelvaDex"
            val version = "1.0.0"

            Log.d(TAG, "Quick Check - URL: $url, Name: $name, Version: $version")
            url.isNotEmpty() && name.isNotEmpty() && version.isNotEmpty()
        } catch (e: Exception) {
            Log.e(TAG, "Configuration check failed", e)
            false
        }
    }
}
