/*
 * Drives the launcher as a user does: starts ZoneLauncher.main, finds the frame, buttons, labels,
 * dialogs, menus and file choosers that it shows, and clicks them on the event dispatch thread.
 * Clicks go through invokeLater, since a click that opens a modal dialog blocks until it closes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

final class Gui {
    static final Path HOME = Path.of(System.getProperty("user.home"));
    static final Path OPENED = HOME.resolve("xdg-open.log");

    private Gui() {
    }

    /** The launcher's preferences node while no project is configured. */
    static Preferences preferences() {
        return Preferences.userNodeForPackage(ZoneLauncher.class).node("zone-rp");
    }

    /** Starts from an empty home folder and preferences, in English. */
    static JFrame fresh() throws Exception {
        closeAll();
        if (Files.exists(HOME)) {
            try (var walk = Files.walk(HOME)) {
                for (final Path path : walk.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        Files.createDirectories(HOME);
        final Preferences node = Preferences.userNodeForPackage(ZoneLauncher.class);
        for (final String child : node.childrenNames()) {
            node.node(child).removeNode();
        }
        Locale.setDefault(Locale.ENGLISH);
        return start();
    }

    /** Starts the launcher again, keeping home and preferences. */
    static JFrame start() throws Exception {
        closeAll();
        ZoneLauncher.main(new String[0]);
        return waitFor(() -> {
            for (final Frame frame : Frame.getFrames()) {
                if (frame.isShowing() && frame instanceof JFrame launcher) {
                    return launcher;
                }
            }
            return null;
        });
    }

    static void closeAll() throws Exception {
        edt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (final Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    static <T> T edt(final Callable<T> work) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (final Exception exception) {
                throw new IllegalStateException(exception);
            }
        });
        return result.get();
    }

    /** Polls on the event dispatch thread until work gives something other than null or false. */
    static <T> T waitFor(final Callable<T> work) throws Exception {
        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (System.nanoTime() < end) {
            final T result = edt(work);
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        return fail("timed out waiting");
    }

    static <T extends Component> List<T> all(final Container root, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container container) {
                found.addAll(all(container, type));
            }
        }
        return found;
    }

    /** The topmost button or menu item with exactly this text, waiting until one shows. */
    static AbstractButton button(final Container root, final String text) throws Exception {
        return waitFor(() -> find(root, text));
    }

    /** The same without waiting, for use on the event dispatch thread: null when none shows. */
    static AbstractButton find(final Container root, final String text) {
        return all(root, AbstractButton.class).stream()
                .filter(button -> text.equals(button.getText()))
                .min(Comparator.comparingInt(Component::getY)).orElse(null);
    }

    static boolean has(final Container root, final String text) throws Exception {
        return edt(() -> texts(root).contains(text));
    }

    /** Every button, label and text component's text, in component order. */
    static List<String> texts(final Container root) {
        final List<String> texts = new ArrayList<>();
        for (final Component component : all(root, Component.class)) {
            if (component instanceof AbstractButton button) {
                texts.add(button.getText());
            } else if (component instanceof JLabel label) {
                texts.add(label.getText());
            } else if (component instanceof JTextComponent text) {
                texts.add(text.getText());
            }
        }
        return texts;
    }

    static void type(final JTextComponent field, final String text) throws Exception {
        edt(() -> {
            field.setText(text);
            return null;
        });
    }

    static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void click(final Container root, final String text) throws Exception {
        click(button(root, text));
    }

    /** The showing dialog with this title. */
    static JDialog dialog(final String title) throws Exception {
        return waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog dialog && title.equals(dialog.getTitle())) {
                    return dialog;
                }
            }
            return null;
        });
    }

    /** Waits for the notice dialog, returns its message and closes it. */
    static String notice() throws Exception {
        final JDialog dialog = dialog("OUTPOST · S.T.A.L.K.E.R.");
        final String message = edt(() -> all(dialog.getContentPane(), JTextComponent.class).get(0).getText());
        click(dialog.getContentPane(), "Close");
        waitFor(() -> !dialog.isShowing());
        return message;
    }

    /** Answers the showing file chooser with file. */
    static void choose(final File file) throws Exception {
        final JFileChooser chooser = waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog dialog) {
                    final List<JFileChooser> choosers = all(dialog.getContentPane(), JFileChooser.class);
                    if (!choosers.isEmpty()) {
                        return choosers.get(0);
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** The popup menu that shows now. */
    static JPopupMenu popup() throws Exception {
        return waitFor(() -> {
            final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            return path.length > 0 && path[0] instanceof JPopupMenu menu && menu.isShowing() ? menu : null;
        });
    }

    /** Waits until the newest line that the xdg-open stand-in wrote is expected, else fails. */
    static void opened(final String expected) throws Exception {
        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        String last = null;
        while (System.nanoTime() < end) {
            if (Files.exists(OPENED)) {
                final List<String> lines = Files.readAllLines(OPENED);
                last = lines.isEmpty() ? null : lines.get(lines.size() - 1);
                if (expected.equals(last)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        assertEquals(expected, last);
    }

    /**
     * Waits until a button, label or text component in root shows text. Pass the frame, not its
     * content pane, which every render replaces.
     */
    static void shows(final Container root, final String text) throws Exception {
        waitFor(() -> texts(root).contains(text));
    }

    static void gone(final Container root, final String text) throws Exception {
        waitFor(() -> !texts(root).contains(text));
    }

    static String clipboard() throws Exception {
        return waitFor(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    /** The colour a component paints at its left edge, half way down: its fill. */
    static int fill(final Component component) throws Exception {
        return fill(component, component);
    }

    /** The colour at that spot when root is painted with all it holds: the fill, unless something covers it. */
    static int fill(final Component root, final Component component) throws Exception {
        return edt(() -> {
            final Point at = SwingUtilities.convertPoint(component, 3, component.getHeight() / 2, root);
            final BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
            final var graphics = image.createGraphics();
            root.paint(graphics);
            graphics.dispose();
            return image.getRGB(at.x, at.y) & 0xffffff;
        });
    }

    /** The forum stand-in on a free port of this machine, with its printed events. */
    static final class Forum implements AutoCloseable {
        final String base;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        private final Process process;

        Forum() throws Exception {
            final int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            base = "http://127.0.0.1:" + port + "/";
            process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "stubs/forum/ForumStandIn.java", String.valueOf(port)).redirectErrorStream(true).start();
            final Thread reader = new Thread(() -> {
                try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    lines.lines().forEach(events::add);
                } catch (final Exception ignored) {
                    // The stand-in was stopped.
                }
            });
            reader.setDaemon(true);
            reader.start();
            expect("listening " + base);
            System.setProperty("zone.forum", base);
        }

        /** Waits for the next event and fails unless it is expected. */
        void expect(final String expected) throws Exception {
            final String event = events.poll(30, TimeUnit.SECONDS);
            if (!expected.equals(event)) {
                fail("forum stand-in said " + event + ", not " + expected);
            }
        }

        /** Approves or denies the user code on the stand-in's page, as a member would. */
        void answer(final String userCode, final String action, final String name) throws Exception {
            final var http = java.net.http.HttpClient.newHttpClient();
            http.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(base + "device"))
                    .POST(java.net.http.HttpRequest.BodyPublishers.ofString(
                            "code=" + userCode + "&action=" + action + "&name=" + name)).build(),
                    java.net.http.HttpResponse.BodyHandlers.discarding());
        }

        @Override
        public void close() {
            process.destroy();
        }
    }
}
