/*
 * The tests pass in two snapshots of c values and two snapshots of string sets, then expect a JSON
 * object holding the given version plus "added" and "removed" objects. Tag sets are expected under
 * keys prefixed with "t.".
 */
package com.batch.android.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;
import java.util.Set;

public class UserDataDiffTest {

    @Test
    public void newAndChangedValuesAreAddedOldAndDroppedOnesRemoved() throws Exception {
        // The old and new value maps come first, then the old and new tag maps; lang is equal on
        // both sides.
        d diff = new d(Map.of("plan", new c("free"), "age", new c(30), "lang", new c("en")),
                Map.of("plan", new c("pro"), "city", new c("Oslo"), "lang", new c("en")),
                Map.of("topics", Set.of("news", "sport"), "old", Set.of("x")),
                Map.of("topics", Set.of("news", "music"), "beta", Set.of("yes")));
        assertTrue(diff.a.a());
        JSONObject json = new JSONObject(diff.a.a(7).toString());
        assertEquals(7, json.getInt("version"));
        JSONObject added = json.getJSONObject("added");
        // Four added entries: plan and city from the values, music under t.topics and yes under
        // t.beta; lang is in neither object.
        assertEquals(4, added.length());
        assertEquals("pro", added.get("plan"));
        assertEquals("Oslo", added.get("city"));
        assertEquals("[\"music\"]", added.getJSONArray("t.topics").toString());
        assertEquals("[\"yes\"]", added.getJSONArray("t.beta").toString());
        JSONObject removed = json.getJSONObject("removed");
        // Four removed entries: the old plan, age (missing from the new map), sport from topics,
        // and the dropped set under t.old.
        assertEquals(4, removed.length());
        assertEquals("free", removed.get("plan"));
        assertEquals(30, removed.get("age"));
        assertEquals("[\"sport\"]", removed.getJSONArray("t.topics").toString());
        assertEquals("[\"x\"]", removed.getJSONArray("t.old").toString());
    }

    @Test
    public void equalSnapshotsAreUnchanged() throws Exception {
        d diff = new d(Map.of("plan", new c("pro")), Map.of("plan", new c("pro")),
                Map.of("topics", Set.of("news")), Map.of("topics", Set.of("news")));
        assertFalse(diff.a.a());
        // The expected text fixes the key order version, added, removed, and keeps both objects,
        // empty, when nothing changed.
        assertEquals("{\"version\":1,\"added\":{},\"removed\":{}}", diff.a.a(1).toString());
    }
}
