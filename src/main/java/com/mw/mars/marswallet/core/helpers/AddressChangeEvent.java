package com.mw.mars.marswallet.core.helpers;

/** A change of the address trash: what happened, and the addresses concerned. */
public final class AddressChangeEvent {
    private final TrashActionType action;
    private final AddressTrash trash;

    public AddressChangeEvent(TrashActionType action, AddressTrash trash) {
        this.action = action;
        this.trash = trash;
    }

    static AddressChangeEvent added(AddressTrash trash) {
        return new AddressChangeEvent(TrashActionType.Added, trash);
    }

    public TrashActionType getAction() {
        return action;
    }

    public AddressTrash getTrash() {
        return trash;
    }
}
