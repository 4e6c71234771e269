// Stand-in for Realm's RealmObject: base of model classes; a managed object is one held in a Realm store.
package io.realm;

public abstract class RealmObject {

    // The store holding this object, or null while unmanaged. Transient so Gson never writes it.
    transient Realm.Store store;

    /**
     * Realm also requires an open write transaction here; this stub does not check.
     */
    public final void deleteFromRealm() {
        Realm.Store owner = store;
        if (owner == null) {
            throw new IllegalStateException("Only objects held by a Realm can be deleted from it");
        }
        owner.delete(this);
    }

    public final boolean isManaged() {
        return store != null;
    }
}
