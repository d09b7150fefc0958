// Stand-in for Firebase Realtime Database's DataSnapshot (not served): an unchanging view of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    public boolean hasChild(String path) {
        return MemoryTree.get(node, path) != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), MemoryTree.get(node, path));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return MemoryTree.export(node);
    }

    // The node mapped onto the caller's class through Gson.
    public <T> T getValue(Class<T> valueType) {
        Object value = getValue();
        if (value == null) return null;
        // Gson maps fields by name and ignores @PropertyName, unlike the real database's mapper,
        // which honors it and uses getters and setters.
        return MemoryTree.GSON.fromJson(MemoryTree.GSON.toJsonTree(value), valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
