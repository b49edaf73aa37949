/*
 * Checks three behaviours of ZoneClient against real files under Gui.HOME. canLaunch accepts an
 * executable file and refuses a .EXE name, a plain file, a folder and null. launch runs the
 * program in its own folder and writes each run's output to a new file in logDirectory.
 * fingerprint gives the hex SHA-256 of the current contents. The tests need a POSIX file system
 * and /bin/sh, because script sets permission bits and relies on the shebang line.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Test;

class ZoneClientTest {
    private static Path script(final String name) throws Exception {
        final Path folder = Files.createDirectories(Gui.HOME.resolve("client"));
        // writeString replaces an existing file, so each call with the same name rewrites the same
        // path; the script echoes $PWD so that its log records the working directory.
        final Path script = Files.writeString(folder.resolve(name), "#!/bin/sh\necho started in \"$PWD\"\n");
        Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"));
        return script;
    }

    @Test
    void onlyExecutableFilesWithoutExeLaunchHere() throws Exception {
        assertTrue(ZoneClient.canLaunch(script("client.sh")));
        assertFalse(ZoneClient.canLaunch(script("client.EXE")));
        final Path plain = Files.writeString(Gui.HOME.resolve("client/readme.txt"), "text");
        assertFalse(ZoneClient.canLaunch(plain));
        assertFalse(ZoneClient.canLaunch(plain.getParent()));
        assertFalse(ZoneClient.canLaunch(null));
    }

    @Test
    void eachLaunchRunsInTheClientsFolderWithALogOfItsOwn() throws Exception {
        final Path client = script("client.sh");
        // Logs left by earlier runs are snapshotted first, so only the two files this test creates
        // are counted.
        final java.util.List<Path> before;
        try (var logs = Files.list(ZoneClient.logDirectory())) {
            before = logs.toList();
        }
        assertEquals(0, ZoneClient.launch(client).waitFor());
        assertEquals(0, ZoneClient.launch(client).waitFor());
        try (var logs = Files.list(ZoneClient.logDirectory())) {
            final var texts = logs.filter(log -> !before.contains(log)).map(log -> {
                try {
                    return Files.readString(log);
                } catch (final Exception exception) {
                    throw new IllegalStateException(exception);
                }
            }).toList();
            assertEquals(2, texts.size());
            assertTrue(texts.stream().allMatch(text -> text.equals("started in " + client.getParent() + "\n")));
        }
    }

    @Test
    void fingerprintIsTheSha256OfTheContents() throws Exception {
        final Path file = Files.writeString(Files.createDirectories(Gui.HOME).resolve("abc.bin"), "abc");
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", ZoneClient.fingerprint(file));
        // Arguments are evaluated left to right, so the first hash is of "abc" and the second of
        // the rewritten "abd", which shows the result follows the contents rather than the path.
        assertNotEquals(ZoneClient.fingerprint(file), ZoneClient.fingerprint(Files.writeString(file, "abd")));
    }
}
