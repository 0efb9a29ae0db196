// Stand-in for Realm Java 5's io.realm.RealmList (a plain list; managed when it belongs to a stored object, and then read
// by a Looper thread as of the version that thread stands at)
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Realm's RealmList also has move(), last() and createSnapshot(), which this class lacks.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, RandomAccess {
    final List<E> items = new CopyOnWriteArrayList<>();
    final RealmStore store;
    final RealmModel owner;
    /** What the list held at each commit that changed it, oldest first, back to the oldest version a Looper thread reads. */
    private final List<Published<E>> published = new CopyOnWriteArrayList<>();

    private static final class Published<E> {
        final long version;
        final List<E> items;

        Published(long version, List<E> items) {
            this.version = version;
            this.items = items;
        }
    }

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
        // Realm's isValid is also false once the list's Realm is closed. Here it depends on the
        // owner object alone.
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

    /** At a commit of version: keeps what the list holds now if it changed, and drops what no thread reads any more. */
    void publish(long version, long oldest) {
        List<E> last = published.isEmpty() ? null : published.get(published.size() - 1).items;
        boolean same = last != null && last.size() == items.size();
        for (int i = 0; same && i < last.size(); i++) {
            same = last.get(i) == items.get(i);
        }
        if (!same) {
            published.add(new Published<E>(version, new ArrayList<>(items)));
        }
        while (published.size() > 1 && published.get(1).version <= oldest) {
            published.remove(0);
        }
    }

    /** What this thread reads: the items, or on a Looper thread the last ones published at or before its version. */
    private List<E> view() {
        if (store == null || published.isEmpty() || store.readsLatest()) {
            return items;
        }
        long version = store.readVersion();
        List<E> seen = published.get(0).items;
        for (Published<E> p : published) {
            if (p.version <= version) {
                seen = p.items;
            }
        }
        return seen;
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
        // Realm's get throws when the list's Realm is closed or read from another thread. This get
        // only reads the calling thread's view, with no such check.
        return view().get(location);
    }

    @Override
    public int size() {
        return view().size();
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
        if (view().isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return view().get(0);
    }

    @Override
    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(store.realmForThread(), null, new RealmQuery.Source<E>() {
            @Override
            public List<E> items() {
                return new ArrayList<>(view());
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
