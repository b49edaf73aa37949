/*
 * Hands a link or a folder to the desktop. On Linux java.awt.Desktop needs GNOME libraries and
 * fails without them (seen under Xvfb: "Failed to show URI:file:/tmp/"), so there the
 * freedesktop opener xdg-open gets the target; elsewhere java.awt.Desktop does the work.
 */
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.Locale;

final class SystemOpen {
    private SystemOpen() {
    }

    static void browse(final URI uri) throws IOException {
        if (linux()) {
            xdgOpen(uri.toString());
        } else {
            desktop().browse(uri);
        }
    }

    static void folder(final Path folder) throws IOException {
        if (linux()) {
            xdgOpen(folder.toString());
        } else {
            desktop().open(folder.toFile());
        }
    }

    /**
     * A missing opener fails to start with an IOException, which the callers turn into notices.
     */
    private static void xdgOpen(final String target) throws IOException {
        new ProcessBuilder("xdg-open", target)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
    }

    private static Desktop desktop() throws IOException {
        if (!Desktop.isDesktopSupported()) {
            throw new IOException("No desktop to open links and folders");
        }
        return Desktop.getDesktop();
    }

    private static boolean linux() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("linux");
    }
}
