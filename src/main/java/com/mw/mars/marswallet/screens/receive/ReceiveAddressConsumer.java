/*
 * Consumer<Tag> holding a ReceivePresenter; each non-null tag it accepts clears the tags of the
 * presenter's address info and then adds that tag.
 */
package com.mw.mars.marswallet.screens.receive;

import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.functions.Consumer;

final class ReceiveAddressConsumer<T> implements Consumer<Tag> {

  final ReceivePresenter presenter;

  // Replaces the selected tags with the emitted one.
  @Override
  public final void accept(Tag tag) {
    // Null tags are skipped, so the current tags stay as they are.
    if (tag != null) {
      ReceivePresenter.getAddressInfo(this.presenter).getTags().clear();
      ReceivePresenter.getAddressInfo(this.presenter).getTags().add(tag);
    }
  }

  ReceiveAddressConsumer(ReceivePresenter presenter) {
    this.presenter = presenter;
  }
}
