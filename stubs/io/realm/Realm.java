// Stand-in for Realm Java 5's io.realm.Realm: a per-thread, reference-counted handle on the in-memory store of a configuration
package io.realm;

import android.content.Context;
import android.os.Handler;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<RealmConfiguration, Realm>> INSTANCES = new ThreadLocal<Map<RealmConfiguration, Realm>>() {
        @Override
        protected Map<RealmConfiguration, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RealmAsyncTransaction");
            t.setDaemon(true);
            return t;
        }
    });

    final RealmStore store;
    private final RealmConfiguration configuration;
    private int references;
    private volatile boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Realm's own init acts only on its first call. Here every call with a new application
        // context sets up again, which also replaces any configuration given to
        // setDefaultConfiguration with a new default one.
        if (applicationContext != app) {
            // Realm's files live in the app's own folder: another application instance (a new test
            // under Robolectric) starts from empty stores.
            if (applicationContext != null) {
                RealmStore.clearAll();
            }
            applicationContext = app;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** The open instance of this thread, its reference count raised by one. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<RealmConfiguration, Realm> open = INSTANCES.get();
        Realm realm = open.get(configuration);
        if (realm == null || realm.store != RealmStore.get(configuration)) {
            realm = new Realm(configuration);
            open.put(configuration, realm);
        }
        realm.references++;
        return realm;
    }

    /** The instance an object or list read on this thread belongs to (opened if this thread has none). */
    static Realm forThread(RealmConfiguration configuration) {
        Realm realm = INSTANCES.get().get(configuration);
        if (realm == null || realm.store != RealmStore.get(configuration)) {
            realm = new Realm(configuration);
            realm.references = 1;
        }
        return realm;
    }

    @Override
    public void close() {
        // Realm throws when an instance is closed from a thread other than the one that opened it.
        // This close does not check the thread, and the per-thread map it edits is always the
        // calling thread's.
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        Map<RealmConfiguration, Realm> open = INSTANCES.get();
        if (open.get(configuration) == this) {
            open.remove(configuration);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Realm's check also throws when an instance is used from a thread other than the one that
     * opened it. This one checks only that the instance is still open.
     */
    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** A Looper thread advances to the last commit, and its listeners are called. */
    public void refresh() {
        checkIfValid();
        store.refresh();
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.cancel();
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RealmException("Error during transaction.", e);
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /** Runs the transaction on a background thread; the callbacks run on this thread's Looper. */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Handler handler = new Handler(RealmStore.looper());
        final AtomicBoolean cancelled = new AtomicBoolean();
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Realm background = Realm.getInstance(configuration);
                Throwable failure = null;
                boolean committed = false;
                try {
                    background.beginTransaction();
                    transaction.execute(background);
                    if (cancelled.get()) {
                        background.cancelTransaction();
                    } else {
                        background.commitTransaction();
                        committed = true;
                    }
                } catch (Throwable e) {
                    failure = e;
                    if (background.isInTransaction()) {
                        background.cancelTransaction();
                    }
                } finally {
                    background.close();
                }
                if (cancelled.get()) {
                    return;
                }
                final Throwable error = failure;
                final boolean success = committed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success && onSuccess != null) {
                            onSuccess.onSuccess();
                        } else if (error != null) {
                            if (onError == null) {
                                throw new RealmException("Async transaction failed", error);
                            }
                            onError.onError(error);
                        }
                    }
                });
            }
        });
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
                cancelled.set(true);
            }

            @Override
            public boolean isCancelled() {
                return cancelled.get();
            }
        };
    }

    // ---- reading ----

    public <E extends RealmModel> RealmQuery<E> where(final Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, new RealmQuery.Source<E>() {
            @Override
            public List<E> items() {
                return store.rows(clazz);
            }
        });
    }

    // ---- writing ----

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return store.create(clazz);
    }

    /** update: objects with a primary key already stored are updated; checkKey: the class must have one. */
    private <E extends RealmModel> E copy(E object, boolean update, boolean checkKey) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (checkKey && !RealmStore.hasPrimaryKey(object.getClass())) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyIn(object, update, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E e : objects) {
                out.add(copy(e, false, false));
            }
        }
        return out;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E e : objects) {
                out.add(copy(e, true, true));
            }
        }
        return out;
    }

    /** Objects of a class without a primary key are inserted. */
    public void insertOrUpdate(RealmModel object) {
        copy(object, true, false);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel e : objects) {
            copy(e, true, false);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (realmObject == null || !RealmObject.isManaged(realmObject) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.copyOut(realmObject, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> out = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        // Realm's copyFromRealm throws for any invalid element and returns an empty list for a
        // null argument. Here invalid elements of a RealmResults are skipped, and a null argument
        // fails with a NullPointerException on this loop.
        for (E e : realmObjects) {
            // A live result read on a thread without a Looper may still list an object that another thread's commit
            // has just deleted (such a thread reads the latest data, with no snapshot); that commit notifies again.
            if (realmObjects instanceof RealmResults && RealmObject.isManaged(e) && !RealmObject.isValid(e)) {
                continue;
            }
            if (!RealmObject.isManaged(e) || !RealmObject.isValid(e)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            out.add(RealmStore.copyOut(e, done));
        }
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkIfValid();
        store.checkInTransaction();
        store.deleteAll();
    }
}
