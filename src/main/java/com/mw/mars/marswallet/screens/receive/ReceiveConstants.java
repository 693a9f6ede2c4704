/*
 * Holds one shared ReceiveDirections instance built with a null argument.
 */
package com.mw.mars.marswallet.screens.receive;

public abstract class ReceiveConstants {

  public static final ReceiveDirections defaults = new ReceiveDirections(null);

}
