/*
 * The rules DesktopProject applies to src/test/project/desktop-project.xml, and updateServers'
 * three-way merge.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DesktopProjectTest {
    private final DesktopProject project = new DesktopProject(ZoneLauncher.class);
    private final Preferences store = Preferences.userRoot().node("desktop-project-test");

    @BeforeEach
    void clear() throws Exception {
        // Each test starts with no "servers" value in its own node.
        store.clear();
    }

    @Test
    void onlyHttpsLinksWithAHostAndNoUserInfoAreTaken() {
        final URI fallback = URI.create("https://fallback.example/");
        // The fallback comes back, so the project's forum link is not taken, while its store link
        // is.
        assertEquals(fallback, project.forum(fallback));
        assertEquals(URI.create("https://shop.example.org/"), project.store(fallback));
        // Two store entries, but the second one's link carries user info, so it gets no button.
        final List<String> buttons = Gui.all(project.entries(true, LauncherLanguage.EN, fallback, uri -> { }), JButton.class)
                .stream().map(JButton::getText).filter(text -> !text.isEmpty()).toList();
        // Buttons with empty text were dropped before this comparison.
        assertEquals(List.of("Open product", "Open store"), buttons);
    }

    @Test
    void serverSlotsAllowGapsAndNeedAnAddress() {
        // The second server has no name or tag; its address is enough.
        assertEquals(List.of(new DesktopProject.Server("Main RP", "rp.example.org:5401", "RP"),
                new DesktopProject.Server("", "arena.example.org:5403", "")), project.servers());
    }

    @Test
    void aHexProjectIdGetsItsOwnPreferencesNode() {
        assertEquals("/<unnamed>/zone-rp/0123456789abcdef0123456789abcdef",
                project.preferences(ZoneLauncher.class, "zone-rp").absolutePath());
    }

    @Test
    void updateServersFollowsTheProjectButKeepsWhatTheUserChanged() {
        // Each row's identity is its cell at index 1, such as a, keep or removed.
        DesktopProject.updateServers(store, List.of("x\ta", "k\tkeep", "r\tremoved"), 1);
        assertEquals("x\ta\nk\tkeep\nr\tremoved", store.get("servers", ""));
        store.put("servers", "x\ta\nmine\tkeep\nr\tremoved\nb\tb");
        // A row the user left alone follows the project (x becomes y); the edited keep row stays
        // mine; removed goes, as the project dropped it untouched; the user's b stays; the new c
        // is appended.
        DesktopProject.updateServers(store, List.of("y\ta", "k2\tkeep", "c\tc"), 1);
        assertEquals("y\ta\nmine\tkeep\nb\tb\nc\tc", store.get("servers", ""));
    }

    @Test
    void updateServersAddsNoNewRowPastTwenty() {
        store.put("servers", IntStream.range(0, 20).mapToObj(i -> "s\t" + i).collect(Collectors.joining("\n")));
        // At twenty stored rows the project's new row is left out.
        DesktopProject.updateServers(store, List.of("new\tnew"), 1);
        assertEquals(20, store.get("servers", "").split("\n").length);
    }

    @Test
    void aDuplicateIdentityKeepsTheFirstPlaceAndTheLaterRow() {
        // Identity a appears twice; the merge keeps the first row's place but the later row's
        // name, second.
        DesktopProject.updateServers(store, List.of("first\ta", "b\tb", "second\ta"), 1);
        assertEquals("second\ta\nb\tb", store.get("servers", ""));
    }
}
