/*
 * Computes what changed between an old and a new snapshot, each made of an object map and a tag
 * map, and packages that change as JSON. The constructor runs the object pass and then the tag
 * pass, and each pass writes its removed and arrived maps into the result held in field a. The tag
 * pass calls a set-difference helper for each old key, which returns its two halves through a
 * two-slot array.
 */
package com.batch.android.o;

import com.batch.android.json.JSONArray;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class d {

    public a a = new a();

    public d(Map<String, c> oldObjects, Map<String, c> newObjects,
             Map<String, Set<String>> oldTags, Map<String, Set<String>> newTags) {
        a(oldObjects, newObjects);
        b(oldTags, newTags);
    }

    private void a(Map<String, c> oldObjects, Map<String, c> newObjects) {
        Map<String,  c> arrivedObjects = new HashMap<>(newObjects);
        Map<String,  c> removedObjects = new HashMap<>();

        for (Map.Entry<String, c> entry : oldObjects.entrySet()) {
            String k = entry.getKey();
            c v = newObjects.get(k);
            // A changed value lands in both maps. Old {x:A, y:B} and new {x:A, y:C, z:D} give
            // removed {y:B} and arrived {y:C, z:D}. A key missing from new counts as changed,
            // because get returns null.
            if (!entry.getValue().equals(v)) {
                removedObjects.put(k, entry.getValue());
            } else {
                arrivedObjects.remove(k);
            }
        }

        this.a.a = removedObjects;
        this.a.b = arrivedObjects;
    }

    private void b(Map<String, Set<String>> oldTags, Map<String, Set<String>> newTags) {
        Map<String, Set<String>> removedTags = new HashMap<>();
        Map<String, Set<String>> arrivedTags = new HashMap<>(newTags);

        for( Map.Entry<String, Set<String>> entry : oldTags.entrySet()) {
            String k = entry.getKey();
            Set<String> v = entry.getValue();

            Set[] removedAdded = new Set[2];
            a(v, newTags.get(k), removedAdded);
            if (removedAdded[0] != null) {
                removedTags.put(k, removedAdded[0]);
            }
            // Keys found only in the new map keep their whole set. Keys in both maps keep only the
            // values that were added, and are dropped when none were added. Old {k:[a,b]} and new
            // {k:[b,c]} give removed {k:[a]} and arrived {k:[c]}.
            if (removedAdded[1] != null) {
                arrivedTags.put(k, removedAdded[1]);
            } else {
                arrivedTags.remove(k);
            }
        }

        this.a.c_3 = removedTags;
        this.a.d = arrivedTags;
    }

    /*
    Stores the values only in old at index 0 and the values only in neu at index 1 (null when there are none)
    */
    private void a(Set<String> old, Set<String> neu, Set[] removedAdded) {
        removedAdded[0] = null;
        removedAdded[1] = null;

        // Null and empty sets are treated alike. The results are new HashSet copies, so later
        // edits to the inputs do not reach them.
        if (old == null || old.isEmpty()) {
            if (neu != null && !neu.isEmpty()) {
                removedAdded[1] = new HashSet<>(neu);
            }
            return;
        }

        if (neu == null || neu.isEmpty()) {
            removedAdded[0] = new HashSet<>(old);
            return;
        }

        if (old.equals(neu)) {
            return;
        }

        Set<String> arrived = new HashSet<>(neu);
        Set<String> removed = new HashSet<>();
        for (String value : old) {
            // Each old value is removed from the copy of new, which leaves only added values in
            // it, and a failed removal means the value was dropped. For old {a,b} and new {b,c},
            // removed becomes {a} and arrived becomes {c}.
            boolean inBoth = arrived.remove(value);
            if (!inBoth) {
                removed.add(value);
            }
        }

        // A slot stays null rather than holding an empty set, which is the case the caller checks.
        if (!removed.isEmpty()) {
            removedAdded[0] = removed;
        }
        if (!arrived.isEmpty()) {
            removedAdded[1] = arrived;
        }
    }

    public static class a {
        // Entries of the first object map whose value differs in the second
        public Map<String, c> a;
        // Entries of the second object map not matched in the first
        public Map<String, c> b;

        // Tags present only in the first tag map
        public Map<String, Set<String>> c_3;
        // Tags present only in the second tag map
        public Map<String, Set<String>> d;

        /**
         * True when any of the four maps is non-empty. The fields are null until d's constructor
         * fills them.
         */
        public boolean a() {
            return this.a.size() > 0 || this.b.size() > 0 ||
                    this.c_3.size() > 0 || this.d.size() > 0;
        }

        public JSONObject a(long version) throws JSONException {
            JSONObject dto = new JSONObject();
            dto.put("version", version);
            dto.put("added", a(this.b, this.d));
            dto.put("removed", a(this.a, this.c_3));
            return dto;
        }

        private JSONObject a(Map<String, c> objects, Map<String, Set<String>> tags) throws JSONException {
            JSONObject json = new JSONObject();
            if (!objects.isEmpty()) {
                for(Map.Entry<String, Object> entry : c.a(objects).entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // Tag names get a "t." prefix so they sit beside the object entries in the same JSON
            // object, and each set is written as a JSON array.
            for(Map.Entry<String, Set<String>> entry : tags.entrySet()) {
                json.put("t." + entry.getKey(), new JSONArray(entry.getValue()));
            }
            return json;
        }
    }
}
