import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ZoneServerTest {
    @Test
    void addressesAreNormalisedAndAnEmptyNameTakesTheAddress() {
        assertEquals(new ZoneServer("host.lan:7777", "host.lan:7777"), new ZoneServer("  ", " Host.LAN:07777 "));
        assertEquals("[::1]:5401", new ZoneServer("Local", "[::1]:5401").address());
    }

    @Test
    void badAddressesAreRefused() {
        for (final String address : new String[] {"[12345]:80", "[1::2::3]:80", "host:0", "host:65536",
                "-host:80", "host-:80", "a".repeat(64) + ":80", "host", "host:80:81"}) {
            assertThrows(IllegalArgumentException.class, () -> new ZoneServer("Name", address), address);
        }
        assertEquals("host:65535", new ZoneServer("Name", "host:65535").address());
    }

    @Test
    void namesAreAtMostSixtyCharactersWithoutControlCharacters() {
        assertEquals("n".repeat(60), new ZoneServer("n".repeat(60), "host:1").name());
        assertThrows(IllegalArgumentException.class, () -> new ZoneServer("n".repeat(61), "host:1"));
        assertThrows(IllegalArgumentException.class, () -> new ZoneServer("bad\u0007name", "host:1"));
    }
}
