// Stand-in for Realm's Realm: objects kept in memory per configuration, saved as JSON under the files dir at each transaction.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class Realm implements Closeable {

    // Dates are written as epoch milliseconds so they survive a save/load unchanged.
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<String, Store> STORES = new HashMap<>();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean inTransaction;
    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("A non-null Context is required");
        }
        initFilesDir(context.getFilesDir());
    }

    // What init(Context) does, for a plain directory: forget all stores and the default configuration.
    static synchronized void initFilesDir(File dir) {
        filesDir = dir;
        defaultConfiguration = null;
        STORES.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration c) {
        if (c == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration is required");
        }
        defaultConfiguration = c;
    }

    public static synchronized Realm getInstance(RealmConfiguration c) {
        if (c == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration is required");
        }
        if (filesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm");
        }
        Store store = STORES.get(c.getRealmFileName());
        if (store == null) {
            store = Store.open(new File(filesDir, c.getRealmFileName()));
            STORES.put(c.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    public static synchronized Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) before opening a Realm");
        }
        return getInstance(defaultConfiguration != null
                ? defaultConfiguration : new RealmConfiguration.Builder().build());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (clazz == null) {
            throw new IllegalArgumentException("A non-null class is required");
        }
        return new RealmQuery<>(store, clazz);
    }

    // Runs the transaction while holding the store's lock, then saves. There is no rollback: if the
    // transaction throws, the changes it already made stay in memory (unsaved until the next commit)
    // and the exception is rethrown.
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("A non-null transaction is required");
        }
        synchronized (store) {
            beginTransaction();
            boolean finished = false;
            try {
                transaction.execute(this);
                finished = true;
            } finally {
                if (finished) {
                    commitTransaction();
                } else {
                    inTransaction = false;
                }
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already in progress on this Realm");
        }
        // Only this instance's flag is set; in Realm, beginTransaction blocks while another thread
        // holds a write transaction, whereas here only executeTransaction locks the store.
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("No transaction in progress; call beginTransaction() first");
        }
        inTransaction = false;
        store.save();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Realm throws IllegalStateException when this is called outside a write transaction; this
        // stub accepts the call with or without one.
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("A non-null object is required");
        }
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
        }
        synchronized (store) {
            if (read(key, object) == null) {
                throw new IllegalArgumentException("The primary key '" + key.getName() + "' of "
                        + object.getClass().getName() + " is null");
            }
            RealmObject fresh = object.store == store ? object : deepCopy(object);
            @SuppressWarnings("unchecked")
            E managed = (E) store.adopt(fresh, true, new IdentityHashMap<>());
            return managed;
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("A non-null object is required");
        }
        synchronized (store) {
            // Any object is copied here; Realm throws IllegalArgumentException when given an
            // unmanaged or deleted object.
            return deepCopy(object);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            throw new IllegalArgumentException("A non-null collection is required");
        }
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : objects) {
                copies.add(deepCopy(object));
            }
        }
        return copies;
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * Only the closed flag is checked; Realm also throws IllegalStateException when an instance is
     * used on a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E deepCopy(E object) {
        Class<E> type = (Class<E>) object.getClass();
        return GSON.fromJson(GSON.toJsonTree(object, type), type);
    }

    // The persisted fields of a model class: its non-static, non-transient fields below RealmObject.
    static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mods = f.getModifiers();
                    if (Modifier.isStatic(mods) || Modifier.isTransient(mods) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            return List.copyOf(result);
        });
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + type.getName());
    }

    static Object read(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + f.getName(), e);
        }
    }

    private static void write(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot write field " + f.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static Class<?> modelClass(String name) {
        ClassLoader[] loaders = {Realm.class.getClassLoader(), Thread.currentThread().getContextClassLoader()};
        for (ClassLoader loader : loaders) {
            if (loader == null) {
                continue;
            }
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (RealmObject.class.isAssignableFrom(c)) {
                    return c;
                }
            } catch (ClassNotFoundException ignored) {
                // try the next loader
            }
        }
        return null;
    }

    // All objects of one configuration, per model class name, in insertion order. Its monitor guards it.
    static final class Store {
        private final File file;
        private final Map<String, List<RealmObject>> tables = new LinkedHashMap<>();

        private Store(File file) {
            this.file = file;
        }

        // Reads the file if it exists. Classes that no longer exist are skipped (their objects dropped).
        static Store open(File file) {
            Store store = new Store(file);
            if (!file.isFile()) {
                return store;
            }
            JsonObject root;
            try {
                root = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read Realm file " + file, e);
            }
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> type = modelClass(entry.getKey());
                if (type == null) {
                    continue;
                }
                List<RealmObject> table = store.table(entry.getKey());
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    RealmObject object = (RealmObject) GSON.fromJson(item, type);
                    object.store = store;
                    table.add(object);
                }
            }
            // Linked objects were written as nested copies; point them back at the stored objects.
            Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
            for (List<RealmObject> table : new ArrayList<>(store.tables.values())) {
                for (RealmObject object : new ArrayList<>(table)) {
                    store.adopt(object, false, done);
                }
            }
            return store;
        }

        List<RealmObject> objects(String className) {
            return tables.getOrDefault(className, List.of());
        }

        // Takes an object no caller holds on to (a fresh copy, or one already stored here) into the store.
        // Objects with a primary key become (or are merged into) the stored object with that key; with
        // overwrite, an existing stored object gets all fields of the fresh one. Linked objects (single
        // fields and list elements) are adopted the same way, so they end up in their own class's table.
        // Returns the stored object.
        synchronized RealmObject adopt(RealmObject fresh, boolean overwrite, Map<RealmObject, RealmObject> done) {
            RealmObject seen = done.get(fresh);
            if (seen != null) {
                return seen;
            }
            Field key = primaryKey(fresh.getClass());
            if (key == null) {
                // Without a primary key the object simply stays embedded in its parent.
                done.put(fresh, fresh);
                linkChildren(fresh, overwrite, done);
                return fresh;
            }
            Object id = read(key, fresh);
            if (id == null) {
                throw new IllegalArgumentException("The primary key '" + key.getName() + "' of "
                        + fresh.getClass().getName() + " is null");
            }
            RealmObject existing = find(fresh.getClass(), key, id);
            RealmObject target = existing != null ? existing : fresh;
            done.put(fresh, target);
            if (existing == null) {
                fresh.store = this;
                table(fresh.getClass().getName()).add(fresh);
            }
            linkChildren(fresh, overwrite, done);
            if (existing != null && existing != fresh && overwrite) {
                for (Field f : fields(fresh.getClass())) {
                    write(f, existing, read(f, fresh));
                }
            }
            return target;
        }

        synchronized void delete(RealmObject object) {
            List<RealmObject> table = tables.get(object.getClass().getName());
            if (table != null) {
                table.removeIf(o -> o == object);
            }
            object.store = null;
            // Like a deleted row, the object disappears from every link pointing at it.
            for (List<RealmObject> t : tables.values()) {
                for (RealmObject holder : t) {
                    for (Field f : fields(holder.getClass())) {
                        Object value = read(f, holder);
                        if (value == object) {
                            write(f, holder, null);
                        } else if (value instanceof List) {
                            ((List<?>) value).removeIf(o -> o == object);
                        }
                    }
                }
            }
        }

        // Writes the whole store as {class name: [objects]} to a temp file, then moves it over the file.
        synchronized void save() {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
                JsonArray array = new JsonArray();
                for (RealmObject object : entry.getValue()) {
                    array.add(GSON.toJsonTree(object, object.getClass()));
                }
                root.add(entry.getKey(), array);
            }
            try {
                Path target = file.toPath();
                if (target.getParent() != null) {
                    Files.createDirectories(target.getParent());
                }
                Path temp = target.resolveSibling(file.getName() + ".tmp");
                Files.writeString(temp, GSON.toJson(root), StandardCharsets.UTF_8);
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot save Realm file " + file, e);
            }
        }

        private List<RealmObject> table(String className) {
            return tables.computeIfAbsent(className, k -> new ArrayList<>());
        }

        private RealmObject find(Class<?> type, Field key, Object id) {
            for (RealmObject o : objects(type.getName())) {
                if (Objects.equals(read(key, o), id)) {
                    return o;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private void linkChildren(RealmObject parent, boolean overwrite, Map<RealmObject, RealmObject> done) {
            for (Field f : fields(parent.getClass())) {
                Object value = read(f, parent);
                if (value instanceof RealmObject) {
                    write(f, parent, adopt((RealmObject) value, overwrite, done));
                } else if (value instanceof List) {
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof RealmObject) {
                            list.set(i, adopt((RealmObject) list.get(i), overwrite, done));
                        }
                    }
                }
            }
        }
    }

    private static final class DateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }
}
