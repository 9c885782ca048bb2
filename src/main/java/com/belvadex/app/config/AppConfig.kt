package com.belvadex.app.config

import android.os.Build

/**
 * Application Configuration
 * 
 * Centralized configuration management for the Android application.
 * This file controls API endpoints, feature flags, and runtime configuration
 * for the different environments.
 */
object AppConfig {
    
    /**
     * Current application environment.
     * Change this to switch between development and production endpoints.
     */
    val CURRENT_ENVIRONMENT: Environment = Environment.PRODUCTION
    
    // MARK: - API Endpoints
    
    /**
     * API base URLs per environment.
     */
    object ApiUrls {
        const val PRODUCTION = "https://api.samplecompany.example/api/"
        const val STAGING = "https://staging.samplecompany.example/api/"
        
        // Development URLs (for local testing)
        const val DEV_EMULATOR = "http://10.0.2.2:3001/api/"  // Android emulator -> localhost
        const val DEV_DEVICE = "http://192.168.1.100:3001/api/" // Physical device (update IP)
        const val DEV_MDNS = "http://dev-host.example:3001/api/" // Local hostname
    }
    
    /**
     * Returns the appropriate API base URL based on current environment and build.
     */
    val API_BASE_URL: String
        get() = when (CURRENT_ENVIRONMENT) {
            Environment.PRODUCTION -> ApiUrls.PRODUCTION
            Environment.STAGING -> ApiUrls.STAGING
            Environment.DEVELOPMENT -> {
                // Auto-detect emulator vs physical device
                if (Build.FINGERPRINT.contains("generic")) {
                    ApiUrls.DEV_EMULATOR
                } else {
                    ApiUrls.DEV_DEVICE
                }
            }
        }
    
    /**
     * API Timeouts
     */
    object ApiTimeouts {
        const val CONNECT_TIMEOUT = 30L
        const val READ_TIMEOUT = 30L
        const val WRITE_TIMEOUT = 30L
    }
    
    // MARK: - Blockchain Configuration
    
    /**
     * Algorand Network Configuration.
     */
    object Blockchain {
        /**
         * Matching is exact and case-sensitive: any value other than "MAINNET" selects the testnet
         * node, indexer, app, treasury, creator and asset values.
         */
        const val NETWORK_TYPE = "TESTNET" // TESTNET or MAINNET
        const val NETWORK_NAME = "Algorand"
        
        // Node URLs
        object Endpoints {
            const val TESTNET_NODE = "https://testnet-api.algonode.cloud"
            const val MAINNET_NODE = "https://mainnet-api.algonode.cloud"
            const val INDEXER_TESTNET = "https://testnet-idx.algonode.cloud"
            const val INDEXER_MAINNET = "https://mainnet-idx.algonode.cloud"
        }
        
        /**
         * Returns the appropriate Algorand node URL based on network type.
         */
        val NODE_URL: String
            get() = when (NETWORK_TYPE) {
                "MAINNET" -> Endpoints.MAINNET_NODE
                else -> Endpoints.TESTNET_NODE
            }
        
        /**
         * Returns the appropriate Indexer URL based on network type.
         */
        val INDEXER_URL: String
            get() = when (NETWORK_TYPE) {
                "MAINNET" -> Endpoints.INDEXER_MAINNET
                else -> Endpoints.INDEXER_TESTNET
            }
    }
    
    // MARK: - Smart Contracts
    
    object SmartContracts {
        // Application IDs (SmartContract IDs) on Algorand
        const val APP_ID_TESTNET = "0" // TODO: Update with actual testnet App ID in AppConfig - REAL DATA NEEDED
        const val APP_ID_MAINNET = "0" // TODO: Update with actual mainnet App ID in AppConfig - REAL DATA NEEDED
        
        // Treasury Addresses - REAL DATA REQUIRED
        const val TREASURY_ADDRESS_TESTNET = "" // TODO: Configure with real testnet treasury address in AppConfig - REAL DATA NEEDED
        const val TREASURY_ADDRESS_MAINNET = "" // TODO: Configure with real mainnet treasury address in AppConfig - REAL DATA NEEDED
        
        /**
         * Follows Blockchain.NETWORK_TYPE, not CURRENT_ENVIRONMENT, so a production environment
         * can still resolve testnet values.
         */
        val APP_ID: String
            get() = when (Blockchain.NETWORK_TYPE) {
                "MAINNET" -> APP_ID_MAINNET
                else -> APP_ID_TESTNET
            }
        
        val TREASURY_ADDRESS: String
            get() = when (Blockchain.NETWORK_TYPE) {
                "MAINNET" -> TREASURY_ADDRESS_MAINNET
                else -> TREASURY_ADDRESS_TESTNET
            }
    }
    
    // MARK: - NFT Configuration
    
    object NFT {
        const val COLLECTION_NAME = "BelvaDex Achievements"
        const val IPFS_GATEWAY = "https://ipfs.io/ipfs/"
        
        // NFT Creator - Address that created the NFTs on Algorand
        const val CREATOR_ADDRESS_TESTNET = "" // TODO: Configure creator address in AppConfig - REAL DATA NEEDED
        const val CREATOR_ADDRESS_MAINNET = "" // TODO: Configure creator address in AppConfig - REAL DATA NEEDED
        
