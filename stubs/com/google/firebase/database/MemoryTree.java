// Stand-in for Firebase Realtime Database (not served): the in-memory tree of one process, its writes and its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class MemoryTree {

    // Whole numbers come back as Long, as the real database gives them.
    static final Gson GSON = new com.google.gson.GsonBuilder().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();

    // Keys that are 32-bit integers come first in numeric order, then the others as strings.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final Object LOCK = new Object();
    // Nodes are TreeMaps (KEY_ORDER) or leaves (String, Long, Double, Boolean); a write copies the
    // maps along its path, so a node once handed to a snapshot never changes.
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private MemoryTree() {
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    static String join(String path, String child) {
        StringBuilder b = new StringBuilder(path);
        for (String s : split(child)) {
            if (b.length() > 0) b.append('/');
            b.append(s);
        }
        return b.toString();
    }

    static Object get(Object node, String path) {
        for (String s : split(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    // ---- writes ----

    static void set(String path, Object value) {
        // The device clock stands in for the server clock, which the real database puts in place
        // of ServerValue.TIMESTAMP.
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            // Keys are not checked here, whereas the real database throws a DatabaseException for
            // a key containing . # $ [ or ].
            root = put(root, split(path), 0, normalize(value, now));
            dispatch();
        }
    }

    static void update(String path, Map<String, Object> values) {
        long now = System.currentTimeMillis();
        synchronized (LOCK) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                root = put(root, split(join(path, e.getKey())), 0, normalize(e.getValue(), now));
            }
            dispatch();
        }
    }

    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) m.put((String) e.getKey(), e.getValue());
        }
        Object child = put(m.get(segs[i]), segs, i + 1, value);
        if (child == null) m.remove(segs[i]);
        else m.put(segs[i], child);
        return m.isEmpty() ? null : m;
    }

    // Turns what the app writes into tree nodes: maps keyed by strings, Long/Double, String,
    // Boolean; lists become maps keyed 0..n-1; model objects go through Gson; ServerValue.TIMESTAMP
    // becomes the time of the write.
    static Object normalize(Object v, long now) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) return number((Number) v);
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return now;
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : m.entrySet()) {
                Object c = normalize(e.getValue(), now);
                if (c != null) out.put(String.valueOf(e.getKey()), c);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Collection) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            int i = 0;
            for (Object o : (Collection<?>) v) {
                Object c = normalize(o, now);
                if (c != null) out.put(String.valueOf(i), c);
                i++;
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof JsonElement) return normalize(plain((JsonElement) v), now);
        // Gson serializes model objects from their fields, so @PropertyName is ignored; the real
        // database maps getters and public fields and honors it.
        return normalize(plain(GSON.toJsonTree(v)), now);
    }

    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        String s = n.toString();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ignored) {
        }
        double d = n.doubleValue();
        if (d == Math.rint(d) && Math.abs(d) < 9.0E15) return (long) d;
        return d;
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.getAsJsonPrimitive().isNumber()) return e.getAsNumber();
            return e.getAsString();
        }
        if (e.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement c : e.getAsJsonArray()) out.add(plain(c));
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) out.put(c.getKey(), plain(c.getValue()));
        return out;
    }

    // What DataSnapshot.getValue() hands out: HashMap for a node, ArrayList for a node keyed
    // 0..n-1, the leaf itself otherwise.
    static Object export(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> m = (Map<?, ?>) node;
        int max = -1;
        for (Object k : m.keySet()) {
            Integer i = intKey((String) k);
            if (i == null || i < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, i);
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(export(m.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), export(e.getValue()));
        return out;
    }

    private static Integer intKey(String k) {
        try {
            int i = Integer.parseInt(k);
            return Integer.toString(i).equals(k) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- listeners ----

    static void addValue(Query query, ValueEventListener listener, boolean once) {
        synchronized (LOCK) {
            Registration r = new Registration(query, listener, null);
            r.last = query.view(root);
            if (!once) registrations.add(r);
            Object view = r.last;
            post(r, () -> listener.onDataChange(new DataSnapshot(query.getRefInternal(), view)));
        }
    }

    static void addChild(Query query, ChildEventListener listener) {
        synchronized (LOCK) {
            Registration r = new Registration(query, null, listener);
            r.last = query.view(root);
            registrations.add(r);
            childEvents(r, null, r.last);
        }
    }

    static void remove(Query query, Object listener) {
        synchronized (LOCK) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if ((r.valueListener == listener || r.childListener == listener) && r.query.path.equals(query.path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    private static void dispatch() {
        for (Registration r : registrations) {
            Object view = r.query.view(root);
            if (Objects.equals(view, r.last)) continue;
            Object before = r.last;
            r.last = view;
            if (r.valueListener != null) {
                post(r, () -> r.valueListener.onDataChange(new DataSnapshot(r.query.getRefInternal(), view)));
            } else {
                childEvents(r, before, view);
            }
        }
    }

    private static void childEvents(Registration r, Object before, Object after) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new HashMap<>();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : new HashMap<>();
        DatabaseReference ref = r.query.getRefInternal();
        ChildEventListener l = r.childListener;
        for (Map.Entry<?, ?> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                post(r, () -> l.onChildRemoved(s));
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> e : now.entrySet()) {
            String key = (String) e.getKey();
            DataSnapshot s = new DataSnapshot(ref.child(key), e.getValue());
            String prev = previous;
            if (!old.containsKey(key)) {
                post(r, () -> l.onChildAdded(s, prev));
            } else if (!Objects.equals(old.get(key), e.getValue())) {
                // onChildMoved is never called here, though the real database calls it when a
                // child's place in the query order changes.
                post(r, () -> l.onChildChanged(s, prev));
            }
            previous = key;
        }
    }

    // Events reach the app on the main looper, and none after its listener was removed.
    private static void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r.active) event.run();
        });
    }
}
