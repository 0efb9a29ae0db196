// Stand-in for Realm Java 5's io.realm.RealmChangeListener
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
