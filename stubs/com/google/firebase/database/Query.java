// Stand-in for Firebase Realtime Database's Query (not served): ordering, range and limit over the in-memory tree, and listeners on it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final String path;
    private String orderChild; // null: by key
    private Object start;
    private Object end;
    private int limitLast;
    private boolean filtered;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderChild = orderChild;
        q.start = start;
        q.end = end;
        q.limitLast = limitLast;
        q.filtered = true;
        return q;
    }

    DatabaseReference getRefInternal() {
        return this instanceof DatabaseReference ? (DatabaseReference) this : new DatabaseReference(path);
    }

    public Query orderByChild(String childPath) {
        Query q = copy();
        // A second orderBy call just replaces the order here; the real Query throws an
        // IllegalArgumentException.
        q.orderChild = childPath;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderChild = null;
        return q;
    }

    public Query startAt(String value) {
        Query q = copy();
        // A second startAt or equalTo replaces the bound here, where the real Query throws
        // instead.
        q.start = value;
        return q;
    }

    public Query endAt(String value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    public Query endAt(double value) {
        Query q = copy();
        q.end = value;
        return q;
    }

    public Query equalTo(double value) {
        Query q = copy();
        q.start = value;
        q.end = value;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        // Zero or less means no limit here, while the real limitToLast throws an
        // IllegalArgumentException for it.
        q.limitLast = limit;
        return q;
    }

    // The tree lives in memory, so every location is always in sync.
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryTree.addValue(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MemoryTree.addValue(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        MemoryTree.addChild(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        MemoryTree.remove(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        MemoryTree.remove(this, listener);
    }

    // The node at this location as the query sees it: ordered, cut to the range and the limit.
    Object view(Object root) {
        Object node = MemoryTree.get(root, path);
        if (!filtered || !(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
            if ((start == null || compareTo(entry, start) >= 0) && (end == null || compareTo(entry, end) <= 0)) {
                children.add(entry);
            }
        }
        children.sort((a, b) -> {
            int c = orderChild == null ? 0 : compareValues(MemoryTree.get(a.getValue(), orderChild), MemoryTree.get(b.getValue(), orderChild));
            return c != 0 ? c : MemoryTree.KEY_ORDER.compare(a.getKey(), b.getKey());
        });
        if (limitLast > 0 && children.size() > limitLast) {
            children = children.subList(children.size() - limitLast, children.size());
        }
        if (children.isEmpty()) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) out.put(e.getKey(), e.getValue());
        return out;
    }

    private int compareTo(Map.Entry<String, Object> child, Object bound) {
        if (orderChild == null) return MemoryTree.KEY_ORDER.compare(child.getKey(), String.valueOf(bound));
        return compareValues(MemoryTree.get(child.getValue(), orderChild), bound);
    }

    // null < false < true < numbers < strings < nodes
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
