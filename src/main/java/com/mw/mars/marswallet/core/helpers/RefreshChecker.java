package com.mw.mars.marswallet.core.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * A Runnable that runs three environment checks from EnvironmentChecker. If any check reports
 * true, it posts a MainThreadTask to the main looper.
 */
final class RefreshChecker implements Runnable {
   final EnvironmentChecker manager;

   @Override
   public final void run() {
      // The || stops at the first check that returns true, so the later checks are skipped in that
      // case.
      if (EnvironmentChecker.checkBuildProperty(this.manager) || EnvironmentChecker.checkReflectionFlag(this.manager) || EnvironmentChecker.checkSuspiciousEnvironment(this.manager)) {
         (new Handler(Looper.getMainLooper())).post(new MainThreadTask(this));
      }

   }

   RefreshChecker(EnvironmentChecker manager) {
      this.manager = manager;
   }
}
