/*
 * Exposes the CategoryFragmentDirections companion object as a static field for Java callers.
 */
package com.mw.mars.marswallet.screens.category;

public abstract class CategoryCompanion {
    public static final CategoryFragmentDirections.Companion INSTANCE = CategoryFragmentDirections.Companion;
}
