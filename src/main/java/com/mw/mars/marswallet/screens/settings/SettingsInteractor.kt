package com.mw.mars.marswallet.screens.settings

/**
 * The settings screen's state beside its repository; the presenter keeps none.
 */
class SettingsInteractor
