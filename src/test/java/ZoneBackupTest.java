/*
 * Drives ZoneBackup directly against a scratch game folder, made before each test under Gui.HOME
 * with user.ltx and a save two folders down. Saved games go into a snapshot only when asked, and
 * snapshots list newest first. A folder with nothing to copy is refused, and no snapshot is left
 * behind. Restoring user.ltx first snapshots the current file, so a second restore swaps it back,
 * and a user.ltx that is a symbolic link makes restore fail and stays in place.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZoneBackupTest {
    private Path game;

    @BeforeEach
    void game() throws Exception {
        Files.createDirectories(Gui.HOME);
        // A new temp directory for each test keeps the snapshot lists of different tests apart.
        game = Files.createTempDirectory(Gui.HOME, "game");
        Files.createDirectories(game.resolve("savedgames/deep"));
        Files.writeString(game.resolve("savedgames/deep/slot.sav"), "save");
        Files.writeString(game.resolve("user.ltx"), "first");
    }

    @Test
    void snapshotsTakeSavesOnlyWhenAskedAndListNewestFirst() throws Exception {
        final Path without = ZoneBackup.save(game, false);
        final Path with = ZoneBackup.save(game, true);
        assertFalse(Files.exists(without.resolve("savedgames")));
        assertEquals("save", Files.readString(with.resolve("savedgames/deep/slot.sav")));
        assertEquals("first", Files.readString(with.resolve("user.ltx")));
        assertEquals(List.of(with, without), ZoneBackup.snapshots(game));
    }

    @Test
    void aFolderWithNothingEligibleIsRefused() throws Exception {
        Files.delete(game.resolve("user.ltx"));
        assertThrows(IOException.class, () -> ZoneBackup.save(game, false));
        assertTrue(ZoneBackup.snapshots(game).isEmpty());
    }

    @Test
    void restoreKeepsTheCurrentConfigSoASecondRestoreUndoesIt() throws Exception {
        ZoneBackup.save(game, false);
        Files.writeString(game.resolve("user.ltx"), "second");
        ZoneBackup.restoreConfig(game);
        assertEquals("first", Files.readString(game.resolve("user.ltx")));
        assertEquals(2, ZoneBackup.snapshots(game).size());
        ZoneBackup.restoreConfig(game);
        assertEquals("second", Files.readString(game.resolve("user.ltx")));
    }

    @Test
    void restoreRefusesAUserLtxThatIsNoRegularFile() throws Exception {
        ZoneBackup.save(game, false);
        Files.delete(game.resolve("user.ltx"));
        // The link points at a file that is never created.
        Files.createSymbolicLink(game.resolve("user.ltx"), game.resolve("elsewhere.ltx"));
        assertThrows(IOException.class, () -> ZoneBackup.restoreConfig(game));
        assertTrue(Files.isSymbolicLink(game.resolve("user.ltx")));
    }
}
