// Stand-in for Realm Java 5's io.realm.RealmObject (base class of the models kept by the in-memory store)
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

public abstract class RealmObject implements RealmModel {
    transient RealmStore.State realmState;

    public final void deleteFromRealm() {
        RealmStore.managedState(this).store.delete(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return RealmStore.isValid(object);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.state(object) != null;
    }

    /** Queries run at once here, so every object is loaded. */
    public final boolean isLoaded() {
        return true;
    }

    public Realm getRealm() {
        RealmStore.State s = RealmStore.state(this);
        return s == null ? null : s.store.realmForThread();
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        RealmStore.managedState(this).store.addListener(this, listener);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore.managedState(this).store.addListener(this, listener);
    }

    public final void removeChangeListener(RealmObjectChangeListener listener) {
        RealmStore.managedState(this).store.removeListener(this, listener);
    }

    public final void removeChangeListener(RealmChangeListener listener) {
        RealmStore.managedState(this).store.removeListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        RealmStore.managedState(this).store.removeAllListeners(this);
    }

    /** Emits the object now and again after each commit that changes it. */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        final E object = (E) this;
        final RealmStore store = RealmStore.managedState(this).store;
        // Unlike Realm's, this subscription opens and closes no Realm instance of its own; it only
        // adds a listener and removes it on cancel.
        return Flowable.create(new FlowableOnSubscribe<E>() {
            @Override
            public void subscribe(final FlowableEmitter<E> emitter) {
                final RealmChangeListener<E> listener = new RealmChangeListener<E>() {
                    @Override
                    public void onChange(E e) {
                        if (!emitter.isCancelled()) {
                            emitter.onNext(e);
                        }
                    }
                };
                store.addListener(object, listener);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        store.removeListener(object, listener);
                    }
                });
                emitter.onNext(object);
            }
        }, BackpressureStrategy.LATEST);
    }
}
