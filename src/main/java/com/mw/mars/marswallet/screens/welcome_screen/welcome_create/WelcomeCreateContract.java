package com.mw.mars.marswallet.screens.welcome_screen.welcome_create;

import com.dallelin.common.drawable.Language;
import com.mw.mars.marswallet.base_screen.MvpPresenter;
import com.mw.mars.marswallet.base_screen.MvpView;

/**
 * The create-or-restore screen: its view and its presenter.
 */
public interface WelcomeCreateContract {
    interface WelcomeCreateView extends MvpView {
        /**
         * The navigation argument: whether the screen may go back (to the unlock screen).
         */
        boolean isHasBackArrow();

        void showRestoreNotification();

        void navigateToCreate();

        void navigateToRestore();

        void showCurrentLanguage(Language currentLanguage);

        void popBackStack();

        void finish();
    }

    interface WelcomeCreatePresenter extends MvpPresenter<WelcomeCreateView> {
        void onCreateClicked();

        void onRestoreClicked();

        void onRestoreConfirmed();

        void onBackPressed();
    }
}
