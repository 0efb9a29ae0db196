// Stand-in for Realm Java 5's io.realm.RealmObjectChangeListener
package io.realm;

import android.support.annotation.Nullable;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, @Nullable ObjectChangeSet changeSet);
}
