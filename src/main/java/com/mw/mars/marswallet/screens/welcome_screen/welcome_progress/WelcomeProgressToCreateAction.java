/*
 * Navigation action from the progress screen to the create screen, carrying the hasBackArrow flag
 * as its only argument. Equality, hash and text all depend on that flag alone, so two actions with
 * the same flag are interchangeable.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.mw.mars.marswallet.mainnet.R;

final class WelcomeProgressToCreateAction implements NavDirections{
        private final boolean hasBackArrow;

        public WelcomeProgressToCreateAction(boolean hasBackArrow) {
            this.hasBackArrow = hasBackArrow;
        }


        @Override
        public Bundle getArguments() {
            // A new Bundle per call, holding one boolean under the key hasBackArrow.
            Bundle bundle = new Bundle();

            bundle.putBoolean("hasBackArrow", hasBackArrow);

            return bundle;
        }


        @Override
        public int getActionId() {
            // Resource id of this action in the navigation graph, used by the NavController to
            // find the create destination.
            return R.id.action_welcomeProgressFragment_to_welcomeCreateFragment;
        }

        @Override
        public boolean equals(Object other) {
            // Checks identity first, then type, then the flag. Null or any other type is unequal.
            if (this != other) {
                if (other instanceof WelcomeProgressToCreateAction) {
                    WelcomeProgressToCreateAction welcomeProgressToCreateAction = (WelcomeProgressToCreateAction) other;
                    if (this.hasBackArrow == welcomeProgressToCreateAction.hasBackArrow) {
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
            // The if leaves z as it was, so the hash is 1 for true and 0 for false, matching
            // equals.
            boolean z = this.hasBackArrow;
            if (z) {
                z = true;
            }
            return z?1:0;
        }


        @Override
        public String toString() {
            return "ActionWelcomeProgressFragmentToWelcomeCreateFragment(hasBackArrow=" + this.hasBackArrow + ")";
        }
}
