/*
 * One test a job of the launcher, each driven through ZoneLauncher.main and the window it shows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LauncherTest {
    /**
     * Header label shown while no forum member is signed in; clicking it starts sign-in, and it
     * comes back after Sign out.
     */
    private static final String GUEST = "Guest · Sign in (Invision Community 5)";

    @AfterEach
    void close() throws Exception {
        // Runs after every test, whether it passed or failed, so that windows from one test are
        // closed before the next one starts.
        Gui.closeAll();
    }

    @Test
    void checkModePrintsTheArtworkSizeAndLanguageCount() throws Exception {
        final PrintStream out = System.out;
        // Output is captured in UTF-8 on both the writing and the reading side, so the middle dots
        // and the multiplication sign in the expected line survive.
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            ZoneLauncher.main(new String[] {"--check"});
        } finally {
            // System.out is put back in finally, so a main that throws does not leave later output
            // going into the buffer.
            System.setOut(out);
        }
        // strip drops surrounding whitespace such as the closing line break; the line names
        // artwork size 1280 × 720 and nine languages, the same count the language menu lists.
        assertEquals("OUTPOST · S.T.A.L.K.E.R. · Zone RP · 1280 × 720 · 9 languages",
                printed.toString(StandardCharsets.UTF_8).strip());
    }

    @Test
    void opensOnTheOverview() throws Exception {
        final JFrame frame = Gui.fresh();
        // An undecorated frame has no system title bar, so dragging, maximising and closing rely
        // on the launcher's own controls, which the next test exercises.
        assertTrue(frame.isUndecorated());
        assertTrue(Gui.edt(() -> Gui.texts(frame.getContentPane())).containsAll(List.of("Home", "Servers",
                "Mods and fixes", "IC5 store", "News", "EN", GUEST, "STALKER PDA · ZONE", "PLAY",
                "Enter the Zone · Ready to launch")));
    }

    @Test
    void windowControlsDragMaximiseRestoreMinimiseAndClose() throws Exception {
        final JFrame frame = Gui.fresh();
        // The first JPanel found in the content pane receives the drag and double-click events as
        // the title bar.
        final JPanel bar = Gui.edt(() -> Gui.all(frame.getContentPane(), JPanel.class).get(0));
        Gui.waitFor(frame::isFocused);
        final java.awt.Point start = Gui.edt(() -> {
            final java.awt.Point on = bar.getLocationOnScreen();
            final java.awt.Point origin = frame.getLocation();
            // Press at (5, 5) inside the bar and drag to (25, 15), so the pointer moves 20 across
            // and 10 down; screen coordinates add the bar's position on screen.
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, on.x + 5, on.y + 5, 1, false, MouseEvent.BUTTON1));
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, 0, 0, 25, 15, on.x + 25, on.y + 15, 1, false, MouseEvent.BUTTON1));
            return origin;
        });
        // The expected position is the saved origin plus (20, 10); waitFor allows the move to land
        // after the event is handled.
        Gui.waitFor(() -> frame.getLocation().equals(new java.awt.Point(start.x + 20, start.y + 10)));
        Gui.edt(() -> {
            // A click count of 2 makes this a double-click on the bar, which must maximise the
            // frame.
            bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        Gui.waitFor(() -> frame.getExtendedState() == Frame.MAXIMIZED_BOTH);
        // Restore paints itself, with its icon, while maximise is a hotspot over the artwork.
        final AbstractButton restore = Gui.button(frame, "Restore");
        // While maximised, Restore reports fill 0x21221b; after restoring, Maximize reports 0.
        assertEquals(0x21221b, Gui.fill(restore));
        Gui.click(restore);
        Gui.waitFor(() -> frame.getExtendedState() == Frame.NORMAL);
        assertEquals(0, Gui.fill(Gui.button(frame, "Maximize")));
        // Maximising once more through the button instead of the double-click covers the second
        // way into the maximised state.
        Gui.click(frame, "Maximize");
        Gui.waitFor(() -> frame.getExtendedState() == Frame.MAXIMIZED_BOTH);
        Gui.click(Gui.button(frame, "Restore"));
        Gui.waitFor(() -> frame.getExtendedState() == Frame.NORMAL);
        Gui.click(frame, "Minimize");
        Gui.waitFor(() -> frame.getState() == Frame.ICONIFIED);
        Gui.click(frame, "Close");
        // Close must dispose the frame so that it stops being displayable; hiding it alone would
        // not pass.
        Gui.waitFor(() -> !frame.isDisplayable());
    }

    @Test
    void headerTabsOpenEveryPageAndMarkTheCurrentOne() throws Exception {
        final JFrame frame = Gui.fresh();
        // Each row holds the label to click, the header tab whose fill must mark it as current,
        // and a text the page must show. For the mods page, the clicked label differs from the
        // header tab's label.
        final String[][] pages = {
                {"Servers", "Servers", "Zone servers · S.T.A.L.K.E.R."},
                {"Mods and fixes", "Modpack and patches", "Modpack and patches · S.T.A.L.K.E.R."},
                {"IC5 store", "IC5 store", "IC5 store · S.T.A.L.K.E.R."},
                {"Synchronization", "Synchronization", "Synchronization · S.T.A.L.K.E.R."},
                {"News", "News", "Zone news · S.T.A.L.K.E.R."},
                {"Home", "Home", "Event: Chornobyl NPP raid today at 20:00"}};
        for (final String[] page : pages) {
            Gui.click(frame, page[0]);
            Gui.shows(frame, page[2]);
            // The current page's tab must have fill 0x413822; the page name serves as the failure
            // message.
            assertEquals(0x413822, Gui.fill(Gui.button(frame, page[1])), page[1]);
            // Another tab must keep fill 0x21221b: News, or Home while News itself is the current
            // page.
            assertEquals(0x21221b, Gui.fill(Gui.button(frame, page[1].equals("News") ? "Home" : "News")), page[1]);
            // On the store and news pages, the header tabs must not overlap.
            if (page[1].equals("IC5 store") || page[1].equals("News")) {
                final List<java.awt.Rectangle> tabs = Gui.edt(() -> Stream.of("Home", "Servers", "Modpack and patches",
                        "Synchronization", "IC5 store", "News").map(tab -> Gui.find(frame, tab).getBounds()).toList());
                // Each tab is compared only with the tabs after it, so six tabs give 5 + 4 + 3 + 2
                // + 1 = 15 pairs, and no pair is checked twice.
                for (int one = 0; one < tabs.size(); one++) {
                    for (final java.awt.Rectangle other : tabs.subList(one + 1, tabs.size())) {
                        assertFalse(tabs.get(one).intersects(other), page[1] + ": " + tabs);
                    }
                }
            }
        }
        // Every button labelled IC5 store is collected, and the last one in component order is
        // clicked; it must open the store page too.
        final List<AbstractButton> store = Gui.edt(() -> Gui.all(frame.getContentPane(), AbstractButton.class)
                .stream().filter(button -> button.getText().equals("IC5 store")).toList());
        Gui.click(store.get(store.size() - 1));
        Gui.shows(frame, "IC5 store · S.T.A.L.K.E.R.");
        Gui.click(frame, "Modpack and patches");
        Gui.click(frame, "Modpack and patch integrity: 100% · PDA sync");
        Gui.shows(frame, "Synchronization · S.T.A.L.K.E.R.");
    }

    @Test
    void languageMenuTranslatesTheScreenAndIsReadBackAtTheNextStart() throws Exception {
        JFrame frame = Gui.fresh();
        // The language button shows the current language code, here EN.
        Gui.click(frame, "EN");
        final javax.swing.JPopupMenu menu = Gui.popup();
        final List<AbstractButton> items = Gui.edt(() -> Gui.all(menu, AbstractButton.class));
        // The menu lists nine languages in this fixed order, each under its own name, with English
        // second and selected.
        assertEquals(List.of("Українська", "English", "Polski", "Deutsch", "Français", "Español", "Italiano",
                "Português", "Čeština"), items.stream().map(AbstractButton::getText).toList());
        assertTrue(items.stream().allMatch(item -> item.getIcon() instanceof LanguageFlag));
        assertTrue(items.get(1).isSelected());
        Gui.click(items.get(3));
        // Index 3 is Deutsch; the German play label confirms that the screen was translated
        // without a restart.
        Gui.button(frame, "SPIELEN");
        assertTrue(Gui.has(frame.getContentPane(), "Neuigkeiten"));
        // The choice is stored at once under the language key, as its code.
        assertEquals("DE", Gui.preferences().get("language", ""));
        // A new start must read DE back, shown by the German play label and the DE button.
        frame = Gui.start();
        Gui.button(frame, "SPIELEN");
        Gui.click(frame, "DE");
        Gui.click(Gui.button(Gui.popup(), "Українська"));
        Gui.button(frame, "ГРАТИ");
    }

    @Test
    void serversPageShowsSamplesFiltersScrollsAndSelects() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "Servers");
        Gui.button(frame, "PvP / Arena");
        assertTrue(Gui.has(frame.getContentPane(), "OUTPOST Freeplay #2"));
        Gui.click(frame, "PvP / Arena");
        // The PvP / Arena filter hides the freeplay server and keeps the arena server.
        Gui.gone(frame, "OUTPOST Freeplay #2");
        assertTrue(Gui.has(frame.getContentPane(), "OUTPOST Arena / PvP #3"));
        // Saved servers are lines of tab-separated cells: name, host:port and an optional type,
        // which only Three has here.
        Gui.preferences().put("servers", "One\tone.example:1\nTwo\ttwo.example:2\nThree\tthree.example:3\tRP\nFour\tfour.example:4");
        // The launcher starts again after this write so that it reads the four saved servers.
        final JFrame saved = Gui.start();
        Gui.click(saved, "Servers");
        Gui.shows(saved, "Three");
        // With four entries, the first view shows Three but not Four.
        assertFalse(Gui.has(saved.getContentPane(), "Four"));
        Gui.edt(() -> {
            // Wheel event at (300, 400) in the content pane, with unit scrolling, amount 3 and
            // rotation 1, that is, one notch toward the end of the list.
            saved.getContentPane().dispatchEvent(new MouseWheelEvent(saved.getContentPane(), MouseEvent.MOUSE_WHEEL,
                    0, 0, 300, 400, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
            return null;
        });
        // After the scroll, Four is in view and One has left it.
        Gui.shows(saved, "Four");
        assertFalse(Gui.has(saved.getContentPane(), "One"));
        // The first Select button after the scroll belongs to Two, which becomes the chosen
        // server, with its address stored under server.
        Gui.click(saved, "Select");
        Gui.shows(saved, "Server:    Two");
        assertEquals("two.example:2", Gui.preferences().get("server", ""));
    }

    @Test
    void addServerSavesAValidServerAtTheTopAndRefusesBadOnes() throws Exception {
        // The servers preference is written after Gui.fresh and before Gui.start, so the started
        // window reads the single Old entry.
        Gui.fresh();
        Gui.preferences().put("servers", "Old\told.example:1");
        final JFrame frame = Gui.start();
        Gui.click(frame, "Servers");
        Gui.click(frame, "Add server");
        final JDialog dialog = Gui.dialog("Add server");
        final List<JTextField> fields = Gui.edt(() -> Gui.all(dialog.getContentPane(), JTextField.class));
        // Field 0 takes the name and field 1 the address. A missing port fails the format check.
        // OLD.example:01 still counts as old.example:1, so the comparison ignores host case and
        // leading zeros in the port.
        for (final String[] attempt : new String[][] {
                {"Bad", "no port", "Check the name and host:port address."},
                {"Twin", "OLD.example:01", "This address is already saved."}}) {
            Gui.type(fields.get(0), attempt[0]);
            Gui.type(fields.get(1), attempt[1]);
            Gui.click(dialog.getContentPane(), "Save");
            Gui.shows(dialog.getContentPane(), attempt[2]);
        }
        Gui.type(fields.get(0), "New");
        Gui.type(fields.get(1), "New.example:7777");
        Gui.click(dialog.getContentPane(), "Save");
        Gui.waitFor(() -> !dialog.isShowing());
        // The new server is stored first with its host lowercased, and both entries gain type
        // OTHER when written back, the old one included.
        assertEquals("New\tnew.example:7777\tOTHER\nOld\told.example:1\tOTHER", Gui.preferences().get("servers", ""));
        // Saving also makes the new server the chosen one.
        assertEquals("new.example:7777", Gui.preferences().get("server", ""));
        // Twenty entries, S1 to S20, fill the list to its limit, so Add server answers with a
        // notice.
        Gui.preferences().put("servers", String.join("\n", Stream.iterate(1, i -> i + 1).limit(20)
                .map(i -> "S" + i + "\ts" + i + ".example:1").toList()));
        final JFrame full = Gui.start();
        Gui.click(full, "Servers");
        Gui.click(full, "Add server");
        assertEquals("You can save up to 20 servers.", Gui.notice());
    }

    @Test
    void chosenServerOffersCopyIpAndDelete() throws Exception {
        Gui.fresh();
        Gui.preferences().put("servers", "One\tone.example:1\nTwo\ttwo.example:2");
        // one.example:1 is the chosen server, so its row carries the Selected button with Copy IP
        // and Delete.
        Gui.preferences().put("server", "one.example:1");
        final JFrame frame = Gui.start();
        Gui.click(frame, "Servers");
        Gui.click(frame, "Selected");
        Gui.click(Gui.button(Gui.popup(), "Copy IP"));
        assertEquals("one.example:1", Gui.clipboard());
        Gui.click(frame, "Selected");
        Gui.click(Gui.button(Gui.popup(), "Delete"));
        Gui.gone(frame, "One");
        assertEquals("Two\ttwo.example:2\tOTHER", Gui.preferences().get("servers", ""));
        // The default gone is not returned, so deleting the chosen server leaves the server key
        // present with an empty value.
        assertEquals("", Gui.preferences().get("server", "gone"));
    }

    /** An executable client that prints its working folder, then waits a moment before it exits. */
    private static Path client() throws Exception {
        final Path game = Files.createDirectories(Gui.HOME.resolve("game"));
        // The script prints its working directory and stays alive for a second, long enough for
        // the test to see PLAY disabled while it runs.
        final Path client = Files.writeString(game.resolve("client.sh"), "#!/bin/sh\npwd\nsleep 1\n");
        // Read, write and execute for the owner, plus read and execute for others, make the script
        // runnable; setPosixFilePermissions throws UnsupportedOperationException on file systems
        // without POSIX attributes.
        Files.setPosixFilePermissions(client, PosixFilePermissions.fromString("rwxr-xr-x"));
        return client;
    }

    @Test
    void playStartsTheChosenClientInItsFolderWithItsOwnLog() throws Exception {
        final JFrame frame = Gui.fresh();
        final Path client = client();
        Gui.click(frame, "PLAY");
        // With no client set, PLAY opens a chooser, and a plain text file is refused as a game
        // executable.
        Gui.choose(Files.writeString(Gui.HOME.resolve("notes.txt"), "text").toFile());
        assertEquals("Choose a game executable for this platform.", Gui.notice());
        Gui.click(frame, "Game folder");
        Gui.choose(client.toFile());
        Gui.shows(frame, "Client selected");
        Gui.click(frame, "PLAY");
        // PLAY turns disabled while the client runs and enabled again once it exits; the two
        // states are awaited in that order.
        Gui.waitFor(() -> !Gui.find(frame, "PLAY").isEnabled());
        final Path logs = Gui.HOME.resolve("Play-Game/Zone-RP/logs");
        Gui.waitFor(() -> Gui.find(frame, "PLAY").isEnabled());
        try (Stream<Path> files = Files.list(logs)) {
            // The launch log is found by its launch-*.log name in the logs folder under Gui.HOME.
            final Path log = files.filter(path -> path.getFileName().toString().matches("launch-.*\\.log")).findFirst().orElseThrow();
            // The log holds the client's output, so the pwd line proves the client ran with its
            // own folder as working directory.
            assertEquals(client.getParent().toString(), Files.readString(log).strip());
        }
    }

    @Test
    void gameFolderAndLaunchLogsGoToTheSystemOpener() throws Exception {
        Gui.fresh();
        // Because the client path is stored before the start, Game folder hands the client's
        // folder to the system opener.
        Gui.preferences().put("client", client().toString());
        final JFrame frame = Gui.start();
        Gui.click(frame, "Game folder");
        Gui.opened(Gui.HOME.resolve("game").toString());
        syncPage(frame);
        Gui.click(frame, "Event log");
        Gui.click(Gui.dialog("Event log").getContentPane(), "Launch logs");
        final String logs = Gui.HOME.resolve("Play-Game/Zone-RP/logs").toString();
        Gui.opened(logs);
    }

    @Test
    void checkFilesShowsTheClientsSha256() throws Exception {
        Gui.fresh();
        final Path client = client();
        Gui.preferences().put("client", client.toString());
        final JFrame frame = Gui.start();
        Gui.click(frame, "Check files");
        Gui.shows(frame, "Client SHA-256 calculated");
        Gui.click(frame, "Event log");
        // The expected hash is computed here from the script's bytes, apart from the launcher.
        final String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(client)));
        assertTrue(Gui.has(Gui.dialog("Event log").getContentPane(), "SHA-256: " + hash));
    }

    /** The Sync page, reached through the mods page's integrity link. */
    private static void syncPage(final JFrame frame) throws Exception {
        Gui.click(frame, "Mods and fixes");
        Gui.click(frame, "Modpack and patch integrity: 100% · PDA sync");
        Gui.button(frame, "Sync now");
    }

    /** A game folder with user.ltx and one saved game, backed up through Sync now. */
    private static Path backUp(final JFrame frame) throws Exception {
        // Creating savedgames also creates its parent, the game folder that the chooser is given.
        final Path game = Files.createDirectories(Gui.HOME.resolve("stalker/savedgames"));
        Files.writeString(game.resolve("slot1.sav"), "save");
        Files.writeString(game.resolveSibling("user.ltx"), "bind jump kSPACE");
        Gui.click(frame, "Sync now");
        Gui.choose(game.getParent().toFile());
        Gui.shows(frame, "Local backup created.");
        return game.getParent();
    }

    private static List<Path> snapshots() throws Exception {
        // Depth 2 reaches entries one folder below backups; sorting by path makes get(0) the first
        // by name.
        try (Stream<Path> files = Files.walk(Gui.HOME.resolve("Play-Game/Zone-RP/backups"), 2)) {
            return files.filter(path -> path.getFileName().toString().startsWith("snapshot-")).sorted().toList();
        }
    }

    @Test
    void syncNowSnapshotsConfigAndSavesWhileTheToggleIsOn() throws Exception {
        final JFrame frame = Gui.fresh();
        syncPage(frame);
        backUp(frame);
        final Path snapshot = snapshots().get(0);
        assertEquals("bind jump kSPACE", Files.readString(snapshot.resolve("user.ltx")));
        assertEquals("save", Files.readString(snapshot.resolve("savedgames/slot1.sav")));
        // Active and Inactive are the two labels of the save-backup toggle, and a click flips it.
        Gui.click(frame, "Active");
        Gui.button(frame, "Inactive");
        // The default true means that a false result can only come from a stored value.
        assertFalse(Gui.preferences().getBoolean("backup-saves", true));
        Gui.click(frame, "Sync now");
        // An empty folder holds neither user.ltx nor savedgames, so Sync now refuses it.
        Gui.choose(Files.createDirectories(Gui.HOME.resolve("empty")).toFile());
        assertEquals("No eligible data in this folder to back up.", Gui.notice());
    }

    @Test
    void restoreBringsBackUserLtxAndKeepsTheCurrentOne() throws Exception {
        final JFrame frame = Gui.fresh();
        syncPage(frame);
        Gui.click(frame, "Restore");
        assertEquals("Create a local backup first.", Gui.notice());
        final Path game = backUp(frame);
        Files.writeString(game.resolve("user.ltx"), "changed");
        Gui.click(frame, "Restore");
        // The dialog asks for confirmation, and its own Restore button performs the restore.
        Gui.click(Gui.dialog("Restore user.ltx").getContentPane(), "Restore");
        Gui.shows(frame, "user.ltx restored.");
        assertEquals("bind jump kSPACE", Files.readString(game.resolve("user.ltx")));
        // Two snapshots exist: the backup, and one of the changed user.ltx taken before it was
        // overwritten.
        assertEquals(2, snapshots().size());
    }

    @Test
    void eventLogListsTheLastOutcomeAndSnapshots() throws Exception {
        final JFrame frame = Gui.fresh();
        syncPage(frame);
        backUp(frame);
        Gui.click(frame, "Event log");
        final JDialog dialog = Gui.dialog("Event log");
        final String log = Gui.edt(() -> String.join("\n", Gui.texts(dialog.getContentPane())));
        // The last outcome is followed by a blank line before the snapshot list.
        assertTrue(log.contains("Local backup created.\n\n"), log);
        // Each snapshot is listed by its folder name after a middle dot.
        assertTrue(log.contains(" · " + snapshots().get(0).getFileName()), log);
        // The dialog opens tall enough for the whole wrapped text.
        final javax.swing.JTextArea area = Gui.edt(() -> Gui.all(dialog.getContentPane(), javax.swing.JTextArea.class).get(0));
        // The bottom of the visible area must reach the bottom of the last character, so no
        // wrapped line is cut off.
        assertTrue(Gui.edt(() -> area.getVisibleRect().getMaxY() >= area.modelToView2D(area.getDocument().getLength()).getMaxY()));
    }

    @Test
    void archiveSha256IsShownCopiedAndCompared() throws Exception {
        final JFrame frame = Gui.fresh();
        final Path archive = Files.writeString(Gui.HOME.resolve("modpack.zip"), "abc");
        // SHA-256 of the three bytes abc written to the archive; the first field must show it.
        final String hash = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        Gui.click(frame, "Mods and fixes");
        Gui.click(frame, "Check SHA-256");
        Gui.choose(archive.toFile());
        final JDialog dialog = Gui.dialog("Check SHA-256");
        final List<JTextField> fields = Gui.edt(() -> Gui.all(dialog.getContentPane(), JTextField.class));
        assertEquals(hash, fields.get(0).getText());
        Gui.click(dialog.getContentPane(), "Copy");
        assertEquals(hash, Gui.clipboard());
        // abc fails the 64-character check. The upper-case hash matches, so case is ignored.
        // Sixty-four zeros do not match.
        for (final String[] typed : new String[][] {{"abc", "Enter 64 hexadecimal characters."},
                {hash.toUpperCase(), "SHA-256 matches."}, {"0".repeat(64), "SHA-256 does not match."}}) {
            Gui.type(fields.get(1), typed[0]);
            Gui.click(dialog.getContentPane(), "Compare");
            Gui.shows(dialog.getContentPane(), typed[1]);
        }
    }

    @Test
    void modsPageFiltersTogglesThePatchAndReportsMissingSources() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "Mods and fixes");
        Gui.click(frame, "Patches");
        Gui.gone(frame, "OUTPOST Zone Modpack v2.5 · Main project modpack");
        assertTrue(Gui.has(frame.getContentPane(), "Patch 1.0006 + MP Sync · Compatibility and network patch"));
        Gui.click(frame, "Active");
        Gui.button(frame, "Inactive");
        Gui.click(frame, "All (3)");
        // Each action answers with a notice while no patch source or update cache exists.
        for (final String[] action : new String[][] {{"Update modpack", "Zone RP patch source is not configured."},
                {"Download", "Zone RP patch source is not configured."},
                {"Clear build cache", "This build has no update cache yet."}}) {
            Gui.click(frame, action[0]);
            assertEquals(action[1], Gui.notice());
        }
    }

    @Test
    void storeFiltersOffersAndOpensTheirDetails() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "IC5 store");
        Gui.click(frame, "VIP and privileges");
        Gui.gone(frame, "Zone Legend Pack (Stalker Pack)");
        assertTrue(Gui.has(frame.getContentPane(), "VIP status (30 days)"));
        // Buy's fill, read against the root pane, must be 0xdd9e3d.
        assertEquals(0xdd9e3d, Gui.fill(frame.getRootPane(), Gui.button(frame, "Buy")));
        // Each row pairs an action with the title of the dialog it opens; Buy's dialog is titled
        // with the offer's name.
        for (final String[] action : new String[][] {{"Buy", "VIP status (30 days)"}, {"Top up", "Top up"},
                {"Promo code", "Promo code"}}) {
            Gui.click(frame, action[0]);
            final JDialog dialog = Gui.dialog(action[1]);
            Gui.click(dialog.getContentPane(), "Open store ↗");
            Gui.opened("https://outpost.example/store/");
            Gui.click(dialog.getContentPane(), "Close");
            Gui.waitFor(() -> !dialog.isShowing());
            // Gui.OPENED is deleted after each round, so the next round's check does not find the
            // previous round's record.
            Files.delete(Gui.OPENED);
        }
    }

    @Test
    void newsFiltersArticlesAndOpensTheForumFromTheirDetails() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "News");
        Gui.click(frame, "Patch notes");
        Gui.gone(frame, "Artifact hunt in Zaton");
        assertEquals(0xdd9e3d, Gui.fill(frame.getRootPane(), Gui.button(frame, "Read more")));
        Gui.click(frame, "Read more");
        final JDialog dialog = Gui.dialog("Network sync and save fix for 1.0006");
        // The detail text is a line with the date and demo marker, a blank line, then the article
        // body.
        assertTrue(Gui.has(dialog.getContentPane(), "10.12.2026 · Mockup data (demo)\n\n"
                + "A fix for network synchronization and saves in build 1.0006."));
        Gui.click(dialog.getContentPane(), "Open forum ↗");
        final String forum = "https://outpost.example/forum/51-outpost-launcher-studio/";
        Gui.opened(forum);
    }

    @Test
    void pageLinksGoToTheSystemOpener() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "IC5 store");
        Gui.click(frame, "Open the full store in your browser ↗");
        Gui.opened("https://outpost.example/store/");
        Gui.click(frame, "News");
        Gui.click(frame, "All forum topics ↗");
        final String forum = "https://outpost.example/forum/51-outpost-launcher-studio/";
        Gui.opened(forum);
    }

    @Test
    void forumSignInShowsTheMemberAndSignsOut() throws Exception {
        // The Forum stub lives only for this test and is closed by try-with-resources.
        try (Gui.Forum forum = new Gui.Forum()) {
            final JFrame frame = Gui.fresh();
            Gui.click(frame, GUEST);
            // events.take blocks until the stub reports an event, here the sign-in code after the
            // prefix code and a space, which is cut off.
            final String code = forum.events.take().substring("code ".length());
            final JDialog dialog = Gui.dialog("Forum sign-in");
            assertTrue(Gui.has(dialog.getContentPane(), "Check this code on the sign-in page.\n\n" + code));
            Gui.click(dialog.getContentPane(), "Open forum");
            // Open forum hands the stub's device page, with the code as a query parameter, to the
            // system opener.
            Gui.opened(forum.base + "device?code=" + code);
            // The stub approves the code for a member, whose name then replaces the guest label.
            forum.answer(code, "approve", "Strelok");
            Gui.button(frame, "Strelok");
            Gui.click(frame, "IC5 profile");
            final JDialog profile = Gui.dialog("IC5 profile");
            assertTrue(Gui.has(profile.getContentPane(), "Strelok"));
            Gui.click(profile.getContentPane(), "Sign out");
            Gui.button(frame, GUEST);
            // The stub's events must arrive in this order: approval, token issued, then token
            // revoked by Sign out.
            forum.expect("approved Strelok for " + code);
            forum.expect("token for Strelok");
            forum.expect("revoked token for Strelok");
            Gui.click(frame, GUEST);
            // A second sign-in gets a new code, which the stub then denies.
            final String denied = forum.events.take().substring("code ".length());
            Gui.click(Gui.dialog("Forum sign-in").getContentPane(), "Open forum");
            Gui.opened(forum.base + "device?code=" + denied);
            forum.answer(denied, "deny", "");
            assertEquals("Sign-in was not confirmed.", Gui.notice());
        }
    }

    @Test
    void sponsoredShowsWhatThePromotionsStandInOffers() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "Servers");
        Gui.click(frame, "Sponsored");
        final javax.swing.JPopupMenu popup = Gui.popup();
        // The popup's only label says there are no promotions.
        assertEquals(List.of("There are no promotions for this game yet."),
                Gui.edt(() -> Gui.all(popup, JLabel.class).stream().map(JLabel::getText).toList()));
    }

    @Test
    void refreshPingGivesTheSampleMarker() throws Exception {
        final JFrame frame = Gui.fresh();
        Gui.click(frame, "Servers");
        Gui.click(frame, "Refresh ping");
        assertEquals("Mockup data (demo)", Gui.notice());
    }
}
