// Stand-in for Realm Java 5's io.realm.RealmCollection
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {
    RealmQuery<E> where();

    boolean isValid();

    boolean isManaged();

    boolean isLoaded();

    boolean deleteAllFromRealm();
}
