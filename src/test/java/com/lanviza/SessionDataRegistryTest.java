/*
 * Checks that SessionDataRegistry hands out consecutive ids, returns each stored map by its id,
 * and forgets only the entry that was removed.
 */
package com.lanviza;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SessionDataRegistryTest {

    @Test
    public void storeGetAndRemoveById() {
        SessionDataRegistry registry = SessionDataRegistry.getInstance();
        Map first = Collections.singletonMap("k", "one");
        int id = registry.store(first);
        int next = registry.store(Collections.singletonMap("k", "two"));
        assertEquals(id + 1, next);
        assertEquals(first, registry.getData(id));
        registry.remove(id);
        assertNull(registry.getData(id));
        assertEquals("two", registry.getData(next).get("k"));
        // Both entries are removed so the shared singleton ends as it began.
        registry.remove(next);
    }
}
