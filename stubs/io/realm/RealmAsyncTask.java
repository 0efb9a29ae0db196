// Stand-in for Realm Java 5's io.realm.RealmAsyncTask
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
