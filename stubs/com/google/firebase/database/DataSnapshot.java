// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An immutable copy of the data at a location (or of a query's result) at the time of the event.
 */
public class DataSnapshot {
    private final String key;
    private final JsonNode node;

    DataSnapshot(String key, JsonNode node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** Converts the data with Jackson; unknown properties are ignored. Absent data gives null. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        try {
            return FirebaseDatabase.MAPPER.treeToValue(node, valueType);
        } catch (JsonProcessingException | IllegalArgumentException e) {
            throw new DatabaseException("Failed to convert value at " + key + " to " + valueType.getName(), e);
        }
    }

    public long getChildrenCount() {
        return children().size();
    }

    /** Children in Firebase key order: integer keys first, numerically, then the rest by name. */
    public Iterable<DataSnapshot> getChildren() {
        return children();
    }

    private List<DataSnapshot> children() {
        List<DataSnapshot> result = new ArrayList<>();
        if (node == null) {
            return result;
        }
        if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                if (!node.get(i).isNull()) {
                    result.add(new DataSnapshot(String.valueOf(i), node.get(i)));
                }
            }
        } else if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                result.add(new DataSnapshot(field.getKey(), field.getValue()));
            }
            result.sort((a, b) -> FirebaseDatabase.compareKeys(a.key, b.key));
        }
        return result;
    }
}
