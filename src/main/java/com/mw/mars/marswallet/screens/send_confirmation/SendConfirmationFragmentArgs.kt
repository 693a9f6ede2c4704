/*
 * Rebuilds the six arguments of the send confirmation screen from a navigation Bundle as typed
 * properties. fromBundle reads the keys in constructor order and throws on the first one that is
 * missing or wrongly null, so a caller learns of one problem at a time. The addresses and asset ID
 * are read as strings, the two amounts as stored BigInteger objects, and only the comment may be
 * null.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import java.math.BigInteger

data class SendConfirmationFragmentArgs(
    val sendAddress: String,
    val outgoingAddress: String,
    val sendAmount: BigInteger,
    val assetID: String,
    val fee: BigInteger,
    val comment: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendConfirmationFragmentArgs {
            // Setting the class loader before any read lets the Bundle unparcel stored objects,
            // such as the BigInteger values, with this app's classes.
            bundle.classLoader = SendConfirmationFragmentArgs::class.java.classLoader
            // A missing key and a key holding null both fail, but with different messages, which
            // tells a caller who forgot the key apart from one who passed null.
            val __sendAddress: String = if (bundle.containsKey("sendAddress")) {
                bundle.getString("sendAddress") ?: throw IllegalArgumentException("Argument \"sendAddress\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"sendAddress\" is missing and does not have an android:defaultValue")
            }
            val __outgoingAddress: String = if (bundle.containsKey("outgoingAddress")) {
                bundle.getString("outgoingAddress") ?: throw IllegalArgumentException("Argument \"outgoingAddress\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"outgoingAddress\" is missing and does not have an android:defaultValue")
            }
            val __sendAmount: BigInteger?
            if (bundle.containsKey("sendAmount")) {
                if (Parcelable::class.java.isAssignableFrom(BigInteger::class.java) || Serializable::class.java.isAssignableFrom(BigInteger::class.java)) {
                    // get returns the stored object untyped, so the cast fails with
                    // ClassCastException when something else was stored; for example, a Long 100
                    // put under sendAmount is rejected, not converted.
                    __sendAmount = bundle.get("sendAmount") as BigInteger?
                    if (__sendAmount == null) {
                        throw IllegalArgumentException("Argument \"sendAmount\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(BigInteger::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sendAmount\" is missing and does not have an android:defaultValue")
            }
            val __assetID: String = if (bundle.containsKey("assetID")) {
                bundle.getString("assetID") ?: throw IllegalArgumentException("Argument \"assetID\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"assetID\" is missing and does not have an android:defaultValue")
            }
            val __fee: BigInteger?
            if (bundle.containsKey("fee")) {
                if (Parcelable::class.java.isAssignableFrom(BigInteger::class.java) || Serializable::class.java.isAssignableFrom(BigInteger::class.java)) {
                    // Same rule as sendAmount: the fee must be stored as a BigInteger object and
                    // may not be null.
                    __fee = bundle.get("fee") as BigInteger?
                    if (__fee == null) {
                        throw IllegalArgumentException("Argument \"fee\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(BigInteger::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fee\" is missing and does not have an android:defaultValue")
            }
            // The key must exist, but null stored under it is accepted, so a send without a
            // comment must still put the key.
            val __comment: String? = if (bundle.containsKey("comment")) {
                bundle.getString("comment")
            } else {
                throw IllegalArgumentException("Required argument \"comment\" is missing and does not have an android:defaultValue")
            }
            // Both addresses and the asset ID are plain strings, so swapping them here would
            // compile without error; the order must match the constructor.
            return SendConfirmationFragmentArgs(__sendAddress, __outgoingAddress, __sendAmount, __assetID, __fee, __comment)
        }
    }
}