        val CREATOR_ADDRESS: String
            get() = when (Blockchain.NETWORK_TYPE) {
                "MAINNET" -> CREATOR_ADDRESS_MAINNET
                else -> CREATOR_ADDRESS_TESTNET
            }
    }
    
    // MARK: - Reward Token (ASA)
    
    object Token {
        const val ASSET_ID_TESTNET = "0" // TODO: Configure with real testnet Asset ID in AppConfig - REAL DATA NEEDED
        const val ASSET_ID_MAINNET = "0" // TODO: Configure with real mainnet Asset ID in AppConfig - REAL DATA NEEDED
        const val SYMBOL = "EXP"
        const val NAME = "EXPLORE"
        /**
         * Amounts in base units are scaled by 10^6; 2.5 EXP is 2,500,000 base units.
         */
        const val DECIMALS = 6
        
        val ASSET_ID: String
            get() = when (Blockchain.NETWORK_TYPE) {
                "MAINNET" -> ASSET_ID_MAINNET
                else -> ASSET_ID_TESTNET
            }
    }
    
    // MARK: - Maps Configuration
    
    object Maps {
        // Google Maps API Key
        const val GOOGLE_MAPS_API_KEY = "" // TODO: Configure with real API key in AppConfig - REAL DATA NEEDED
        
        // Tile Sources
        const val TILES_URL = "https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png"
        
        // Default map settings
        const val DEFAULT_ZOOM = 12.0f
        const val DEFAULT_LATITUDE = 48.8566 // Paris
        const val DEFAULT_LONGITUDE = 2.3522
    }
    
    // MARK: - Challenge Configuration
    
    object Challenges {
        // Completion radius in meters
        const val COMPLETION_RADIUS_METERS = 100
        // Completion time window
        const val COMPLETION_TIME_WINDOW = 300
        // Maximum number of challenges to display on map
        const val MAX_MAP_CHALLENGES = 50
        // Required GPS accuracy
        const val REQUIRED_GPS_ACCURACY = 50
    }
    
    // MARK: - Support & Legal
    
    object Support {
        const val PRIVACY_POLICY_URL = "https://samplecompany.example/privacy"
        const val TERMS_OF_SERVICE_URL = "https://samplecompany.example/terms"
        const val WEBSITE = "https://samplecompany.example"
        const val EMAIL = "support@samplecompany.example"
    }
    
    // MARK: - Analytics
    
    object Analytics {
        /**
         * Computed once when Analytics is first loaded, unlike the getters here, which re-read
         * CURRENT_ENVIRONMENT on every access.
         */
        val ENABLED = CURRENT_ENVIRONMENT == Environment.PRODUCTION
        const val FIREBASE_PROJECT_ID = ""
        const val GA_TRACKING_ID = "" // Optional: Google Analytics tracking ID
    }
    
    // MARK: - Feature Flags
    
    object Features {
        // Blockchain Features
        const val BLOCKCHAIN_ENABLED = true
        const val NFT_MINTING_ENABLED = true
        
        // Social Features
        const val SOCIAL_FEATURES_ENABLED = true
        
        // In-App Purchases
        const val IN_APP_PURCHASES_ENABLED = false
        
        // Debug Features
        const val DEBUG_LOGGING_ENABLED = true
        
        // Offline Mode
        const val OFFLINE_MODE_ENABLED = true
    }
    
    // MARK: - Security Configuration
    
    object Security {
        // Certificate Pinning for production (optional but recommended)
        const val CERTIFICATE_PINNING_ENABLED = false
        val CERTIFICATE_PINS: List<String> = emptyList() // Add certificate pins here
        
        // Anti-Tampering
        const val TAMPERING_DETECTION_ENABLED = false
        
        // Root Detection
        const val ROOT_DETECTION_ENABLED = false
    }
    
    // MARK: - App Configuration
    
    const val APP_NAME = "BelvaDex"
    /**
     * Feeds both versionString ("v1.0.0") and userAgent, so changing it changes the header sent
     * with API requests.
     */
    const val APP_VERSION = "1.0.0"
    const val APP_TAGLINE = "Explore the World, Win Rewards"
    const val COMPANY_NAME = "SampleCompany"
    
    // MARK: - Helpers
    
    /**
     * Enum representing the different build environments.
     */
    enum class Environment {
        /**
         * STAGING makes both isProductionMode and isDebugMode false.
         */
        PRODUCTION,
        STAGING,
        DEVELOPMENT
    }
    
    /**
     * Returns true if running in production mode.
     */
    val isProductionMode: Boolean
        get() = CURRENT_ENVIRONMENT == Environment.PRODUCTION
    
    /**
     * Returns true if debug features should be enabled.
     */
    val isDebugMode: Boolean
        get() = CURRENT_ENVIRONMENT == Environment.DEVELOPMENT
    
    /**
     * Returns the app version string.
     */
    val versionString: String
        get() = "v$APP_VERSION"
    
    /**
     * Returns a formatted user agent string for API requests.
     */
    val userAgent: String
        get() = "$APP_NAME/$APP_VERSION (Android ${android.os.Build.VERSION.RELEASE})"
}
