// Stand-in for Realm Java 5's io.realm.RealmList (a plain list; managed when it belongs to a stored object)
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, RandomAccess {
    final List<E> items = new CopyOnWriteArrayList<>();
    final RealmStore store;
    final RealmModel owner;

    public RealmList() {
        this.store = null;
        this.owner = null;
    }

    RealmList(RealmStore store, RealmModel owner) {
        this.store = store;
        this.owner = owner;
    }

    @Override
    public boolean isValid() {
        return store == null || RealmStore.isValid(owner);
    }

    @Override
    public boolean isManaged() {
        return store != null;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }

    private void checkWrite() {
        if (store != null) {
            store.checkInTransaction();
            if (!isValid()) {
                throw new IllegalStateException("Access to invalidated RealmList objects.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private E managed(E e) {
        if (store == null || e == null) {
            return e;
        }
        return (E) store.adoptElement(e, true, new IdentityHashMap<Object, Object>());
    }

    /** Drops deleted objects and copies in unmanaged ones (at commit). */
    @SuppressWarnings("unchecked")
    void purge() {
        for (int i = items.size() - 1; i >= 0; i--) {
            E e = items.get(i);
            if (e instanceof RealmModel) {
                RealmStore.State s = RealmStore.state(e);
                if (s != null && s.store == store && s.deleted) {
                    items.remove(i);
                } else if (s == null || s.store != store) {
                    items.set(i, managed(e));
                }
            }
        }
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        checkWrite();
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        checkWrite();
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E remove(int location) {
        checkWrite();
        modCount++;
        return items.remove(location);
    }

    @Override
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    @Override
    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(store.realmForThread(), null, new RealmQuery.Source<E>() {
            @Override
            public List<E> items() {
                return new ArrayList<>(items);
            }
        });
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    @Override
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return where().sort(fieldNames, sortOrders).findAll();
    }

    @Override
    public boolean deleteAllFromRealm() {
        checkManaged();
        checkWrite();
        if (items.isEmpty()) {
            return false;
        }
        for (E e : new ArrayList<>(items)) {
            if (RealmStore.isValid(e)) {
                store.delete((RealmModel) e);
            }
        }
        items.clear();
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        checkManaged();
        store.addListener(this, listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        checkManaged();
        store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        checkManaged();
        store.removeListener(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        checkManaged();
        store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        checkManaged();
        store.removeAllListeners(this);
    }
}
