// Stand-in for Realm Java 5's io.realm.OrderedRealmCollection
package io.realm;

import android.support.annotation.Nullable;
import java.util.List;

public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
    @Nullable
    E first();

    @Nullable
    E first(@Nullable E defaultValue);

    @Nullable
    E last();

    @Nullable
    E last(@Nullable E defaultValue);

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders);

    void deleteFromRealm(int location);

    boolean deleteFirstFromRealm();

    boolean deleteLastFromRealm();
}
