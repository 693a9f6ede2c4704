/*
 * Repository contract adding one method that returns the owner key as a String.
 */
package com.mw.mars.marswallet.screens.owner_key;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface OwnerKeyRepository extends MvpRepository {

  String getOwnerKey();
}
