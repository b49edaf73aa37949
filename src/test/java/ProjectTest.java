/*
 * Job 9: the launcher started with src/test/project/desktop-project.xml on its classpath.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ProjectTest {
    @Test
    void projectSettingsTitleTheLauncherMergeServersAndListEntries() throws Exception {
        // Both the window title and the header text carry the project's community name.
        final JFrame frame = Gui.fresh();
        assertEquals("Zone RP Test Community", frame.getTitle());
        assertTrue(Gui.edt(() -> Gui.texts(frame.getContentPane()))
                .containsAll(List.of("Zone RP Test Community", "Season 3 is open", "Server:    Main RP")));
        // The project's servers are stored in a preferences node of its own, below the launcher
        // package's node.
        final Preferences project = Preferences.userNodeForPackage(ZoneLauncher.class)
                .node("zone-rp/0123456789abcdef0123456789abcdef");
        // The merged list keeps the project's Main RP entry with type RP; the arena entry carries
        // its address in the name cell as well and gets type OTHER.
        assertEquals("Main RP\trp.example.org:5401\tRP\narena.example.org:5403\tarena.example.org:5403\tOTHER",
                project.get("servers", ""));
        Gui.click(frame, "IC5 store");
        Gui.button(frame, "Open product");
        assertTrue(Gui.edt(() -> Gui.texts(frame.getContentPane()))
                .containsAll(List.of("Project store", "VIP status", "180 credits", "Hidden link")));
        // Open product, Open store and Read each hand their project address to the system opener.
        Gui.click(frame, "Open product");
        Gui.opened("https://shop.example.org/vip/");
        Gui.click(frame, "Open store");
        Gui.opened("https://shop.example.org/");
        Gui.click(frame, "News");
        Gui.click(frame, "Read");
        Gui.opened("https://forum.example.org/topic/3/");
        // The project's forum link is plain http, so the launcher's own forum page stands in.
        Gui.click(frame, "Open forum");
        final String studio = "https://outpost.example/forum/51-outpost-launcher-studio/";
        Gui.opened(studio);
    }
}
