// Stand-in for Realm Java 5's io.realm.OrderedRealmCollection
package io.realm;

import android.support.annotation.Nullable;
import java.util.List;

/**
 * Realm's interface also declares last() and createSnapshot().
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
    @Nullable
    E first();

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders);
}
