/*
 * Pins Challenge's value semantics: equality on both scheme and realm, null fields included,
 * matching hashes, and a toString that prints a null realm as "null".
 */
package com.mg.gamesdk.okhttp3;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class ChallengeTest {

    @Test
    public void equalityHashAndTextIncludingNullFields() {
        assertEquals(new Challenge("Basic", "area"), new Challenge("Basic", "area"));
        assertEquals(new Challenge("Basic", "area").hashCode(), new Challenge("Basic", "area").hashCode());
        assertNotEquals(new Challenge("Basic", "area"), new Challenge("Basic", "other"));
        assertNotEquals(new Challenge("Basic", "area"), new Challenge("Digest", "area"));
        assertEquals(new Challenge(null, null), new Challenge(null, null));
        // For two nulls the expected hash is 29 * 31 * 31 = 27869.
        assertEquals(29 * 31 * 31, new Challenge(null, null).hashCode());
        assertNotEquals(new Challenge(null, "area"), new Challenge("Basic", "area"));
        assertEquals("Basic realm=\"null\"", new Challenge("Basic", null).toString());
    }
}
