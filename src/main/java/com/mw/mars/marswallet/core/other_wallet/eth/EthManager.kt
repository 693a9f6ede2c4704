/*
 * Creates, stores and unlocks the other wallet's key: getKeyStore writes a new light keystore when
 * the file is absent and returns its JSON, and credentials() decrypts that JSON with the saved
 * password and caches the result until clear(). All three methods are synchronized on the object,
 * so concurrent first calls in the app do not each write a keystore.
 */
package com.mw.mars.marswallet.core.other_wallet.eth

import com.fasterxml.jackson.databind.ObjectMapper
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.Wallet
import org.web3j.crypto.WalletFile
import java.io.File

/**
 * The other wallet's key: made on first use and kept as a keystore (encrypted with the wallet's
 * password) beside the wallet's files.
 */
object EthManager {
    private val mapper = ObjectMapper()
    /**
     * The decrypted key, null until credentials() first runs and again after clear(), which forces
     * the next call to decrypt anew.
     */
    private var credentials: Credentials? = null

    private val keyStoreFile: File
        get() = File(AppConfig.filesDir, "eth_keystore.json")

    private val password: String
        get() = PreferencesManager.getString("KEY_PASSWORD") ?: ""

    @JvmStatic
    @Synchronized
    fun getKeyStore(): String {
        if (!keyStoreFile.exists()) {
            keyStoreFile.writeText(mapper.writeValueAsString(Wallet.createLight(password, Keys.createEcKeyPair())))
        }
        return keyStoreFile.readText()
    }

    @Synchronized
    fun credentials(): Credentials = credentials
            ?: Credentials.create(Wallet.decrypt(password, mapper.readValue(getKeyStore(), WalletFile::class.java))).also { credentials = it }

    @Synchronized
    fun clear() {
        credentials = null
    }
}
