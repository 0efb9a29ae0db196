// Stand-in for Realm Java 5's io.realm.RealmQuery (conditions on fields and link paths, evaluated over the in-memory store)
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {
    interface Source<E> {
        List<E> items();
    }

    private interface Condition {
        boolean test(Object o);
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    /** Conditions joined by AND within a branch, branches joined by OR, as Realm's core groups them. */
    private static final class Group implements Condition {
        final List<List<Condition>> branches = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            branches.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object o) {
            boolean any = false;
            for (List<Condition> branch : branches) {
                boolean all = true;
                for (Condition c : branch) {
                    if (!c.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    any = true;
                    break;
                }
            }
            return any != negated;
        }
    }

    final Realm realm;
    final Class<E> clazz;
    private final Source<E> source;
    private final Group root;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean or;
    private boolean not;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Source<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.root = new Group(false);
        groups.push(root);
    }

    private RealmQuery(RealmQuery<E> base, String[] fields, Sort[] orders) {
        this(base.realm, base.clazz, base.source, base.root);
        sortFields.addAll(base.sortFields);
        sortOrders.addAll(base.sortOrders);
        Collections.addAll(sortFields, fields);
        Collections.addAll(sortOrders, orders);
    }

    private RealmQuery(Realm realm, Class<E> clazz, Source<E> source, Group root) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.root = root;
        groups.push(root);
    }

    static <E> RealmQuery<E> over(final RealmResults<E> results) {
        return new RealmQuery<>(results.realm, results.query.clazz, new Source<E>() {
            @Override
            public List<E> items() {
                return new ArrayList<>(results);
            }
        });
    }

    RealmQuery<E> sorted(String[] fields, Sort[] orders) {
        return new RealmQuery<>(this, fields, orders);
    }

    // ---- building ----

    private RealmQuery<E> add(Condition c) {
        Group g = groups.peek();
        if (or) {
            g.branches.add(new ArrayList<Condition>());
            or = false;
        }
        if (not) {
            final Condition inner = c;
            c = new Condition() {
                @Override
                public boolean test(Object o) {
                    return !inner.test(o);
                }
            };
            not = false;
        }
        g.branches.get(g.branches.size() - 1).add(c);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group g = new Group(not);
        not = false;
        add(g);
        groups.push(g);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() <= 1) {
            throw new UnsupportedOperationException("Unbalanced group: endGroup() without beginGroup().");
        }
        groups.pop();
        return this;
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        not = true;
        return this;
    }

    /** Checks the field path against the model class, as Realm does when the query is built. */
    private void checkPath(String[] path) {
        Class<?> type = clazz;
        for (String name : path) {
            // Checking stops without error at the first segment whose type is not a model class.
            // So in a path that goes on past a String field, the later names go unchecked here,
            // while Realm rejects such a path when the condition is added.
            if (type == null || !RealmModel.class.isAssignableFrom(type)) {
                return;
            }
            Field f = RealmStore.field(type, name);
            type = f.getType();
            if (RealmList.class.isAssignableFrom(type)) {
                Type g = f.getGenericType();
                Type arg = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : null;
                type = arg instanceof Class ? (Class<?>) arg : null;
            }
        }
    }

    /** The values at the end of a field path; a list on the way gives each of its elements. */
    private static List<Object> values(Object o, String[] path) {
        List<Object> current = Collections.singletonList(o);
        for (int i = 0; i < path.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object x : current) {
                if (x == null) {
                    next.add(null);
                    continue;
                }
                Object v = RealmStore.read(RealmStore.field(x.getClass(), path[i]), x);
                if (i < path.length - 1 && v instanceof RealmList) {
                    next.addAll((RealmList<?>) v);
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    /**
     * Realm rejects a condition when the field's type does not fit its value, such as a Long for a
     * String field. This stub checks only the path. Values of unlike types just fail to match, or
     * make compare() throw IllegalArgumentException once the query runs.
     */
    private RealmQuery<E> where(String fieldName, final ValueTest test) {
        final String[] path = fieldName.split("\\.");
        checkPath(path);
        return add(new Condition() {
            @Override
            public boolean test(Object o) {
                for (Object v : values(o, path)) {
                    if (test.test(v)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        throw new IllegalArgumentException("Cannot compare " + a.getClass().getSimpleName() + " with " + b.getClass().getSimpleName());
    }

    private static boolean same(Object a, Object b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        // Case.INSENSITIVE here folds the case of any Unicode letter, both in this method and in
        // text() below. Realm documents its case-insensitive matching as working only for Latin-1
        // characters.
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof Number && b instanceof Number || a instanceof Date && b instanceof Date) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    private RealmQuery<E> equal(String fieldName, final Object value, final Case casing) {
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return same(v, value, casing);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    private RealmQuery<E> anyOf(String fieldName, final Object[] values, final Case casing) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                for (Object value : values) {
                    if (same(v, value, casing)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return anyOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return anyOf(fieldName, values, casing);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return v != null;
            }
        });
    }

    private static boolean empty(Object v) {
        return v instanceof String && ((String) v).isEmpty() || v instanceof Collection && ((Collection<?>) v).isEmpty()
                || v instanceof byte[] && ((byte[]) v).length == 0;
    }

    /**
     * Realm throws IllegalArgumentException from isEmpty for a field that is not a String, a byte
     * array or a RealmList. In this stub such a field is accepted and simply never matches.
     */
    public RealmQuery<E> isEmpty(String fieldName) {
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                return empty(v);
            }
        });
    }

    private interface TextTest {
        boolean test(String value, String operand);
    }

    private RealmQuery<E> text(String fieldName, final String operand, final Case casing, final TextTest test) {
        if (operand == null) {
            throw new IllegalArgumentException("Non-null value required");
        }
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (!(v instanceof String)) {
                    return false;
                }
                if (casing == Case.INSENSITIVE) {
                    return test.test(((String) v).toLowerCase(Locale.ROOT), operand.toLowerCase(Locale.ROOT));
                }
                return test.test((String) v, operand);
            }
        });
    }

    private static final TextTest BEGINS = new TextTest() {
        @Override
        public boolean test(String value, String operand) {
            return value.startsWith(operand);
        }
    };
    private static final TextTest CONTAINS = new TextTest() {
        @Override
        public boolean test(String value, String operand) {
            return value.contains(operand);
        }
    };

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, BEGINS);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, BEGINS);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, CONTAINS);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, CONTAINS);
    }

    private RealmQuery<E> range(String fieldName, final Object bound, final int sign) {
        return where(fieldName, new ValueTest() {
            @Override
            public boolean test(Object v) {
                if (v == null) {
                    return false;
                }
                return Integer.signum(compare(v, bound)) == sign;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return range(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return range(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return range(fieldName, value, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return range(fieldName, value, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return range(fieldName, value, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return range(fieldName, value, -1);
    }

    // ---- sorting ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String f : fieldNames) {
            checkPath(f.split("\\."));
        }
        Collections.addAll(sortFields, fieldNames);
        Collections.addAll(this.sortOrders, sortOrders);
        return this;
    }

    // ---- running ----

    private void checkValid() {
        // Realm also throws IllegalStateException when the Realm is used from a thread other than
        // the one that opened it. This stub checks only that the Realm is not closed.
        if (realm != null && realm.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Runs the query over the current contents of its source. */
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (E e : source.items()) {
            if (e != null && RealmStore.isValid(e) && root.test(e)) {
                out.add(e);
            }
        }
        if (!sortFields.isEmpty()) {
            final List<String[]> paths = new ArrayList<>();
            for (String f : sortFields) {
                paths.add(f.split("\\."));
            }
            Collections.sort(out, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < paths.size(); i++) {
                        Object va = values(a, paths.get(i)).get(0);
                        Object vb = values(b, paths.get(i)).get(0);
                        int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : RealmQuery.compare(va, vb);
                        if (c != 0) {
                            return sortOrders.get(i) == Sort.ASCENDING ? c : -c;
                        }
                    }
                    return 0;
                }
            });
        }
        return out;
    }

    public long count() {
        checkValid();
        return run().size();
    }

    public RealmResults<E> findAll() {
        checkValid();
        return new RealmResults<>(realm, this, false);
    }

    /** The results load on this thread's Looper; their listeners hear of it then. */
    public RealmResults<E> findAllAsync() {
        checkValid();
        return new RealmResults<>(realm, this, true);
    }

    public E findFirst() {
        checkValid();
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first match, or, when none matches, an object that is loaded and not valid, as Realm gives. */
    public E findFirstAsync() {
        // Realm returns at once and loads the object later, so its isLoaded() is first false. Here
        // the query runs on the calling thread, and a match comes back already loaded.
        E found = findFirst();
        if (found != null) {
            return found;
        }
        if (clazz == null) {
            throw new UnsupportedOperationException("findFirstAsync() needs a query made by Realm.where(Class)");
        }
        return realm.store.placeholder(clazz);
    }
}
