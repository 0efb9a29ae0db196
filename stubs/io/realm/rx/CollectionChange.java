// Stand-in for Realm Java 5's io.realm.rx.CollectionChange (a collection and the change set that came with it)
package io.realm.rx;

import android.support.annotation.Nullable;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;

/**
 * Unlike Realm's class, this has no equals or hashCode.
 */
public class CollectionChange<E extends OrderedRealmCollection> {
    private final E collection;
    private final OrderedCollectionChangeSet changeset;

    public CollectionChange(E collection, @Nullable OrderedCollectionChangeSet changeset) {
        this.collection = collection;
        this.changeset = changeset;
    }

    public E getCollection() {
        return collection;
    }

    @Nullable
    public OrderedCollectionChangeSet getChangeset() {
        return changeset;
    }
}
