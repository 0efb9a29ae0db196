// Stand-in for Realm Java 5 (io.realm): the short names under which the recovered code refers to Realm's types
package io.realm

typealias wa = RealmModel
typealias pa = Realm
typealias ya = RealmObject
typealias Ba<E> = RealmQuery<E>
typealias Ea<E> = RealmResults<E>
typealias ra<T> = RealmChangeListener<T>
typealias O<T> = OrderedRealmCollectionChangeListener<T>
typealias ua<E> = RealmList<E>
