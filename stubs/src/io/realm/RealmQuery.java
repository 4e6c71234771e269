// Stand-in for Realm's RealmQuery: filters and sorts one model class's stored objects by reflection on its fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private static final Class<?>[] STRING_TYPES = {String.class};
    private static final Class<?>[] BOOLEAN_TYPES = {boolean.class, Boolean.class};
    private static final Class<?>[] INTEGER_TYPES = {
        int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class
    };

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return addEquals(field, value, STRING_TYPES);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return addEquals(field, value, BOOLEAN_TYPES);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return addEquals(field, value, INTEGER_TYPES);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return addEquals(field, value, INTEGER_TYPES);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        Field f = typedField(field, STRING_TYPES);
        if (value == null) {
            throw new IllegalArgumentException("contains() needs a non-null value");
        }
        boolean ignoreCase = casing == Case.INSENSITIVE;
        // Any Unicode text is lowercased here; Realm's case-insensitive matching covers only
        // Latin-1 characters.
        String needle = ignoreCase ? value.toLowerCase(Locale.ROOT) : value;
        conditions.add(o -> {
            String actual = (String) Realm.read(f, o);
            if (actual == null) {
                return false;
            }
            return (ignoreCase ? actual.toLowerCase(Locale.ROOT) : actual).contains(needle);
        });
        return this;
    }

    // Nulls come before any value in ascending order; DESCENDING is the exact reverse (nulls last).
    // Later sort() calls break ties left by earlier ones; remaining ties keep insertion order.
    public RealmQuery<E> sort(String field, Sort order) {
        Field f = Realm.field(clazz, field);
        Class<?> type = f.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + field + "' of " + clazz.getName() + " cannot be sorted");
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Object> byField = Comparator.comparing(o -> (Comparable) Realm.read(f, o),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        if (order == Sort.DESCENDING) {
            byField = byField.reversed();
        }
        this.order = this.order == null ? byField : this.order.thenComparing(byField);
        return this;
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject o : store.objects(clazz.getName())) {
                if (matches(o)) {
                    found.add(clazz.cast(o));
                }
            }
            if (order != null) {
                found.sort(order);
            }
        }
        // The results are a fixed snapshot; Realm's RealmResults update themselves as the stored
        // data changes.
        return new RealmResults<>(found);
    }

    private boolean matches(Object o) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(o)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> addEquals(String field, Object value, Class<?>[] allowedTypes) {
        Field f = typedField(field, allowedTypes);
        conditions.add(o -> same(Realm.read(f, o), value));
        return this;
    }

    private Field typedField(String name, Class<?>[] allowedTypes) {
        Field f = Realm.field(clazz, name);
        for (Class<?> allowed : allowedTypes) {
            if (f.getType() == allowed) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' of " + clazz.getName()
                + " has type " + f.getType().getName() + ", which this condition cannot compare");
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(actual, expected);
    }
}
