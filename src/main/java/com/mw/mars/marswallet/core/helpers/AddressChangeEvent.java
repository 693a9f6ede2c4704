package com.mw.mars.marswallet.core.helpers;

/** A change of the address trash: what happened, and the addresses concerned. */
public final class AddressChangeEvent {
    private final TrashManager$ActionType action;
    private final AddressTrash trash;

    public AddressChangeEvent(TrashManager$ActionType action, AddressTrash trash) {
        this.action = action;
        this.trash = trash;
    }

    static AddressChangeEvent added(AddressTrash trash) {
        return new AddressChangeEvent(TrashManager$ActionType.Added, trash);
    }

    public TrashManager$ActionType getAction() {
        return action;
    }

    public AddressTrash getTrash() {
        return trash;
    }
}
