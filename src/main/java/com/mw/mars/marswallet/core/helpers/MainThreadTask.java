/*
 * A Runnable that hands its RefreshChecker's environment checker to
 * EnvironmentChecker.writeReflectionSettings. RefreshChecker posts it to the main thread.
 */
package com.mw.mars.marswallet.core.helpers;

final class MainThreadTask implements Runnable {
   final RefreshChecker checker;

   @Override
   public final void run() {
      EnvironmentChecker.writeReflectionSettings(this.checker.manager);
   }

   MainThreadTask(RefreshChecker checker) {
      this.checker = checker;
   }
}
