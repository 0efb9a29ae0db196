// Stand-in for Realm Java 5's io.realm.Case
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE;

    public boolean getValue() {
        return this == SENSITIVE;
    }
}
