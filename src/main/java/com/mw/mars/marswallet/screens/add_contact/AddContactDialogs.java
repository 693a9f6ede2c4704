/*
 * Exposes the AddContactFragmentDirections companion through a static field named dismissListener.
 */
package com.mw.mars.marswallet.screens.add_contact;

public abstract class AddContactDialogs {
    public static final AddContactFragmentDirections.Companion dismissListener = AddContactFragmentDirections.Companion;
}
