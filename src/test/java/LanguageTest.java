/*
 * Checks two language paths. LauncherLanguage.load must throw IllegalStateException for a
 * tab-separated table whose rows differ from the expected cell count, and for a table it cannot
 * find. DesktopGameLanguage.read must choose the saved preference first, then the given fallback
 * code, then the default locale, then English.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class LanguageTest {
    @Test
    void aTableRowWithAnotherNumberOfCellsOrNoTableFails() throws Exception {
        final Path table = Path.of("target/test-classes/bad.tsv");
        Files.writeString(table, "a\tb\tc\nd\te\n");
        final IllegalStateException error = assertThrows(IllegalStateException.class, () -> LauncherLanguage.load("/bad.tsv", 3));
        assertEquals("/bad.tsv line 2 has 2 cells, not 3", error.getMessage());
        assertThrows(IllegalStateException.class, () -> LauncherLanguage.load("/missing.tsv", 3));
    }

    @Test
    void theSavedLanguageComesFirstThenTheFallbackThenTheSystemThenEnglish() throws Exception {
        final Preferences preferences = Preferences.userRoot().node("language-test");
        preferences.clear();
        // Locale.setDefault changes the JVM-wide default, and the value stays set after this test.
        Locale.setDefault(Locale.forLanguageTag("cs-CZ"));
        assertEquals(LauncherLanguage.CS, DesktopGameLanguage.read(preferences, ""));
        assertEquals(LauncherLanguage.PL, DesktopGameLanguage.read(preferences, "PL"));
        DesktopGameLanguage.save(preferences, LauncherLanguage.IT);
        assertEquals(LauncherLanguage.IT, DesktopGameLanguage.read(preferences, "PL"));
        preferences.clear();
        Locale.setDefault(Locale.JAPANESE);
        // Neither the unknown code xx nor Japanese matches a language, so EN is returned.
        assertEquals(LauncherLanguage.EN, DesktopGameLanguage.read(preferences, "xx"));
    }
}
