// Stand-in for Realm Java 5's io.realm.RealmModel (marker of the classes the in-memory store keeps)
package io.realm;

public interface RealmModel {
}
