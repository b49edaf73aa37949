/*
 * The launcher's nine languages, declared in the column order of the translation table
 * /locales/zone.tsv. Ukrainian and English texts live in the code; load reads the table that gives
 * the other languages their texts, and showMenu offers every language with its flag.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

enum LauncherLanguage {
    UK("uk", "Українська"),
    EN("en", "English"),
    PL("pl", "Polski"),
    DE("de", "Deutsch"),
    FR("fr", "Français"),
    ES("es", "Español"),
    IT("it", "Italiano"),
    PT("pt", "Português"),
    CS("cs", "Čeština");

    private final Locale locale;
    private final String label;

    LauncherLanguage(final String tag, final String label) {
        this.locale = Locale.forLanguageTag(tag);
        this.label = label;
    }

    /**
     * Rows are keyed by their English cell, the text that t() looks up. A missing table or a row
     * with another number of cells throws, so --check fails on a broken table instead of the
     * launcher quietly falling back to English.
     */
    static Map<String, String[]> load(final String resource, final int columns) {
        try (InputStream input = LauncherLanguage.class.getResourceAsStream(resource)) {
            if (input == null) {
                throw new IllegalStateException("Missing language table: " + resource);
            }
            final Map<String, String[]> rows = new HashMap<>();
            final BufferedReader reader =
                    new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            int number = 0;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                number++;
                // The limit -1 keeps empty trailing cells, so a short row is counted as short.
                final String[] cells = line.split("\t", -1);
                if (cells.length != columns) {
                    throw new IllegalStateException(
                            resource + " line " + number + " has " + cells.length + " cells, not " + columns);
                }
                rows.put(cells[EN.ordinal()], cells);
            }
            return Map.copyOf(rows);
        } catch (final IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    String translation(final String[] row) {
        return row[ordinal()];
    }

    Locale locale() {
        return locale;
    }

    /**
     * File choosers and the event log's dates read the default locale, so they follow the choice.
     */
    void applyToSwing() {
        Locale.setDefault(locale);
        JComponent.setDefaultLocale(locale);
    }

    String menuLabel() {
        return label;
    }

    void showMenu(final JComponent anchor, final Consumer<LauncherLanguage> choice, final boolean below) {
        final JPopupMenu menu = new JPopupMenu();
        for (final LauncherLanguage language : values()) {
            final JCheckBoxMenuItem item =
                    new JCheckBoxMenuItem(language.menuLabel(), new LanguageFlag(language), language == this);
            item.addActionListener(event -> choice.accept(language));
            menu.add(item);
        }
        menu.show(anchor, 0, below ? anchor.getHeight() : -menu.getPreferredSize().height);
    }
}
