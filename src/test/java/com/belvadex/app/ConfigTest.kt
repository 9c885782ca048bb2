/*
 * Checks the configuration objects under Robolectric. AppConfig must point at the production API
 * and the test blockchain endpoints and token. NetworkConfigHelper's domain lists and cleartext
 * rule are checked, along with its generated security config text. ConfigurationChecker must pass
 * its quick check and log values drawn from AppConfig.
 */
package com.belvadex.app

import com.belvadex.app.config.AppConfig
import com.belvadex.app.config.NetworkConfigHelper
import com.belvadex.app.utils.ConfigurationChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConfigTest {

    @Test
    fun appConfigFollowsTheProductionEnvironmentAndTestnet() {
        assertEquals(AppConfig.ApiUrls.PRODUCTION, AppConfig.API_BASE_URL)
        assertTrue(AppConfig.isProductionMode)
        assertFalse(AppConfig.isDebugMode)
        assertEquals("v1.0.0", AppConfig.versionString)
        // The expected value is built from Build.VERSION.RELEASE at run time, the same way the
        // user agent includes it.
        assertEquals("BelvaDex/1.0.0 (Android ${android.os.Build.VERSION.RELEASE})", AppConfig.userAgent)
        assertEquals(AppConfig.Blockchain.Endpoints.TESTNET_NODE, AppConfig.Blockchain.NODE_URL)
        assertEquals(AppConfig.Blockchain.Endpoints.INDEXER_TESTNET, AppConfig.Blockchain.INDEXER_URL)
        assertEquals(AppConfig.Token.ASSET_ID_TESTNET, AppConfig.Token.ASSET_ID)
    }

    @Test
    fun domainListsAndTheCleartextRule() {
        // assertEquals on lists compares order too, so the helper must return the domains in
        // exactly this order.
        assertEquals(
            listOf(
                "10.0.2.2", "192.168.1.100", "api.samplecompany.example", "dev-host.example", "ipfs.io",
                "mainnet-api.algonode.cloud", "mainnet-idx.algonode.cloud", "samplecompany.example",
                "staging.samplecompany.example", "testnet-api.algonode.cloud", "testnet-idx.algonode.cloud",
                "www.samplecompany.example"
            ),
            NetworkConfigHelper.getAllConfiguredDomains()
        )
        assertEquals(
            listOf("10.0.2.2", "127.0.0.1", "192.168.1.100", "dev-host.example", "localhost"),
            NetworkConfigHelper.getCleartextDomains()
        )
        // Decided by the URL: the http loopback address needs cleartext and the https production
        // host does not.
        assertTrue(NetworkConfigHelper.requiresCleartext("http://127.0.0.1:3001/api/"))
        assertFalse(NetworkConfigHelper.requiresCleartext("https://api.samplecompany.example/api/"))
        assertEquals("api.samplecompany.example", NetworkConfigHelper.getCurrentDomain())
        // Blank lines are dropped. Every remaining line must be an XML comment, so the generated
        // text adds no rules until someone edits it.
        val generated = NetworkConfigHelper.generateNetworkSecurityConfigContent().lines().filter { it.isNotBlank() }
        assertTrue(generated.all { it.startsWith("<!--") && it.endsWith("-->") })
        assertTrue("<!-- <domain includeSubdomains=\"true\">localhost</domain> -->" in generated)
    }

    @Test
    fun configurationCheckerReadsAppConfig() {
        assertTrue(ConfigurationChecker.quickCheck())
        ConfigurationChecker.logConfiguration()
        // ShadowLog keeps every message logged under the "ConfigChecker" tag, so the test can look
        // for specific lines.
        val logged = ShadowLog.getLogsForTag("ConfigChecker").map { it.msg }
        assertTrue("User Agent: ${AppConfig.userAgent}" in logged)
        assertTrue("App Version: v1.0.0" in logged)
        assertTrue("Production Mode: true" in logged)
    }
}
