/*
 * Holds one shared SaveAddressFragmentDirections instance built with a null argument.
 */
package com.mw.mars.marswallet.screens.save_address;

public abstract class SaveAddressConstants {

  public static final SaveAddressFragmentDirections defaults =
      new SaveAddressFragmentDirections(null);

}
