/*
 * Navigation action from the open screen to the create screen, carrying one boolean argument,
 * hasBackArrow. Instances behave as values: equality and hash depend only on that flag.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mw.mars.marswallet.mainnet.R;

final class WelcomeOpenToCreateAction implements NavDirections{
    private final boolean hasBackArrow;

    public WelcomeOpenToCreateAction(boolean hasBackArrow) {
        this.hasBackArrow = hasBackArrow;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();

        // Every call returns a new Bundle holding only this flag under the key hasBackArrow.
        bundle.putBoolean("hasBackArrow", hasBackArrow);

        return bundle;
    }

    @Override
    public int getActionId() {
        // Action id from the navigation graph resources, by which the NavController finds the
        // target destination.
        return R.id.action_welcomeOpenFragment_to_welcomeCreateFragment;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal; otherwise only another WelcomeOpenToCreateAction with the
        // same flag is, and null or any other type is not.
        if (this != other) {
            if (other instanceof WelcomeOpenToCreateAction) {
                WelcomeOpenToCreateAction welcomeOpenToCreateAction = (WelcomeOpenToCreateAction) other;
                if (this.hasBackArrow == welcomeOpenToCreateAction.hasBackArrow) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // The reassignment leaves z unchanged; the hash is 1 for true and 0 for false, so equal
        // actions hash alike.
        boolean z= this.hasBackArrow;
        if (z) {
            z = true;
        }
        return z?1:0;
    }

    @Override
    public String toString() {
        return "ActionWelcomeOpenFragmentToWelcomeCreateFragment(hasBackArrow=" + this.hasBackArrow + ")";
    }
}
