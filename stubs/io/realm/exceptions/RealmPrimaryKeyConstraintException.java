// Stand-in for Realm Java 5's io.realm.exceptions.RealmPrimaryKeyConstraintException
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
