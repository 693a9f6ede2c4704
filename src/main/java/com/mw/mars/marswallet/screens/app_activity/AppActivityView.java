/*
 * View contract for the app activity: launch screen, node error display, a dialog with yes and no
 * callbacks, and deep link checks on a Uri.
 */
package com.mw.mars.marswallet.screens.app_activity;

import android.net.Uri;

import com.mw.mars.marswallet.base_screen.MvpView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AppActivityView extends MvpView {

    void showLaunchScreen();

    void showDialog(CharSequence text, Function0<Unit> yes, Function0<Unit> no);

    void showNodeError();

    boolean isDeepLinkValid(Uri data);

    boolean handleDeepLink(Uri data);
}
