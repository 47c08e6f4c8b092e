/*
 * Robolectric tests for Pack and PackList. They cover JSON round trips with nested values, the
 * conversion and fallback rules of the typed getters, PackException on bad or null JSON, and
 * PackBundles' string-only Bundle form.
 */
package co.ronash.pushe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackTest {
    /**
     * One number, one string, a nested object, and a list mixing a number, an object and an array
     * cover every branch of the converters.
     */
    private static final String JSON = "{\"id\":5,\"name\":\"a\",\"inner\":{\"on\":true},\"list\":[1,{\"k\":\"v\"},[\"x\"]]}";

    @Test
    public void jsonRoundTripKeepsNestedPacksAndLists() throws Exception {
        Pack pack = Pack.fromJsonString(JSON);
        assertEquals(5, pack.getInt("id"));
        assertTrue(pack.getPack("inner").getBoolean("on", false));
        PackList list = pack.getList("list");
        assertEquals("v", ((Pack) list.get(1)).getString("k"));
        assertEquals("x", ((PackList) list.get(2)).get(0));
        // Pack equality compares contents, so a round trip through JSON text gives an equal Pack.
        assertEquals(pack, Pack.fromJsonString(pack.toJsonString()));
    }

    @Test
    public void typedGettersFollowTheirRules() {
        Pack pack = new Pack();
        pack.putString("n", "42");
        pack.putInt("i", 7);
        pack.putString("empty", "");
        pack.putString("s", "text");
        // getInt and getLong parse a stored string such as "42".
        assertEquals(42, pack.getInt("n"));
        assertEquals(42L, pack.getLong("n"));
        assertEquals(3, pack.getInt("absent", 3));
        // getString turns a stored int into its text.
        assertEquals("7", pack.getString("i"));
        Pack fallback = new Pack();
        // An empty string counts as absent and returns the given fallback object itself.
        assertSame(fallback, pack.getPack("empty", fallback));
        // Any other non-object string gives null even with a fallback, and getList behaves the
        // same way.
        assertNull(pack.getPack("s", fallback));
        assertNull(pack.getList("s", new PackList()));
        try {
            // A value stored by putInt is an Integer, and getLong casts rather than converts, so
            // it throws.
            pack.getLong("i");
            fail("an Integer is no Long");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void badJsonThrowsPackException() {
        // Both truncated JSON and null input surface as PackException.
        for (String bad : new String[] { "{\"a\":", null }) {
            try {
                Pack.fromJsonString(bad);
                fail(bad);
            } catch (PackException expected) {
            }
        }
        try {
            PackList.fromJsonString("[1,");
            fail();
        } catch (PackException expected) {
        }
    }

    @Test
    public void bundleCarriesPackAsStrings() throws Exception {
        Pack pack = Pack.fromJsonString(JSON);
        // The test expects the "t12" key to show up in the Bundle's "types" entry.
        pack.putString("t12", "typed");
        Bundle bundle = PackBundles.toBundle(pack);
        // Numbers become strings in the Bundle.
        assertEquals("5", bundle.getString("id"));
        assertEquals("[\"t12\"]", bundle.getString("types"));

        Pack back = PackBundles.fromBundle(bundle);
        assertEquals("5", back.getString("id"));
        assertEquals(pack.getPack("inner"), back.getPack("inner"));
        // Lists are compared by their JSON text.
        assertEquals(pack.getList("list").toJsonString(), back.getList("list").toJsonString());
        assertEquals("t12", back.getList("types").get(0));
    }
}
