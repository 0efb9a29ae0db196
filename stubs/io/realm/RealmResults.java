// Stand-in for Realm Java 5's io.realm.RealmResults (a live result: its query runs again when the version its thread reads moves)
package io.realm;

import android.os.Handler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.realm.rx.CollectionChange;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    final RealmQuery<E> query;
    private volatile List<E> rows = Collections.emptyList();
    private volatile long seen = -1;
    private volatile boolean loaded;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) {
        this.realm = realm;
        this.query = query;
        this.loaded = !async;
        if (async) {
            new Handler(RealmStore.looper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    RealmResults.this.realm.store.initialLoad(RealmResults.this);
                }
            });
        }
    }

    /**
     * There is no thread check here; Realm throws IllegalStateException when results are read from
     * a thread other than their Realm's.
     */
    private List<E> rows() {
        long v = realm.store.readVersion();
        if (v != seen) {
            rows = Collections.unmodifiableList(query.run());
            seen = v;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public RealmQuery<E> where() {
        return RealmQuery.over(this);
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
        return new RealmResults<>(realm, query.sorted(fieldNames, sortOrders), false);
    }

    @Override
    public E first() {
        List<E> r = rows();
        if (r.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return r.get(0);
    }

    @Override
    public boolean deleteAllFromRealm() {
        // The transaction check runs even for empty results, whereas Realm checks it only when
        // there is something to delete.
        realm.store.checkInTransaction();
        List<E> r = rows();
        for (E e : r) {
            if (RealmStore.isValid(e)) {
                realm.store.delete((RealmModel) e);
            }
        }
        return !r.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.addListener(this, listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        realm.store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeAllListeners(this);
    }

    /** Emits the results now and again after each commit that changes them. */
    public Flowable<RealmResults<E>> asFlowable() {
        // Unlike Realm's, this subscription opens no Realm instance of its own; it only adds and
        // removes a listener.
        return Flowable.create(new FlowableOnSubscribe<RealmResults<E>>() {
            @Override
            public void subscribe(final FlowableEmitter<RealmResults<E>> emitter) {
                final RealmChangeListener<RealmResults<E>> listener = new RealmChangeListener<RealmResults<E>>() {
                    @Override
                    public void onChange(RealmResults<E> results) {
                        if (!emitter.isCancelled()) {
                            emitter.onNext(results);
                        }
                    }
                };
                addChangeListener(listener);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        removeChangeListener(listener);
                    }
                });
                emitter.onNext(RealmResults.this);
            }
        }, BackpressureStrategy.LATEST);
    }

    /** Emits the results with no change set now, then with the change set of each commit that changes them. */
    public Observable<CollectionChange<RealmResults<E>>> asChangesetObservable() {
        return Observable.create(new ObservableOnSubscribe<CollectionChange<RealmResults<E>>>() {
            @Override
            public void subscribe(final ObservableEmitter<CollectionChange<RealmResults<E>>> emitter) {
                final OrderedRealmCollectionChangeListener<RealmResults<E>> listener = new OrderedRealmCollectionChangeListener<RealmResults<E>>() {
                    @Override
                    public void onChange(RealmResults<E> results, OrderedCollectionChangeSet changeSet) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new CollectionChange<>(results, changeSet));
                        }
                    }
                };
                addChangeListener(listener);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        removeChangeListener(listener);
                    }
                });
                emitter.onNext(new CollectionChange<RealmResults<E>>(RealmResults.this, null));
            }
        });
    }
}
