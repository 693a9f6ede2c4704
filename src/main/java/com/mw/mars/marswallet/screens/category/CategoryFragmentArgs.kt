/*
 * Typed holder for CategoryFragment's single required argument, the category id, read from the
 * navigation bundle.
 */
package com.mw.mars.marswallet.screens.category

import android.os.Bundle
import androidx.navigation.NavArgs

class CategoryFragmentArgs(val categoryId: String) : NavArgs {

    /**
     * Equality and hash depend on categoryId only.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as CategoryFragmentArgs

        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        return categoryId.hashCode()
    }

    override fun toString(): String {
        return "CategoryFragmentArgs(categoryId=$categoryId)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel values of this
            // app's classes.
            bundle.setClassLoader(CategoryFragmentArgs::class.java.classLoader)
            val __categoryId : String?
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getString("categoryId")
                if (__categoryId == null) {
                    throw IllegalArgumentException("Argument \"categoryId\" is marked as non-null " + "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"categoryId\" is missing " + "and does not have an android:defaultValue")
            }
            return CategoryFragmentArgs(__categoryId)
        }
    }
}
