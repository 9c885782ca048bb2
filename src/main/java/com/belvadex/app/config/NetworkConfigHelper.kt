package com.belvadex.app.config

import java.net.URI
import java.net.URISyntaxException

/**
 * Network Configuration Helper
 * 
 * Utility functions for working with network configuration and domain management.
 */
object NetworkConfigHelper {
    
    /**
     * Returns a comprehensive list of all domains used in the application.
     * This includes API endpoints, blockchain nodes, and content delivery networks.
     */
    fun getAllConfiguredDomains(): List<String> {
        // A set collapses repeated hosts; the privacy, terms and website URLs share one host and
        // yield a single entry.
        val domains = mutableSetOf<String>()
        
        // API Endpoints
        extractDomain(AppConfig.ApiUrls.PRODUCTION)?.let { domains.add(it) }
        extractDomain(AppConfig.ApiUrls.STAGING)?.let { domains.add(it) }
        extractDomain(AppConfig.ApiUrls.DEV_EMULATOR)?.let { domains.add(it) }
        extractDomain(AppConfig.ApiUrls.DEV_DEVICE)?.let { domains.add(it) }
        extractDomain(AppConfig.ApiUrls.DEV_MDNS)?.let { domains.add(it) }
        
        // Blockchain Nodes
        extractDomain(AppConfig.Blockchain.Endpoints.TESTNET_NODE)?.let { domains.add(it) }
        extractDomain(AppConfig.Blockchain.Endpoints.MAINNET_NODE)?.let { domains.add(it) }
        extractDomain(AppConfig.Blockchain.Endpoints.INDEXER_TESTNET)?.let { domains.add(it) }
        extractDomain(AppConfig.Blockchain.Endpoints.INDEXER_MAINNET)?.let { domains.add(it) }
        
        // NFT Storage
        extractDomain(AppConfig.NFT.IPFS_GATEWAY)?.let { domains.add(it) }
        
        // Support & Legal
        extractDomain(AppConfig.Support.PRIVACY_POLICY_URL)?.let { domains.add(it) }
        extractDomain(AppConfig.Support.TERMS_OF_SERVICE_URL)?.let { domains.add(it) }
        extractDomain(AppConfig.Support.WEBSITE)?.let { domains.add(it) }
        
        // Additional production domains
        domains.add("www.samplecompany.example")
        domains.add("samplecompany.example")
        
        return domains.toList().sorted()
    }
    
    /**
     * Extracts the domain from a URL.
     */
    private fun extractDomain(url: String): String? {
        return try {
            val uri = URI(url)
            uri.host
        } catch (e: URISyntaxException) {
            // Fallback manual parsing
            url.removePrefix("http://")
                .removePrefix("https://")
                .split("/")[0]
                .split(":")[0]
                .takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            // Any other failure yields null, so the URL is skipped rather than stopping the whole
            // list.
            null
        }
    }
    
    /**
     * Returns the current active domain based on build configuration.
     */
    fun getCurrentDomain(): String {
        // Falls back to "localhost" when no host can be extracted.
        return extractDomain(AppConfig.API_BASE_URL) ?: "localhost"
    }
    
    /**
     * Checks if a URL requires cleartext (HTTP) support.
     */
    fun requiresCleartext(url: String): Boolean {
        return url.startsWith("http://") && !url.startsWith("https://")
    }
    
    /**
     * Returns domains that require cleartext traffic.
     */
    fun getCleartextDomains(): List<String> {
        val domains = mutableSetOf<String>()
        
        if (requiresCleartext(AppConfig.ApiUrls.PRODUCTION)) {
            extractDomain(AppConfig.ApiUrls.PRODUCTION)?.let { domains.add(it) }
        }
        if (requiresCleartext(AppConfig.ApiUrls.STAGING)) {
            extractDomain(AppConfig.ApiUrls.STAGING)?.let { domains.add(it) }
        }
        if (requiresCleartext(AppConfig.ApiUrls.DEV_EMULATOR)) {
            extractDomain(AppConfig.ApiUrls.DEV_EMULATOR)?.let { domains.add(it) }
        }
        if (requiresCleartext(AppConfig.ApiUrls.DEV_DEVICE)) {
            extractDomain(AppConfig.ApiUrls.DEV_DEVICE)?.let { domains.add(it) }
        }
        if (requiresCleartext(AppConfig.ApiUrls.DEV_MDNS)) {
            extractDomain(AppConfig.ApiUrls.DEV_MDNS)?.let { domains.add(it) }
        }
        
        // Always include localhost variants for development
        domains.add("localhost")
        domains.add("127.0.0.1")
        domains.add("10.0.2.2")
        
        return domains.toList().sorted()
    }
    
    /**
     * Generates XML comment lines listing the configured domains for network_security_config.xml.
     */
    fun generateNetworkSecurityConfigContent(): String {
        // Every emitted line is an XML comment, so pasting the output changes no configuration
        // until the domain entries are uncommented by hand.
        val cleartextDomains = getCleartextDomains()
        val allDomains = getAllConfiguredDomains()
        
        val sb = StringBuilder()
        sb.appendLine("<!-- Generated Network Security Config Domains -->")
        sb.appendLine("<!-- Add these domains to your network_security_config.xml -->")
        sb.appendLine()
        sb.appendLine("<!-- Domains requiring cleartext (HTTP) traffic: -->")
        cleartextDomains.forEach { domain ->
            sb.appendLine("<!-- <domain includeSubdomains=\"true\">$domain</domain> -->")
        }
        sb.appendLine()
        sb.appendLine("<!-- All configured domains: -->")
        allDomains.forEach { domain ->
            sb.appendLine("<!-- $domain -->")
        }
        return sb.toString()
    }
}
