// Stand-in for Firebase Realtime Database (com.google.firebase.database), not the real library.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One in-memory tree for the whole process, in place of the server. If the system property
 * firebase.database.json names a JSON file, the tree starts with its content, otherwise empty.
 * Writes apply at once; listener calls and task completions are posted to the main looper.
 */
public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private static FirebaseDatabase instance;

    private JsonNode root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
        root = loadInitialTree();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    private static JsonNode loadInitialTree() {
        String file = System.getProperty("firebase.database.json");
        if (file == null) {
            return null;
        }
        try {
            return clean(MAPPER.readTree(new File(file)));
        } catch (IOException e) {
            throw new DatabaseException("Cannot read " + file, e);
        }
    }

    /**
     * Any characters are accepted in a segment, whereas the real client throws DatabaseException
     * for paths containing '.', '#', '$', '[' or ']'.
     */
    static List<String> parsePath(String path) {
        List<String> result = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the others. */
    static int compareKeys(String a, String b) {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        } else if (ia != null) {
            return -1;
        } else if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asIntKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    // --- the tree -----------------------------------------------------------------------------

    /** A stored copy of a written value: no nulls, no empty objects or arrays (null if nothing). */
    private static JsonNode clean(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            ObjectNode result = MAPPER.createObjectNode();
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                JsonNode child = clean(field.getValue());
                if (child != null) {
                    result.set(field.getKey(), child);
                }
            }
            return result.size() == 0 ? null : result;
        }
        if (node.isArray()) {
            // A list with holes is kept as an object keyed by index, as Firebase stores it.
            ArrayNode list = MAPPER.createArrayNode();
            ObjectNode indexed = MAPPER.createObjectNode();
            boolean holes = false;
            for (int i = 0; i < node.size(); i++) {
                JsonNode child = clean(node.get(i));
                if (child == null) {
                    holes = true;
                } else {
                    list.add(child);
                    indexed.set(String.valueOf(i), child);
                }
            }
            if (indexed.size() == 0) {
                return null;
            }
            // Any hole makes an object here, while the real database still reads the data back as
            // an array, with nulls in the holes, when more than half the indices up to the highest
            // are filled.
            return holes ? indexed : list;
        }
        return node.deepCopy();
    }

    private static JsonNode childOf(JsonNode node, String key) {
        if (node == null) {
            return null;
        }
        if (node.isObject()) {
            return node.get(key);
        }
        if (node.isArray()) {
            Integer index = asIntKey(key);
            return index != null && index >= 0 && index < node.size() && !node.get(index).isNull()
                    ? node.get(index) : null;
        }
        return null;
    }

    private static JsonNode nodeAt(JsonNode node, List<String> path) {
        for (String key : path) {
            node = childOf(node, key);
        }
        return node;
    }

    /** Returns node with value put at path[i..]; null when nothing is left. */
    private static JsonNode put(JsonNode node, List<String> path, int i, JsonNode value) {
        if (i == path.size()) {
            return value;
        }
        ObjectNode object;
        if (node != null && node.isObject()) {
            object = (ObjectNode) node;
        } else {
            object = MAPPER.createObjectNode();
            // Writing below an array turns it into an object keyed by index, and it stays one when
            // read, whereas the real database renders such integer keys as an array again under
            // the same more-than-half rule.
            if (node != null && node.isArray()) {
                for (int k = 0; k < node.size(); k++) {
                    if (!node.get(k).isNull()) {
                        object.set(String.valueOf(k), node.get(k));
                    }
                }
            }
        }
        String key = path.get(i);
        JsonNode child = put(object.get(key), path, i + 1, value);
        if (child == null) {
            object.remove(key);
        } else {
            object.set(key, child);
        }
        return object.size() == 0 ? null : object;
    }

    /** The current result of a query, as a detached copy. */
    private JsonNode valueOf(Query query) {
        JsonNode node = nodeAt(root, query.path);
        if (node == null) {
            return null;
        }
        // Only orderByChild together with equalTo filters, and orderByChild alone leaves the
        // children in key order, while the real client iterates a query's children by the ordering
        // child's value.
        if (query.orderByChild != null && query.equalTo != null) {
            ObjectNode matches = MAPPER.createObjectNode();
            for (DataSnapshot child : new DataSnapshot(null, node).getChildren()) {
                JsonNode value = nodeAt(childOf(node, child.getKey()), parsePath(query.orderByChild));
                if (value != null && value.isTextual() && value.asText().equals(query.equalTo)) {
                    matches.set(child.getKey(), childOf(node, child.getKey()).deepCopy());
                }
            }
            return matches.size() == 0 ? null : matches;
        }
        return node.deepCopy();
    }

    private static String keyOf(Query query) {
        return query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // --- writes and listeners -----------------------------------------------------------------

    Task<Void> write(List<String> path, JsonNode value) {
        synchronized (this) {
            root = put(root, path, 0, clean(value));
            for (Registration registration : registrations) {
                if (overlaps(registration.query.path, path)) {
                    JsonNode current = valueOf(registration.query);
                    boolean changed = current == null ? registration.last != null : !current.equals(registration.last);
                    if (changed) {
                        registration.last = current;
                        deliver(registration, current);
                    }
                }
            }
        }
        // The task completes as soon as the write is applied in memory, whereas the real client
        // completes it only once the server has committed the write.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean persistent) {
        Registration registration = new Registration(query, listener, persistent);
        registration.last = valueOf(query);
        if (persistent) {
            registrations.add(registration);
        }
        deliver(registration, registration.last);
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)
                    && Objects.equals(registration.query.orderByChild, query.orderByChild)
                    && Objects.equals(registration.query.equalTo, query.equalTo)) {
                it.remove();
            }
        }
    }

    private void deliver(final Registration registration, JsonNode value) {
        final DataSnapshot snapshot = new DataSnapshot(keyOf(registration.query), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registration.persistent) {
                    synchronized (FirebaseDatabase.this) {
                        if (!registrations.contains(registration)) {
                            return;
                        }
                    }
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean persistent;
        JsonNode last;

        Registration(Query query, ValueEventListener listener, boolean persistent) {
            this.query = query;
            this.listener = listener;
            this.persistent = persistent;
        }
    }
}
