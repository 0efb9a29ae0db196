// Stand-in for the core of Realm Java 5 behind io.realm.Realm: one shared in-memory object graph per configuration
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The store keeps the managed instances themselves, and their field values are what every thread reads.
 * What a result or a managed list holds, and whether an object is deleted, is seen by a Looper thread
 * as of the version it stands at: it advances when its change notices are delivered, on refresh() and
 * on beginTransaction(); a thread without a Looper, and a thread inside its own write, sees the latest.
 * Writes are serialised by one lock; after a commit each Looper that reads the store is told, and
 * the listeners registered on it are called. A row written by copyToRealmOrUpdate or insertOrUpdate,
 * or with a field set in a transaction, counts as changed even when its values are equal, as in Realm 5
 * (the models' setters are plain fields here: a field set counts when it holds another instance, or a
 * primitive another value, at commit).
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new HashMap<>();
    private static final int SIGNATURE_DEPTH = 2;

    final RealmConfiguration configuration;
    final ReentrantLock writeLock = new ReentrantLock();
    volatile long version;
    /** The version of the last commit: the one a Looper thread advances to. */
    private volatile long committed;
    private final Map<Looper, Notifier> notifiers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private Undo undo;

    /** Managed state of one object. */
    static final class State {
        final RealmStore store;
        volatile boolean deleted;
        /** The version at which it was deleted. */
        volatile long deletedAt;
        /** Raised on each write of the row by copyToRealmOrUpdate or insertOrUpdate. */
        volatile int writes;

        State(RealmStore store) {
            this.store = store;
        }
    }

    private static final class Table {
        final Field primaryKey;
        final List<RealmModel> rows = new ArrayList<>();
        final Map<Object, RealmModel> byKey = new HashMap<>();

        Table(Class<?> type) {
            Field pk = null;
            for (Field f : fields(type)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = f;
                }
            }
            primaryKey = pk;
        }
    }

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    static synchronized RealmStore get(RealmConfiguration configuration) {
        // Here the store is found by file name alone, so two configurations with the same file
        // name in different directories share one store and the first configuration stays with it.
        // Realm keys an open file by its full path.
        RealmStore store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new RealmStore(configuration);
            STORES.put(configuration.getRealmFileName(), store);
        }
        return store;
    }

    static synchronized void clearAll() {
        STORES.clear();
    }

    // ---- reflection over the model classes ----

    /** The stored fields of a model class: declared instance fields up to RealmObject, less @Ignore. */
    static Field[] fields(Class<?> type) {
        synchronized (FIELDS) {
            Field[] cached = FIELDS.get(type);
            if (cached != null) {
                return cached;
            }
            List<Field> out = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            cached = out.toArray(new Field[0]);
            FIELDS.put(type, cached);
            return cached;
        }
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + f.getName(), e);
        }
    }

    static void write(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + f.getName(), e);
        }
    }

    static <E> E instantiate(Class<E> type) {
        try {
            Constructor<E> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + type.getName() + " (a no-argument constructor is required)", e);
        }
    }

    private static Object detach(Object v) {
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v;
    }

    // ---- managed state ----

    /** The models are RealmObjects here; the state is kept on them. */
    static State state(Object o) {
        // An object that implements RealmModel without extending RealmObject gets null here, so
        // the stub treats it as unmanaged everywhere. In Realm such classes, annotated with
        // @RealmClass, are managed like RealmObjects and can be checked through the static
        // RealmObject helpers.
        return o instanceof RealmObject ? ((RealmObject) o).realmState : null;
    }

    private static void setState(Object o, State s) {
        ((RealmObject) o).realmState = s;
    }

    static boolean isValid(Object o) {
        State s = state(o);
        return s == null || !s.deleted || s.deletedAt > s.store.readVersion();
    }

    static State managedState(Object o) {
        State s = state(o);
        if (s == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be accessed this way.");
        }
        return s;
    }

    Realm realmForThread() {
        return Realm.forThread(configuration);
    }

    // ---- transactions ----

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void begin() {
        writeLock.lock();
        undo = new Undo();
    }

    void commit() {
        try {
            normalize();
            undo.countWrites();
            undo = null;
            version++;
            publish();
            committed = version;
            advance();
        } finally {
            writeLock.unlock();
        }
        for (Observer o : observers) {
            notifier(o.looper);
        }
        for (Notifier n : notifiers.values()) {
            n.schedule();
        }
    }

    void cancel() {
        try {
            if (undo != null) {
                undo.restore();
            }
            undo = null;
            version++;
            advance();
        } finally {
            writeLock.unlock();
        }
    }

    // ---- the version each Looper thread reads ----

    /** The version this thread reads: its Looper's, or for a thread without one or inside its own write, the latest. */
    long readVersion() {
        return readsLatest() ? version : notifier(Looper.myLooper()).version;
    }

    /** Whether this thread reads the latest data (rather than its Looper's version). */
    boolean readsLatest() {
        // A thread without a Looper reads the newest commit in this stub. In Realm 5 such a thread
        // stays at the version it opened or last refreshed at until it calls refresh() or begins a
        // write.
        return Looper.myLooper() == null || writeLock.isHeldByCurrentThread();
    }

    private Notifier notifier(Looper l) {
        return notifiers.computeIfAbsent(l, Notifier::new);
    }

    /** This Looper thread moves to the last commit. */
    void advance() {
        Looper l = Looper.myLooper();
        if (l != null) {
            notifier(l).version = committed;
        }
    }

    /** refresh(): this Looper thread moves to the last commit and its listeners are told at once. */
    void refresh() {
        Looper l = Looper.myLooper();
        if (l != null) {
            notifier(l).deliver();
        }
    }

    /** The oldest version a Looper thread reads. */
    long oldestRead() {
        long oldest = committed;
        for (Notifier n : notifiers.values()) {
            oldest = Math.min(oldest, n.version);
        }
        return oldest;
    }

    /** At commit: each managed list keeps what it holds at this version for the threads that read an older one. */
    private synchronized void publish() {
        long oldest = oldestRead();
        for (Table t : tables.values()) {
            for (RealmModel o : t.rows) {
                for (Field f : fields(o.getClass())) {
                    Object v = read(f, o);
                    if (v instanceof RealmList && ((RealmList<?>) v).store == this) {
                        ((RealmList<?>) v).publish(version, oldest);
                    }
                }
            }
        }
    }

    /** The change notices of one Looper: one delivery at a time, in which the thread advances and its listeners are told. */
    private final class Notifier {
        final Handler handler;
        volatile long version = committed;
        private boolean pending;

        Notifier(Looper looper) {
            handler = new Handler(looper);
        }

        void schedule() {
            synchronized (this) {
                if (pending) {
                    return;
                }
                pending = true;
            }
            boolean posted = handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Notifier.this) {
                        pending = false;
                    }
                    deliver();
                }
            });
            if (!posted) {
                // its thread has ended: it reads nothing any more
                notifiers.remove(handler.getLooper());
            }
        }

        void deliver() {
            version = committed;
            for (Observer o : observers) {
                if (o.looper == handler.getLooper()) {
                    o.check();
                }
            }
        }
    }

    /** What the store held when the transaction began, so that cancelling can put it back. */
    private final class Undo {
        final Map<Class<?>, List<RealmModel>> rows = new HashMap<>();
        final Map<Class<?>, Map<Object, RealmModel>> keys = new HashMap<>();
        final IdentityHashMap<RealmModel, Object[]> values = new IdentityHashMap<>();
        final IdentityHashMap<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Undo() {
            synchronized (RealmStore.this) {
                for (Map.Entry<Class<?>, Table> e : tables.entrySet()) {
                    rows.put(e.getKey(), new ArrayList<>(e.getValue().rows));
                    keys.put(e.getKey(), new HashMap<>(e.getValue().byKey));
                    for (RealmModel o : e.getValue().rows) {
                        Field[] fs = fields(o.getClass());
                        Object[] vs = new Object[fs.length];
                        for (int i = 0; i < fs.length; i++) {
                            vs[i] = read(fs[i], o);
                            if (vs[i] instanceof RealmList) {
                                lists.put((RealmList<?>) vs[i], new ArrayList<Object>((RealmList<?>) vs[i]));
                            }
                        }
                        values.put(o, vs);
                    }
                }
            }
        }

        /** At commit: a row with a field set in the transaction counts as written, even to an equal value (a new instance). */
        void countWrites() {
            for (Map.Entry<RealmModel, Object[]> e : values.entrySet()) {
                State s = state(e.getKey());
                Field[] fs = fields(e.getKey().getClass());
                for (int i = 0; i < fs.length && !s.deleted; i++) {
                    Object now = read(fs[i], e.getKey());
                    if (fs[i].getType().isPrimitive() ? !Objects.equals(now, e.getValue()[i]) : now != e.getValue()[i]) {
                        s.writes++;
                        break;
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            synchronized (RealmStore.this) {
                for (Table t : tables.values()) {
                    for (RealmModel o : t.rows) {
                        if (!values.containsKey(o)) {
                            state(o).deleted = true;
                        }
                    }
                }
                tables.clear();
                for (Map.Entry<Class<?>, List<RealmModel>> e : rows.entrySet()) {
                    Table t = new Table(e.getKey());
                    t.rows.addAll(e.getValue());
                    t.byKey.putAll(keys.get(e.getKey()));
                    tables.put(e.getKey(), t);
                }
                for (Map.Entry<RealmModel, Object[]> e : values.entrySet()) {
                    Field[] fs = fields(e.getKey().getClass());
                    for (int i = 0; i < fs.length; i++) {
                        write(fs[i], e.getKey(), e.getValue()[i]);
                    }
                    state(e.getKey()).deleted = false;
                }
                for (Map.Entry<RealmList<?>, List<Object>> e : lists.entrySet()) {
                    ((RealmList<Object>) e.getKey()).items.clear();
                    ((RealmList<Object>) e.getKey()).items.addAll(e.getValue());
                }
            }
        }
    }

    // ---- tables ----

    private Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table(type);
            tables.put(type, t);
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> type) {
        Table t = tables.get(type);
        return t == null ? Collections.<E>emptyList() : (List<E>) new ArrayList<>(t.rows);
    }

    static boolean hasPrimaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return true;
            }
        }
        return false;
    }

    synchronized <E extends RealmModel> E create(Class<E> type) {
        checkInTransaction();
        Table t = table(type);
        if (t.primaryKey != null) {
            throw new RealmException("'" + type.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E o = instantiate(type);
        setState(o, new State(this));
        t.rows.add(o);
        adoptLinks(o);
        version++;
        return o;
    }

    /** What findFirstAsync gives when nothing matches: a managed object that is not valid. */
    <E> E placeholder(Class<E> type) {
        E o = instantiate(type);
        State s = new State(this);
        s.deleted = true;
        setState(o, s);
        return o;
    }

    /** copyToRealm (update false) and copyToRealmOrUpdate (update true), following links and lists. */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmModel> E copyIn(E src, boolean update, IdentityHashMap<Object, Object> done) {
        checkInTransaction();
        State s = state(src);
        if (s != null && s.store == this) {
            if (s.deleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            return src;
        }
        Object prior = done.get(src);
        if (prior != null) {
            return (E) prior;
        }
        Class<E> type = (Class<E>) src.getClass();
        Table t = table(type);
        E dst = null;
        Object key = t.primaryKey == null ? null : read(t.primaryKey, src);
        if (t.primaryKey != null) {
            dst = (E) t.byKey.get(key);
            if (dst != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
            }
            if (dst != null) {
                state(dst).writes++;
            }
        }
        if (dst == null) {
            dst = instantiate(type);
            setState(dst, new State(this));
            t.rows.add(dst);
            if (t.primaryKey != null) {
                t.byKey.put(key, dst);
            }
        }
        done.put(src, dst);
        for (Field f : fields(type)) {
            write(f, dst, adopt(dst, f, read(f, src), update, done));
        }
        version++;
        return dst;
    }

    @SuppressWarnings("unchecked")
    private Object adopt(RealmModel owner, Field f, Object v, boolean update, IdentityHashMap<Object, Object> done) {
        if (v instanceof RealmModel) {
            return copyIn((RealmModel) v, update, done);
        }
        if (v instanceof RealmList) {
            Object current = read(f, owner);
            RealmList<Object> target = current instanceof RealmList && ((RealmList<?>) current).store == this
                    && ((RealmList<?>) current).owner == owner ? (RealmList<Object>) current : new RealmList<>(this, owner);
            List<Object> items = new ArrayList<>();
            for (Object e : (RealmList<Object>) v) {
                items.add(adoptElement(e, update, done));
            }
            target.items.clear();
            target.items.addAll(items);
            return target;
        }
        return detach(v);
    }

    Object adoptElement(Object e, boolean update, IdentityHashMap<Object, Object> done) {
        if (e instanceof RealmModel) {
            return copyIn((RealmModel) e, update && hasPrimaryKey(e.getClass()), done);
        }
        return e;
    }

    /** Turns the lists and links of a managed object into managed ones (after createObject, or at commit). */
    private void adoptLinks(RealmModel o) {
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (v instanceof RealmModel) {
                State s = state(v);
                if (s != null && s.store == this && s.deleted) {
                    write(f, o, null);
                } else if (s == null || s.store != this) {
                    write(f, o, copyIn((RealmModel) v, hasPrimaryKey(v.getClass()), new IdentityHashMap<>()));
                }
            } else if (v instanceof RealmList) {
                RealmList<?> list = (RealmList<?>) v;
                if (list.store != this || list.owner != o) {
                    write(f, o, adopt(o, f, v, true, new IdentityHashMap<>()));
                } else {
                    list.purge();
                }
            }
        }
    }

    /** At commit: links to deleted objects are dropped, unmanaged objects set on managed ones are copied in. */
    private synchronized void normalize() {
        List<RealmModel> all = new ArrayList<>();
        for (Table t : tables.values()) {
            all.addAll(t.rows);
        }
        for (RealmModel o : all) {
            if (!state(o).deleted) {
                adoptLinks(o);
            }
        }
    }

    synchronized void delete(RealmModel o) {
        checkInTransaction();
        State s = managedState(o);
        if (s.deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        Table t = table(o.getClass());
        for (int i = 0; i < t.rows.size(); i++) {
            if (t.rows.get(i) == o) {
                t.rows.remove(i);
                break;
            }
        }
        if (t.primaryKey != null) {
            Object key = read(t.primaryKey, o);
            if (t.byKey.get(key) == o) {
                t.byKey.remove(key);
            }
        }
        s.deleted = true;
        s.deletedAt = ++version;
    }

    synchronized void deleteAll(Class<?> type) {
        checkInTransaction();
        Table t = tables.get(type);
        if (t == null) {
            return;
        }
        for (RealmModel o : t.rows) {
            state(o).deleted = true;
            state(o).deletedAt = version + 1;
        }
        t.rows.clear();
        t.byKey.clear();
        version++;
    }

    synchronized void deleteAll() {
        for (Class<?> type : new ArrayList<>(tables.keySet())) {
            deleteAll(type);
        }
    }

    /** copyFromRealm: a detached deep copy. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E src, IdentityHashMap<Object, Object> done) {
        Object prior = done.get(src);
        if (prior != null) {
            return (E) prior;
        }
        E dst = instantiate((Class<E>) src.getClass());
        done.put(src, dst);
        for (Field f : fields(src.getClass())) {
            Object v = read(f, src);
            if (v instanceof RealmModel) {
                v = isValid(v) ? copyOut(v, done) : null;
            } else if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<Object>) v) {
                    list.items.add(e instanceof RealmModel ? copyOut(e, done) : e);
                }
                v = list;
            } else {
                v = detach(v);
            }
            write(f, dst, v);
        }
        return dst;
    }

    // ---- change notifications ----

    static Looper looper() {
        Looper l = Looper.myLooper();
        // A thread without a Looper falls back to the main Looper here, so listeners added there
        // are told on the main thread. In Realm, adding a change listener on a thread without a
        // Looper throws IllegalStateException.
        return l != null ? l : Looper.getMainLooper();
    }

    /** Identity, for signatures. */
    private static final class Ident {
        final Object o;

        Ident(Object o) {
            this.o = o;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Ident && ((Ident) other).o == o;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(o);
        }
    }

    /** A value that changes when the object, or what it links to (down to depth), changes. */
    static Object signature(Object o, int depth) {
        if (o instanceof RealmModel) {
            List<Object> out = new ArrayList<>();
            out.add(new Ident(o));
            out.add(isValid(o));
            out.add(state(o) == null ? 0 : state(o).writes);
            if (depth > 0 && isValid(o)) {
                for (Field f : fields(o.getClass())) {
                    out.add(signature(read(f, o), depth - 1));
                }
            }
            return out;
        }
        if (o instanceof RealmList) {
            List<Object> out = new ArrayList<>();
            for (Object e : (RealmList<?>) o) {
                out.add(signature(e, depth));
            }
            return out;
        }
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof byte[]) {
            return Arrays.toString((byte[]) o);
        }
        return o;
    }

    private static Object[] fieldSignatures(Object o) {
        Field[] fs = fields(o.getClass());
        Object[] out = new Object[fs.length];
        for (int i = 0; i < fs.length; i++) {
            out[i] = signature(read(fs[i], o), SIGNATURE_DEPTH - 1);
        }
        return out;
    }

    /** The listeners of one object, collection or Realm that were registered on one Looper. */
    final class Observer {
        final Object target;
        final Looper looper = looper();
        final List<Object> listeners = new CopyOnWriteArrayList<>();
        private boolean gone;
        private Object[] lastFields;
        private int lastWrites;
        private List<Object> lastItems;
        private List<Object> lastSignatures;

        Observer(Object target) {
            this.target = target;
            if (target instanceof RealmModel) {
                gone = !isValid(target);
                lastFields = fieldSignatures(target);
                lastWrites = state(target).writes;
            } else if (target instanceof OrderedRealmCollection) {
                snapshot();
            }
        }

        private void snapshot() {
            lastItems = new ArrayList<Object>((OrderedRealmCollection<?>) target);
            lastSignatures = new ArrayList<>();
            for (Object e : lastItems) {
                lastSignatures.add(signature(e, SIGNATURE_DEPTH));
            }
        }

        @SuppressWarnings("unchecked")
        void check() {
            if (gone || listeners.isEmpty()) {
                return;
            }
            if (target instanceof RealmModel) {
                checkObject();
            } else {
                OrderedRealmCollection<?> collection = (OrderedRealmCollection<?>) target;
                if (!collection.isValid()) {
                    return;
                }
                List<Object> oldItems = lastItems;
                List<Object> oldSignatures = lastSignatures;
                snapshot();
                ChangeSet changes = ChangeSet.diff(oldItems, oldSignatures, lastItems, lastSignatures);
                if (changes != null) {
                    notifyCollection(changes);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void notifyCollection(OrderedCollectionChangeSet changes) {
            for (Object l : listeners) {
                if (l instanceof OrderedRealmCollectionChangeListener) {
                    ((OrderedRealmCollectionChangeListener<Object>) l).onChange(target, changes);
                } else {
                    ((RealmChangeListener<Object>) l).onChange(target);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void checkObject() {
            final boolean deleted = !isValid(target);
            final List<String> changed = new ArrayList<>();
            if (deleted) {
                gone = true;
            } else {
                Object[] now = fieldSignatures(target);
                Field[] fs = fields(target.getClass());
                int writes = state(target).writes;
                for (int i = 0; i < fs.length; i++) {
                    if (writes != lastWrites || !Objects.equals(now[i], lastFields[i])) {
                        changed.add(fs[i].getName());
                    }
                }
                lastFields = now;
                lastWrites = writes;
                if (changed.isEmpty()) {
                    return;
                }
            }
            ObjectChangeSet changeSet = new ObjectChangeSet() {
                @Override
                public boolean isDeleted() {
                    return deleted;
                }

                @Override
                public String[] getChangedFields() {
                    return changed.toArray(new String[0]);
                }

                @Override
                public boolean isFieldChanged(String fieldName) {
                    return changed.contains(fieldName);
                }
            };
            for (Object l : listeners) {
                if (l instanceof RealmObjectChangeListener) {
                    ((RealmObjectChangeListener<RealmModel>) l).onChange((RealmModel) target, changeSet);
                } else {
                    ((RealmChangeListener<Object>) l).onChange(target);
                }
            }
        }
    }

    /** Finds or makes the observer of target on this thread's Looper. */
    synchronized Observer observer(Object target) {
        Looper l = looper();
        for (Observer o : observers) {
            if (o.target == target && o.looper == l) {
                return o;
            }
        }
        Observer o = new Observer(target);
        observers.add(o);
        return o;
    }

    void addListener(Object target, Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Observer o = observer(target);
        if (!o.listeners.contains(listener)) {
            o.listeners.add(listener);
        }
    }

    synchronized void removeListener(Object target, Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        for (Observer o : observers) {
            if (o.target == target) {
                o.listeners.remove(listener);
                if (o.listeners.isEmpty()) {
                    observers.remove(o);
                }
            }
        }
    }

    synchronized void removeAllListeners(Object target) {
        for (Observer o : observers) {
            if (o.target == target) {
                o.listeners.clear();
                observers.remove(o);
            }
        }
    }

    /** Tells the collection's listeners on this thread that an async query has loaded. */
    void initialLoad(Object target) {
        for (Observer o : observers) {
            if (o.target == target && o.looper == looper()) {
                o.snapshot();
                o.notifyCollection(ChangeSet.INITIAL);
            }
        }
    }

    /** The change set of an ordered collection: indices of deleted (old), inserted and changed (new) elements. */
    static final class ChangeSet implements OrderedCollectionChangeSet {
        static final ChangeSet INITIAL = new ChangeSet(new int[0], new int[0], new int[0], State.INITIAL);

        private final int[] deletions;
        private final int[] insertions;
        private final int[] changes;
        private final State state;

        ChangeSet(int[] deletions, int[] insertions, int[] changes, State state) {
            this.deletions = deletions;
            this.insertions = insertions;
            this.changes = changes;
            this.state = state;
        }

        static ChangeSet diff(List<Object> oldItems, List<Object> oldSigs, List<Object> newItems, List<Object> newSigs) {
            IdentityHashMap<Object, Integer> oldIndex = new IdentityHashMap<>();
            for (int i = 0; i < oldItems.size(); i++) {
                oldIndex.put(oldItems.get(i), i);
            }
            IdentityHashMap<Object, Integer> newIndex = new IdentityHashMap<>();
            for (int i = 0; i < newItems.size(); i++) {
                newIndex.put(newItems.get(i), i);
            }
            List<Integer> deleted = new ArrayList<>();
            List<Object> survivors = new ArrayList<>();
            for (int i = 0; i < oldItems.size(); i++) {
                if (newIndex.containsKey(oldItems.get(i))) {
                    survivors.add(oldItems.get(i));
                } else {
                    deleted.add(i);
                }
            }
            List<Integer> inserted = new ArrayList<>();
            List<Integer> changed = new ArrayList<>();
            int k = 0;
            for (int j = 0; j < newItems.size(); j++) {
                Object o = newItems.get(j);
                Integer old = oldIndex.get(o);
                if (old == null) {
                    inserted.add(j);
                } else if (survivors.get(k++) != o) {
                    // moved: told as a deletion and an insertion, as Realm does
                    deleted.add(old);
                    inserted.add(j);
                } else if (!Objects.equals(oldSigs.get(old), newSigs.get(j))) {
                    changed.add(j);
                }
            }
            if (deleted.isEmpty() && inserted.isEmpty() && changed.isEmpty()) {
                return null;
            }
            Collections.sort(deleted);
            return new ChangeSet(toArray(deleted), toArray(inserted), toArray(changed), State.UPDATE);
        }

        private static int[] toArray(List<Integer> list) {
            int[] out = new int[list.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = list.get(i);
            }
            return out;
        }

        private static Range[] ranges(int[] indices) {
            List<Range> out = new ArrayList<>();
            int i = 0;
            while (i < indices.length) {
                int start = i;
                while (i + 1 < indices.length && indices[i + 1] == indices[i] + 1) {
                    i++;
                }
                out.add(new Range(indices[start], i - start + 1));
                i++;
            }
            return out.toArray(new Range[0]);
        }

        @Override
        public int[] getDeletions() {
            return deletions.clone();
        }

        @Override
        public int[] getInsertions() {
            return insertions.clone();
        }

        @Override
        public int[] getChanges() {
            return changes.clone();
        }

        @Override
        public Range[] getDeletionRanges() {
            return ranges(deletions);
        }

        @Override
        public Range[] getInsertionRanges() {
            return ranges(insertions);
        }

        @Override
        public Range[] getChangeRanges() {
            return ranges(changes);
        }

        @Override
        public Throwable getError() {
            // This is always null in the stub, since no query here can fail. In Realm it carries
            // the failure of a query whose change set is in the ERROR state.
            return null;
        }

        @Override
        public State getState() {
            return state;
        }
    }
}
