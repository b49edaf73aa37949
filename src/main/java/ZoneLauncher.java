/*
 * Runs a game-community desktop launcher in one undecorated Swing frame whose content pane is
 * thrown away and rebuilt as a new MockupScreen on every render(). Each screen is therefore a
 * snapshot of the fields on ZoneLauncher: current page, filters, saved and selected servers,
 * client executable, running process, computed hash, sign-in and backup state. Screens draw
 * per-page artwork scaled to fit, and over it they lay buttons and labels placed in artwork pixel
 * coordinates, which doLayout rescales. Handlers change fields and call render(), while slow work
 * (hashing, backups, sign-in, opening the browser) runs in SwingWorkers whose done() checks that
 * the frame is still displayable before touching the UI. Preferences keep the server list,
 * selection, client path, backup folder, saves toggle and language across runs, and all state is
 * used only on the event dispatch thread, which main enters through invokeLater after loading the
 * artwork.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

/**
 * Holds all launcher state as instance fields; the constructor is private and main creates the
 * single instance on the event dispatch thread, where every field is read and written afterwards.
 */
public final class ZoneLauncher {
    /**
     * Used as the title of every notice dialog, so all short error and info messages share one
     * heading.
     */
    private static final String BRAND = "OUTPOST · S.T.A.L.K.E.R.";
    private static final URI FORUM = URI.create("https://outpost.example/");
    /**
     * Both links are resolved against FORUM, so changing that base moves the store and studio
     * pages with it; STORE backs the store buttons and STUDIO the news and forum buttons.
     */
    private static final URI STORE = FORUM.resolve("store/");
    private static final URI STUDIO = FORUM.resolve("forum/51-outpost-launcher-studio/");
    /**
     * Translation rows keyed by the English text passed to t(); loaded once at class
     * initialisation and shared by every screen built afterwards.
     */
    private static final Map<String, String[]> LOCALES = LauncherLanguage.load("/locales/zone.tsv", 9);

    /**
     * Pages the frame can show; render() hands the current value to MockupScreen, which picks the
     * background artwork and the sub-screen builder from it, and go() is the only method that
     * changes it after startup.
     */
    private enum Page {
        OVERVIEW("Огляд", "Overview"),
        SERVERS("Сервери", "Servers"),
        MODS("Модпак та патчі", "Modpack and patches"),
        SYNC("Синхронізація", "Synchronization"),
        STORE("Магазин IC5", "IC5 store"),
        NEWS("Новини", "News");

        final String uk;
        final String en;

        Page(String uk, String en) {
            this.uk = uk;
            this.en = en;
        }
    }

    /**
     * Fields initialise in declaration order before the constructor body runs, so project must
     * come before the frame title and preferences, and preferences before includeSaves and
     * language, which read from it during construction.
     */
    private final DesktopProject project = new DesktopProject(ZoneLauncher.class);
    /**
     * Receives t as a callback, so the texts it produces follow whatever language is current when
     * it asks for them.
     */
    private final LauncherPromotions promotions = new LauncherPromotions("stalker", this::t);
    private final JFrame frame =
            new JFrame(project.configured() ? project.title() : "Outpost.example · S.T.A.L.K.E.R. · Zone RP");
    /**
     * Node for every persisted key used here: servers, server, client, sync-folder, backup-saves,
     * plus whatever DesktopGameLanguage reads and saves for the language.
     */
    private final Preferences preferences = project.preferences(ZoneLauncher.class, "zone-rp");
    private final BufferedImage homeArt;
    private final BufferedImage serverArt;
    private final BufferedImage modArt;
    private final BufferedImage syncArt;
    private final BufferedImage storeArt;
    private final BufferedImage newsArt;
    /**
     * Indices into the category arrays built by addStoreScreen and addNewsScreen; 0 means every
     * entry is shown. They live only for the life of this launcher instance and are not written to
     * preferences.
     */
    private int storeFilter;
    private int newsFilter;

    /**
     * Sync-page filter; addSyncScreen indexes its label, x-position and width arrays by ordinal,
     * so the constant order must match those arrays.
     */
    private enum SyncFilter {
        ALL,
        PROFILE,
        SAVES,
        CONFIG
    }

    private SyncFilter syncFilter = SyncFilter.ALL;
    /**
     * Read from preferences at construction and written back by toggleSaves; backupData copies the
     * value at click time, so toggling during a running backup does not change what that backup
     * includes.
     */
    private boolean includeSaves = preferences.getBoolean("backup-saves", true);
    /**
     * Folder of the last successful backup choice; restoreData and syncJournal need it, and it
     * stays null until a backup folder is chosen or a stored path parses on this platform.
     */
    private Path syncFolder;
    /**
     * True while a syncWork worker runs; backupData and restoreData return early while it is set,
     * and the sync and restore buttons render disabled.
     */
    private boolean syncing;
    /**
     * Last backup or restore outcome, shown in the sync footer and the event log; null means
     * nothing has finished this session.
     */
    private String syncEvent;

    /**
     * Mods-page filter; addModScreen indexes its label, x-position and width arrays by ordinal, so
     * constant order matters.
     */
    private enum ModFilter {
        ALL,
        MODPACK,
        PATCH,
        ADDONS
    }

    private ModFilter modFilter = ModFilter.ALL;
    /**
     * Only flips the label and colour of the patch row and decides whether the Ukrainian mods tour
     * is shown; nothing is installed or removed.
     */
    private boolean previewPatchActive = true;
    /**
     * Guards verifyArchive against a second concurrent hash and switches the mods-page button to
     * its checking label.
     */
    private boolean checkingArchive;

    /**
     * Rows visible on the servers page at once; the mouse wheel moves serverOffset across the
     * rest.
     */
    private static final int VISIBLE_SERVERS = 3;
    /**
     * Sample servers used only while no project is configured and no servers are saved;
     * PREVIEW_ONLINE and PREVIEW_PING are parallel to this list by index, so the three lists must
     * keep the same length and order.
     */
    private static final List<ZoneServer> EXAMPLES = List.of(
            new ZoneServer("OUTPOST Zone RP #1", "stalker.outpost.example:5401", ZoneServer.Kind.RP),
            new ZoneServer("OUTPOST Freeplay #2", "stalker2.outpost.example:5402", ZoneServer.Kind.COOP),
            new ZoneServer("OUTPOST Arena / PvP #3", "stalker3.outpost.example:5403", ZoneServer.Kind.PVP));
    private static final List<String> PREVIEW_ONLINE = List.of("118 / 150", "84 / 120", "52 / 100");
    private static final List<Integer> PREVIEW_PING = List.of(19, 22, 25);
    /**
     * Servers in display order; addServer inserts at the front and saveServers writes the list
     * back in this same order.
     */
    private final List<ZoneServer> servers = new ArrayList<>();
    /**
     * Changed after startup only by changeLanguage, which also persists the new value.
     */
    private LauncherLanguage language = DesktopGameLanguage.read(preferences, "");
    private Page page = Page.OVERVIEW;
    /**
     * Saved server whose address matches the server preference, or null; the PDA panel and the
     * Select buttons compare rows against it with equals.
     */
    private ZoneServer selected;
    /**
     * Highlighted sample in preview mode; it is never persisted and is separate from selected, so
     * picking a sample never writes the server preference.
     */
    private ZoneServer preview = EXAMPLES.get(0);
    /**
     * OTHER doubles as the no-filter value: addServerScreen shows every kind while it is set, and
     * serverCategory labels it as all servers.
     */
    private ZoneServer.Kind serverFilter = ZoneServer.Kind.OTHER;
    /**
     * Index of the first visible row in the filtered server list; clamped by addServerScreen on
     * each render and reset whenever the filter or the list changes.
     */
    private int serverOffset;
    private Path executable;
    /**
     * Process from the last successful launch; play and the PDA panel check isAlive, so a process
     * that has exited counts as not running.
     */
    private Process game;
    /**
     * Hex fingerprint of executable from the last finished check; cleared when another client is
     * chosen so it never describes a different file.
     */
    private String hash;
    /**
     * True while verify is hashing; blocks a second check and makes clientStatus report the check
     * in progress.
     */
    private boolean checking;
    private ForumIdentity account;
    /**
     * Pending sign-in worker, non-null from the moment the user opens the browser until its done()
     * runs; profile refuses to start another while it is set, and closing the window cancels it.
     */
    private SwingWorker<ForumIdentity, Void> signIn;

    /**
     * Restores state from preferences in a fixed order: backup folder, project-published servers
     * pushed into the stored list, the stored list parsed, the selection matched against it, then
     * the client path. The list must be parsed before the selection is looked up, because selected
     * is resolved by address among the parsed servers.
     */
    private ZoneLauncher(
            BufferedImage homeArt,
            BufferedImage serverArt,
            BufferedImage modArt,
            BufferedImage syncArt,
            BufferedImage storeArt,
            BufferedImage newsArt
    ) {
        this.homeArt = homeArt;
        this.serverArt = serverArt;
        this.modArt = modArt;
        this.syncArt = syncArt;
        this.storeArt = storeArt;
        this.newsArt = newsArt;
        // An absent key yields the empty default, which isBlank skips, so syncFolder stays null.
        final String savedSyncFolder = preferences.get("sync-folder", "");
        if (!savedSyncFolder.isBlank()) {
            try {
                // Stored absolute and normalised, matching how chosen folders are stored, so later
                // comparisons and chooser start folders do not depend on the working directory.
                syncFolder = Path.of(savedSyncFolder).toAbsolutePath().normalize();
            } catch (final IllegalArgumentException ignored) {
                // A previous desktop profile may contain a path not valid on this platform.
            }
        }
        if (project.configured()) {
            // Published servers are serialised with the same savedServer format the loop below
            // parses; an empty category maps to OTHER, otherwise the text must be the exact name
            // of a Kind constant.
            final List<String> published = project.servers().stream()
                    .map(server -> savedServer(new ZoneServer(
                            server.name(),
                            server.address(),
                            server.category().isEmpty()
                                    ? ZoneServer.Kind.OTHER
                                    : ZoneServer.Kind.valueOf(server.category()))))
                    .toList();
            // Hands the serialised list to DesktopProject so the stored servers preference can be
            // refreshed before it is read back just below.
            DesktopProject.updateServers(preferences, published, 1);
        }
        // Stored format is one server per line: name, tab, address and an optional tab plus Kind
        // name. An unset preference yields a single element with fewer than two parts, which the
        // loop skips.
        final String[] savedServers = preferences.get("servers", "").split("\n");
        for (final String savedServer : savedServers) {
            // The limit of 3 stops splitting after the second tab. Example: a line
            // "Alpha<TAB>host:5401<TAB>RP" gives three parts and kind RP, while
            // "Alpha<TAB>host:5401" gives two parts and kind OTHER.
            final String[] parts = savedServer.split("\t", 3);
            if (parts.length >= 2) {
                try {
                    final ZoneServer.Kind kind = parts.length == 3
                            ? ZoneServer.Kind.valueOf(parts[2])
                            : ZoneServer.Kind.OTHER;
                    // An unknown kind name makes valueOf throw IllegalArgumentException, and the
                    // ZoneServer constructor can throw it for a bad name or address (addServer
                    // relies on the same); either way only that line is dropped.
                    servers.add(new ZoneServer(parts[0], parts[1], kind));
                } catch (final IllegalArgumentException ignored) {
                    // A stale or corrupted preference must not prevent the launcher from starting.
                }
            }
        }
        // With a configured project the first stored server is the fallback choice; without one
        // the fallback is empty text. A saved server preference always takes precedence over
        // either fallback.
        final String fallback = project.configured() && !servers.isEmpty()
                ? servers.get(0).address()
                : "";
        final String saved = preferences.get("server", fallback);
        // Matches by address, the same key addServer uses to reject duplicates; findFirst returns
        // the earliest entry if several share it.
        selected = servers.stream()
                .filter(server -> server.address().equals(saved))
                .findFirst().orElse(null);
        final String savedClient = preferences.get("client", "");
        if (!savedClient.isBlank()) {
            try {
                // The path is not checked for existence here; clientStatus, play and verify test
                // it when they use it.
                executable = Path.of(savedClient).toAbsolutePath().normalize();
            } catch (final IllegalArgumentException ignored) {
                // A stale preference must not prevent the visual launcher from starting.
            }
        }
    }

    /**
     * Loads all six images before any UI exists, so a missing or unreadable resource ends startup
     * with an IOException instead of opening a half-drawn window.
     */
    public static void main(final String[] args) throws IOException {
        final BufferedImage home = readArt("/zone-home.jpg");
        final BufferedImage servers = readArt("/zone-servers.jpg");
        final BufferedImage mods = readArt("/zone-modpack.jpg");
        final BufferedImage sync = readArt("/zone-sync.jpg");
        final BufferedImage store = readArt("/zone-store.jpg");
        final BufferedImage news = readArt("/zone-news.jpg");
        // The --check mode shows that the artwork and language table load, prints the home image
        // size and language count, and exits without creating a launcher or window.
        if (args.length == 1 && args[0].equals("--check")) {
            System.out.println(
                    "OUTPOST · S.T.A.L.K.E.R. · Zone RP · " + home.getWidth() + " × " + home.getHeight()
                            + " · " + LauncherLanguage.values().length + " languages");
            return;
        }
        // Construction and show run on the event dispatch thread, which every later handler also
        // assumes.
        SwingUtilities.invokeLater(
                () -> new ZoneLauncher(home, servers, mods, sync, store, news).show());
    }

    /**
     * Maps both a missing resource (null stream) and an undecodable image (ImageIO.read returning
     * null) to the same IOException; try-with-resources accepts the null stream and simply skips
     * closing it.
     */
    private static BufferedImage readArt(final String resource) throws IOException {
        try (InputStream source = ZoneLauncher.class.getResourceAsStream(resource)) {
            final BufferedImage image = source == null ? null : ImageIO.read(source);
            if (image == null) {
                throw new IOException("Missing Zone RP artwork: " + resource);
            }
            return image;
        }
    }

    /**
     * Translates a UI string given both built-in texts. For Ukrainian and English,
     * DesktopGameLanguage.text chooses between uk and en; for any other language the LOCALES row
     * keyed by en supplies the translation, and with no such row the call falls back to
     * DesktopGameLanguage.text as well. Because lookup is by exact English text, editing an en
     * literal detaches it from its translation row.
     */
    private String t(final String uk, final String en) {
        final String[] row = LOCALES.get(en);
        return row != null && language != LauncherLanguage.UK && language != LauncherLanguage.EN
                ? language.translation(row)
                : DesktopGameLanguage.text(language, uk, en);
    }

    /**
     * Prepares and opens the frame once, after construction, on the event dispatch thread.
     */
    private void show() {
        language.applyToSwing();
        // Without a system title bar, the screen's own minimise, maximise and close buttons and
        // its drag strip are the only way to move or control the window.
        frame.setUndecorated(true);
        frame.setMinimumSize(new Dimension(1080, 650));
        // Starting at the home artwork's pixel size makes the initial scale 1:1, so component
        // rectangles land exactly where they were measured on the image.
        frame.setSize(homeArt.getWidth(), homeArt.getHeight());
        frame.setLocationRelativeTo(null);
        // Dispose instead of exiting outright: workers check frame.isDisplayable in done() and
        // skip UI work once the window is gone.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Maximise and restore change the maximized flag captured by the screen, so it is rebuilt
        // to update the title-bar button and the drag behaviour.
        frame.addWindowStateListener(event -> render());
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent event) {
                // A sign-in worker may be blocked waiting for browser approval; cancelling with
                // interruption lets it stop once the window has closed.
                if (signIn != null) {
                    signIn.cancel(true);
                }
            }
        });
        render();
        frame.setVisible(true);
    }

    /**
     * Replaces the whole content pane with a freshly built screen instead of updating components,
     * so every handler just changes fields and calls this. Listeners and captured values on the
     * old screen go away with it.
     */
    private void render() {
        frame.setContentPane(new MockupScreen(page));
        frame.revalidate();
        frame.repaint();
    }

    /**
     * Persists the choice immediately so the selection survives a restart.
     */
    private void select(final ZoneServer server) {
        selected = server;
        preferences.put("server", server.address());
        render();
    }

    private String profileName() {
        return account == null
                ? t("Гість · Увійти", "Guest · Sign in")
                : account.name();
    }

    /**
     * The order of checks sets priority: a running check beats a running game, which beats a
     * computed hash, which beats the state of the executable. Example: if the game is running and
     * a hash exists, the status says the game is running.
     */
    private String clientStatus() {
        if (checking) {
            return t("Перевіряємо…", "Checking…");
        }
        if (game != null && game.isAlive()) {
            return t("Гра запущена", "Game running");
        }
        if (hash != null) {
            return t("SHA-256 клієнта обчислено", "Client SHA-256 calculated");
        }
        if (executable == null) {
            return t("Вибери файл клієнта для запуску.", "Choose the client executable to play.");
        }
        return ZoneClient.canLaunch(executable)
                ? t("Клієнт вибрано", "Client selected")
                : t("Клієнт недоступний на цій платформі.", "The client is unavailable on this platform.");
    }

    private void go(final Page page) {
        this.page = page;
        render();
    }

    /**
     * Lets the user pick the client binary, starting in the current client's folder when one is
     * set.
     */
    private void chooseClient() {
        final JFileChooser chooser =
                new JFileChooser(executable == null ? null : executable.getParent().toFile());
        chooser.setDialogTitle(t("Вибрати клієнт", "Choose client"));
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Normalised the same way as the stored preference, so the equals check in verify compares
        // like with like.
        final Path selectedFile = chooser.getSelectedFile().toPath().toAbsolutePath().normalize();
        // Rejected before any state changes, so a bad pick leaves the previous executable and hash
        // intact.
        if (!ZoneClient.canLaunch(selectedFile)) {
            notice(t(
                    "Вибери виконуваний файл гри для цієї платформи.",
                    "Choose a game executable for this platform."));
            return;
        }
        executable = selectedFile;
        // The old hash describes the previous file; dropping it keeps clientStatus and the event
        // log from reporting it for the new one.
        hash = null;
        preferences.put("client", executable.toString());
        render();
    }

    /**
     * Without a client there is no folder to open, so the chooser is offered instead; the folder
     * itself opens only on a later click.
     */
    private void folder() {
        if (executable == null) {
            chooseClient();
            return;
        }
        try {
            SystemOpen.folder(executable.getParent());
        } catch (final IOException exception) {
            notice(t("Не вдалося відкрити папку гри.", "Could not open the game folder."));
        }
    }

    private void logs() {
        try {
            SystemOpen.folder(ZoneClient.logDirectory());
        } catch (final IOException exception) {
            notice(t("Не вдалося відкрити логи запусків.", "Could not open launch logs."));
        }
    }

    /**
     * Launches the client, at most one process at a time.
     */
    private void play() {
        // Covers both no client chosen and a stored path that is no longer launchable on this
        // platform.
        if (executable == null || !ZoneClient.canLaunch(executable)) {
            chooseClient();
            return;
        }
        // Ignores repeat clicks while the previous process lives; the PLAY button is also disabled
        // then.
        if (game != null && game.isAlive()) {
            return;
        }
        try {
            game = ZoneClient.launch(executable);
            // onExit completes on another thread, so the re-render is handed back to the event
            // dispatch thread and skipped if the window was closed meanwhile; this is what
            // re-enables PLAY after the game exits.
            game.onExit().thenRun(() -> SwingUtilities.invokeLater(() -> {
                if (frame.isDisplayable()) {
                    render();
                }
            }));
            // Rendering right after launch disables PLAY and shows the running status.
            render();
        } catch (final IOException exception) {
            notice(t(
                    "Не вдалося запустити гру. Перевір файл клієнта.",
                    "Could not launch the game. Check the client executable."));
        }
    }

    /**
     * Hashes the client in the background and shows progress and result on the sync page.
     */
    private void verify() {
        // Only a regular file can be hashed; otherwise the chooser opens and the user must click
        // again after choosing.
        if (executable == null || !Files.isRegularFile(executable)) {
            chooseClient();
        } else if (!checking) {
            checking = true;
            // Captured so the result can be matched to the file that was actually hashed.
            final Path checked = executable;
            // Switches to the sync page because its footer shows clientStatus, where the checking
            // state and the result appear.
            go(Page.SYNC);
            new SwingWorker<String, Void>() {
                @Override
                protected String doInBackground() throws Exception {
                    return ZoneClient.fingerprint(checked);
                }

                @Override
                protected void done() {
                    checking = false;
                    if (!frame.isDisplayable()) {
                        return;
                    }
                    try {
                        final String calculated = get();
                        // If the user chose another client while hashing, the result is discarded
                        // rather than attached to the wrong file.
                        if (checked.equals(executable)) {
                            hash = calculated;
                        }
                    } catch (final Exception exception) {
                        // Any failure, including interruption, ends in the same notice; checking
                        // was already cleared above, so another check can start.
                        notice(t("Не вдалося прочитати файл клієнта.", "Could not read the client executable."));
                    }
                    render();
                }
            }.execute();
        }
    }

    /**
     * Store actions only inform and link out: this dialog's extra button opens the web store in
     * the browser, and nothing is bought inside the launcher.
     */
    private void storeDetails(final String title, final String body) {
        showDialog(dialog(title, paragraph(body)),
                ZoneUi.button(t("Відкрити магазин ↗", "Open store ↗"), WowIcon.CART,
                        () -> open(STORE), true, false));
    }

    /**
     * Puts the date and source above the body, separated by a blank line, with a button that opens
     * the forum.
     */
    private void newsDetails(final String title, final String date, final String body, final String source) {
        showDialog(
                dialog(title, paragraph(date + " · " + source + "\n\n" + body)),
                ZoneUi.button(t("Відкрити форум ↗", "Open forum ↗"), WowIcon.NEWS,
                        () -> open(STUDIO), true, false));
    }

    /**
     * Copies the game's config, and saves when enabled, from a user-chosen folder via
     * ZoneBackup.save on a worker thread.
     */
    private void backupData() {
        if (syncing) {
            return;
        }
        // Starts in the last backup folder, else the client's folder, else the chooser's default.
        final JFileChooser chooser = new JFileChooser(syncFolder != null ? syncFolder.toFile()
                : executable == null ? null : executable.getParent().toFile());
        chooser.setDialogTitle(t(
                "Вибрати папку з user.ltx або savedgames",
                "Choose the folder with user.ltx or savedgames"));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final Path selectedFolder =
                chooser.getSelectedFile().toPath().toAbsolutePath().normalize();
        // A folder qualifies if it has the config, or if saves are enabled and it has saves.
        // Example: a folder with only saves while includeSaves is false is rejected, so nothing is
        // written and syncFolder is unchanged.
        if (!ZoneBackup.hasConfig(selectedFolder)
                && (!includeSaves || !ZoneBackup.hasSaves(selectedFolder))) {
            notice(t(
                    "У папці немає потрібних даних для резервної копії.",
                    "No eligible data in this folder to back up."));
            return;
        }
        // Remembered only after the folder passed the check, so restoreData never starts from a
        // folder that failed it.
        syncFolder = selectedFolder;
        preferences.put("sync-folder", syncFolder.toString());
        // Snapshot of the toggle for the worker, which runs later on another thread.
        final boolean saves = includeSaves;
        syncWork(() -> ZoneBackup.save(selectedFolder, saves),
                t("Локальну резервну копію створено.", "Local backup created."));
    }

    /**
     * Asks for confirmation, then restores the config from the remembered backup folder.
     */
    private void restoreData() {
        if (syncing) {
            return;
        }
        // A stored folder may have been deleted since; isDirectory is checked before the restore
        // is offered.
        if (syncFolder == null || !Files.isDirectory(syncFolder)) {
            notice(t("Спочатку створи локальну резервну копію.", "Create a local backup first."));
            return;
        }
        // Captured now so the worker uses the folder the confirmation was shown for, even if
        // syncFolder changes before the click.
        final Path source = syncFolder;
        final JDialog dialog = dialog(
                t("Відновити user.ltx", "Restore user.ltx"),
                paragraph(t(
                        "Закрий гру перед відновленням. Поточний user.ltx буде збережено окремо.",
                        "Close the game before restoring. The current user.ltx will be kept in a separate backup.")));
        showDialog(dialog,
                ZoneUi.button(t("Відновити", "Restore"), WowIcon.SYNC, () -> {
                    // The confirmation closes first so the modal dialog is gone before syncWork
                    // renders the waiting state.
                    dialog.dispose();
                    syncWork(
                            () -> ZoneBackup.restoreConfig(source),
                            t("Файл user.ltx відновлено.", "user.ltx restored."));
                }, true, false));
    }

    /**
     * Runs one backup or restore at a time: sets syncing, renders the busy state, calls work in
     * the background, and in done() clears the flag, records success or a generic failure in
     * syncEvent and renders again. The returned Path only matters in that get() succeeds or
     * throws.
     */
    private void syncWork(final Callable<Path> work, final String success) {
        syncing = true;
        render();
        new SwingWorker<Path, Void>() {
            @Override
            protected Path doInBackground() throws Exception {
                return work.call();
            }

            @Override
            protected void done() {
                syncing = false;
                if (!frame.isDisplayable()) {
                    return;
                }
                try {
                    get();
                    syncEvent = success;
                } catch (final InterruptedException exception) {
                    // Interruption leaves syncEvent unchanged and restores the thread's interrupt
                    // status.
                    Thread.currentThread().interrupt();
                } catch (final ExecutionException exception) {
                    syncEvent = t("Не вдалося завершити локальну операцію.", "Could not complete the local operation.");
                    notice(syncEvent);
                }
                render();
            }
        }.execute();
    }

    /**
     * Builds the event log from the last sync outcome, the client hash and up to twelve backup
     * snapshots, each labelled with its last-modified time in the language's short locale format
     * and the system time zone, then its file name. Snapshots appear in the order
     * ZoneBackup.snapshots returns them, and only the first twelve are listed.
     */
    private void syncJournal() {
        final List<String> lines = new ArrayList<>();
        if (syncEvent != null) {
            lines.add(syncEvent);
        }
        if (hash != null) {
            lines.add("SHA-256: " + hash);
        }
        if (syncFolder != null) {
            try {
                final DateTimeFormatter formatter =
                        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                                .withLocale(language.locale())
                                .withZone(ZoneId.systemDefault());
                for (final Path backup : ZoneBackup.snapshots(syncFolder).stream().limit(12).toList()) {
                    final String time = formatter.format(
                            Files.getLastModifiedTime(backup).toInstant());
                    lines.add(time + " · " + backup.getFileName());
                }
            } catch (final IOException exception) {
                // A read failure adds one message in place of the remaining snapshot lines; lines
                // already added stay.
                lines.add(t("Не вдалося прочитати резервні копії.", "Could not read the backups."));
            }
        }
        showDialog(
                dialog(t("Журнал подій", "Event log"), paragraph(lines.isEmpty()
                        ? t("Записів поки немає.", "No entries yet.") : String.join("\n\n", lines))),
                ZoneUi.button(t(
                        "Логи запусків",
                        "Launch logs"), WowIcon.NEWS, this::logs));
    }

    /**
     * Hashes a user-chosen file in the background, then shows the result next to a field where the
     * user pastes the expected hash from the download source.
     */
    private void verifyArchive() {
        if (checkingArchive) {
            return;
        }
        final JFileChooser chooser = new JFileChooser(
                executable == null ? null : executable.getParent().toFile());
        chooser.setDialogTitle(t("Вибрати файл модпака", "Choose a modpack file"));
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final Path archive = chooser.getSelectedFile().toPath().toAbsolutePath().normalize();
        // Directories and special files are rejected before the worker starts, so checkingArchive
        // is never set for them.
        if (!Files.isRegularFile(archive)) {
            notice(t(
                    "Вибери звичайний файл для перевірки.",
                    "Choose a regular file to verify."));
            return;
        }
        checkingArchive = true;
        render();
        new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                return ZoneClient.fingerprint(archive);
            }

            @Override
            protected void done() {
                checkingArchive = false;
                if (!frame.isDisplayable()) {
                    return;
                }
                // Rendering before the dialog matters: the dialog is modal and showDialog blocks
                // below, so the mods page returns to its normal button label while the dialog is
                // open.
                render();
                try {
                    final String computed = get();
                    // The computed hash, read-only but still selectable; the Copy button also puts
                    // it on the clipboard.
                    final JTextField computedField = new JTextField(computed, 44);
                    computedField.setEditable(false);
                    final JTextField sourceField = new JTextField(44);
                    final JLabel status = ZoneUi.label(" ", 12, true, ZoneUi.GOLD);
                    final JDialog dialog = dialog(
                            t("Перевірити SHA-256", "Check SHA-256"),
                            ZoneUi.stack(
                                    ZoneUi.label(
                                            archive.getFileName().toString(),
                                            13, true, ZoneUi.INK),
                                    Box.createVerticalStrut(5), computedField,
                                    Box.createVerticalStrut(8),
                                    ZoneUi.label(t(
                                                    "SHA-256 із джерела",
                                                    "SHA-256 from the source"),
                                            12, false, ZoneUi.MUTED),
                                    sourceField, Box.createVerticalStrut(6), status));
                    final JButton compare = ZoneUi.button(
                            t("Порівняти", "Compare"),
                            WowIcon.SHIELD,
                            () -> {
                                final String typed = sourceField.getText().strip();
                                // Exactly 64 hex digits after trimming, the length of a SHA-256
                                // hex string; anything else gets a format hint instead of a
                                // mismatch verdict.
                                if (!typed.matches("[a-fA-F0-9]{64}")) {
                                    status.setText(t(
                                            "Введи 64 шістнадцяткові символи.",
                                            "Enter 64 hexadecimal characters."));
                                } else if (computed.equalsIgnoreCase(typed)) {
                                    // Case is ignored, so an upper-case digest from the source
                                    // matches a lower-case computed one.
                                    status.setText(
                                            t("SHA-256 збігається.", "SHA-256 matches."));
                                } else {
                                    status.setText(t(
                                            "SHA-256 не збігається.",
                                            "SHA-256 does not match."));
                                }
                            });
                    // Enter in either field triggers Compare.
                    dialog.getRootPane().setDefaultButton(compare);
                    showDialog(
                            dialog,
                            ZoneUi.button(t("Копіювати", "Copy"),
                                    WowIcon.COPY, () -> copy(computed)),
                            compare);
                } catch (final InterruptedException exception) {
                    Thread.currentThread().interrupt();
                } catch (final ExecutionException exception) {
                    notice(t(
                            "Не вдалося прочитати файл.",
                            "Could not read the file."));
                }
            }
        }.execute();
    }

    /**
     * Dialog that validates a new server, rejects duplicate addresses and stores the server at the
     * top of the list.
     */
    private void addServer() {
        // The list is capped at 20 entries; the check runs before the dialog so the user is not
        // asked to fill a form that cannot be saved.
        if (servers.size() >= 20) {
            notice(t(
                    "Можна зберегти до 20 серверів.",
                    "You can save up to 20 servers."));
            return;
        }
        final JTextField name = serverField();
        final JTextField address = serverField();
        // Items follow Kind.values() order, so the selected index maps straight back to the
        // constant; OTHER is labelled as having no category here instead of as the all-servers
        // filter.
        final JComboBox<String> category = new JComboBox<>(
                Arrays.stream(ZoneServer.Kind.values())
                        .map(kind -> kind == ZoneServer.Kind.OTHER
                                ? t("Без категорії", "No category")
                                : serverCategory(kind))
                        .toArray(String[]::new));
        final JLabel status = ZoneUi.label(" ", 11, false, ZoneUi.GOLD);
        final JDialog dialog = dialog(t("Додати сервер", "Add server"),
                ZoneUi.stack(
                        ZoneUi.label(
                                t("Назва сервера", "Server name"),
                                12, true, ZoneUi.INK),
                        name, Box.createVerticalStrut(8),
                        ZoneUi.label(
                                t("Адреса host:port", "Address host:port"),
                                12, true, ZoneUi.INK),
                        address, Box.createVerticalStrut(8),
                        ZoneUi.label(
                                t("Категорія", "Category"),
                                12, true, ZoneUi.INK),
                        category, Box.createVerticalStrut(6), status));
        final JButton save = ZoneUi.button(t("Зберегти", "Save"), null, () -> {
            final ZoneServer created;
            try {
                // ZoneServer validates the name and address; its IllegalArgumentException becomes
                // the status hint and the dialog stays open for correction.
                created = new ZoneServer(
                        name.getText(), address.getText(),
                        ZoneServer.Kind.values()[category.getSelectedIndex()]);
            } catch (final IllegalArgumentException exception) {
                status.setText(t(
                        "Перевір назву та адресу host:port.",
                        "Check the name and host:port address."));
                return;
            }
            // Addresses are the identity key: the saved selection and this duplicate check both
            // compare by address.
            if (servers.stream().anyMatch(item -> item.address().equals(created.address()))) {
                status.setText(t(
                        "Цю адресу вже збережено.",
                        "This address is already saved."));
                return;
            }
            // Inserted first, with the filter and offset reset, so the new server sits on the
            // first visible page whatever its kind.
            servers.add(0, created);
            serverFilter = ZoneServer.Kind.OTHER;
            serverOffset = 0;
            // Saved before select, which persists the new selection and re-renders.
            saveServers();
            dialog.dispose();
            select(created);
        }, true, false);
        dialog.getRootPane().setDefaultButton(save);
        showDialog(dialog, save);
    }

    /**
     * Dark-styled text field shared by the name and address inputs of the add-server dialog.
     */
    private static JTextField serverField() {
        final JTextField field = new JTextField(24);
        field.setBackground(new Color(47, 59, 59));
        field.setForeground(ZoneUi.INK);
        field.setCaretColor(ZoneUi.INK);
        field.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(107, 119, 111)),
                new EmptyBorder(6, 7, 6, 7)));
        return field;
    }

    /**
     * Display label for a kind; the switch has no default, so a new Kind constant fails
     * compilation until it gets a label here.
     */
    private String serverCategory(final ZoneServer.Kind kind) {
        return switch (kind) {
            case OTHER -> t("Усі сервери", "All servers");
            case RP -> "Zone RP";
            case COOP -> t("Co-op / Фріплей", "Co-op / Freeplay");
            case PVP -> t("PvP / Арена", "PvP / Arena");
        };
    }

    /**
     * Removing the selected server also clears the persisted server key, so the next start does
     * not restore a selection that no longer exists.
     */
    private void removeServer(final ZoneServer server) {
        servers.remove(server);
        if (server.equals(selected)) {
            selected = null;
            preferences.put("server", "");
        }
        // Back to the first page because the list shrank.
        serverOffset = 0;
        saveServers();
        render();
    }

    /**
     * One line of the servers preference; it must stay in step with the parser in the constructor,
     * which splits on tabs and expects the Kind name third.
     */
    private static String savedServer(final ZoneServer server) {
        return server.name() + "\t" + server.address() + "\t" + server.kind().name();
    }

    /**
     * Overwrites the whole stored list from memory, in display order.
     */
    private void saveServers() {
        preferences.put("servers",
                servers.stream().map(ZoneLauncher::savedServer)
                        .collect(Collectors.joining("\n")));
    }

    /**
     * The system clipboard can throw IllegalStateException when it is unavailable; the user gets a
     * notice instead.
     */
    private void copy(final String value) {
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard()
                    .setContents(new StringSelection(value), null);
        } catch (final IllegalStateException exception) {
            notice(t(
                    "Буфер обміну недоступний.",
                    "Clipboard is unavailable."));
        }
    }

    /**
     * Has three states: signed in shows the name with Sign out; a pending sign-in only reminds the
     * user to approve in the browser; otherwise a new request's display code is shown and, on Open
     * forum, a worker opens the browser and waits for approval.
     */
    private void profile() {
        if (account != null) {
            final JDialog dialog = dialog(
                    t("Профіль IC5", "IC5 profile"),
                    paragraph(account.name()));
            showDialog(dialog,
                    ZoneUi.button(t("Вийти", "Sign out"), null, () -> {
                        account.signOut();
                        account = null;
                        dialog.dispose();
                        render();
                    }));
        } else if (signIn != null) {
            notice(t(
                    "Очікуємо підтвердження у браузері.",
                    "Waiting for approval in the browser."));
        } else {
            try {
                // Preparing the request may fail before any dialog appears; every such failure
                // lands in the notice below.
                final ForumIdentity.Request request = ForumIdentity.request();
                final JDialog dialog = dialog(t("Вхід через форум", "Forum sign-in"),
                        paragraph(t(
                                "Звір цей код на сторінці входу.",
                                "Check this code on the sign-in page.")
                                + "\n\n" + request.displayCode()));
                showDialog(dialog,
                        ZoneUi.button(t("Відкрити форум", "Open forum"), WowIcon.PERSON, () -> {
                            dialog.dispose();
                            // Assigned before execute, so a second click during the wait already
                            // sees a pending sign-in.
                            signIn = new SwingWorker<>() {
                                @Override
                                protected ForumIdentity doInBackground() throws Exception {
                                    // Opening the browser happens inside the worker, so a slow
                                    // browser launch does not block the UI thread.
                                    SystemOpen.browse(request.browserUrl());
                                    return request.await();
                                }

                                @Override
                                protected void done() {
                                    // Cleared first, so a later attempt is possible whether
                                    // approval succeeded, failed or the window closed.
                                    signIn = null;
                                    if (!frame.isDisplayable()) {
                                        return;
                                    }
                                    try {
                                        // A failed, rejected or cancelled wait leaves account null
                                        // and shows a notice.
                                        account = get();
                                    } catch (final Exception exception) {
                                        notice(t(
                                                "Вхід не підтверджено.",
                                                "Sign-in was not confirmed."));
                                    }
                                    render();
                                }
                            };
                            signIn.execute();
                        }, true, false));
            } catch (final Exception exception) {
                notice(t(
                        "Не вдалося підготувати вхід.",
                        "Could not prepare sign-in."));
            }
        }
    }

    /**
     * Opens a link in the system browser off the UI thread; only a failure reaches the user, as a
     * notice.
     */
    private void open(final URI uri) {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws IOException {
                SystemOpen.browse(uri);
                return null;
            }

            @Override
            protected void done() {
                if (!frame.isDisplayable()) {
                    return;
                }
                try {
                    get();
                } catch (final Exception exception) {
                    notice(t("Не вдалося відкрити посилання.", "Could not open the link."));
                }
            }
        }.execute();
    }

    /**
     * Read-only wrapping text with 30 columns, which sets the preferred width that pack() gives
     * every text dialog.
     */
    private JTextArea paragraph(final String text) {
        final JTextArea area = new JTextArea(text, 0, 30);
        area.setEditable(false);
        area.setOpaque(false);
        area.setForeground(ZoneUi.MUTED);
        area.setFont(new Font("SansSerif", Font.PLAIN, 13));
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        return area;
    }

    /**
     * Builds a document-modal dialog with the title on top and content in the centre; showDialog
     * then adds the button row at the bottom, so the two are used as a pair.
     */
    private JDialog dialog(final String title, final JComponent content) {
        final JDialog dialog = new JDialog(frame, title, Dialog.ModalityType.DOCUMENT_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        final JPanel panel = new JPanel(new BorderLayout(0, 9));
        panel.setBackground(new Color(32, 44, 46));
        panel.setBorder(new EmptyBorder(14, 15, 12, 15));
        panel.add(ZoneUi.label(title, 18, true, ZoneUi.INK), BorderLayout.NORTH);
        panel.add(content);
        dialog.setContentPane(panel);
        // Escape closes any dialog built here, like its Close button.
        dialog.getRootPane().registerKeyboardAction(
                event -> dialog.dispose(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return dialog;
    }

    /**
     * Adds a Close button first and then the given actions, packs and shows the dialog. Because
     * the dialog is modal, setVisible blocks until it is disposed, so code after a showDialog call
     * runs only after the user closes it.
     */
    private void showDialog(final JDialog dialog, final JButton... actions) {
        final JPanel buttons = ZoneUi.clear(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.add(ZoneUi.button(t("Закрити", "Close"), null, dialog::dispose));
        for (final JButton action : actions) {
            buttons.add(action);
        }
        dialog.add(buttons, BorderLayout.SOUTH);
        // Packing after the buttons are added sizes the dialog to include them. The first pack
        // gives the wrapping text its width; only then is its wrapped height known, so the
        // second pack fits the whole text.
        dialog.pack();
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Every error and info path uses this: a titled dialog with the message and only a Close
     * button, blocking like showDialog.
     */
    private void notice(final String message) {
        showDialog(dialog(BRAND, paragraph(message)));
    }

    /**
     * One rendered screen. Every child is registered through place() with its rectangle in artwork
     * pixels, and doLayout scales those rectangles to where the artwork is drawn, so the screen
     * resizes with the window and keeps its proportions. Controls built with preview true paint
     * nothing but hover and focus overlays, so they act as clickable areas over the artwork
     * beneath. All state is read once in the constructor, and changes show only on the next
     * render().
     */
    private final class MockupScreen extends JPanel {
        /**
         * Captured at build time; changeLanguage re-renders, so the new screen reads the new
         * language.
         */
        private final boolean ukrainian = language == LauncherLanguage.UK;
        private final Color textColor = new Color(219, 219, 202);
        private final Color buttonFill = new Color(42, 43, 35);
        private final Color headerFill = new Color(33, 34, 27);
        private final Color rowFill = new Color(41, 43, 34);
        private final Color serverGold = new Color(221, 158, 61);
        private final BufferedImage artwork;

        MockupScreen(final Page current) {
            super(null);
            final boolean serversPage = current == Page.SERVERS;
            final boolean modsPage = current == Page.MODS;
            final boolean syncPage = current == Page.SYNC;
            // Sync, store and news pages get a denser header with an extra Synchronization tab, so
            // the other tabs shift position.
            final boolean subPage = syncPage || current == Page.STORE
                    || current == Page.NEWS;
            // Each page has its own background; the overview uses the home artwork.
            artwork = switch (current) {
                case SERVERS -> serverArt;
                case MODS -> modArt;
                case SYNC -> syncArt;
                case STORE -> storeArt;
                case NEWS -> newsArt;
                default -> homeArt;
            };
            setBackground(new Color(23, 24, 20));
            // Captured at build time; the window-state listener in show() re-renders on maximise
            // or restore, so this value is refreshed each time.
            final boolean maximized =
                    (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
            final JPanel dragBar = ZoneUi.clear(null);
            // Dragging moves the frame by the pointer's travel since the press. Example: pressed
            // at screen (500, 300) with the frame at (100, 50), then dragged to (520, 310), the
            // frame moves to (120, 60). Dragging is ignored while maximised; a double-click
            // toggles maximise.
            final MouseAdapter drag = new MouseAdapter() {
                private Point pointer;
                private Point origin;

                @Override
                public void mousePressed(final MouseEvent event) {
                    pointer = event.getLocationOnScreen();
                    origin = frame.getLocation();
                }

                @Override
                public void mouseDragged(final MouseEvent event) {
                    if (pointer != null && !maximized) {
                        final Point current = event.getLocationOnScreen();
                        frame.setLocation(
                                origin.x + current.x - pointer.x,
                                origin.y + current.y - pointer.y);
                    }
                }

                @Override
                public void mouseClicked(final MouseEvent event) {
                    if (event.getClickCount() == 2) {
                        toggleMaximize(maximized);
                    }
                }
            };
            dragBar.addMouseListener(drag);
            dragBar.addMouseMotionListener(drag);
            // Title-bar strip left of the window buttons; it is the only area that moves the
            // window.
            place(dragBar, 4, 1, 1161, 24);
            // Minimise and close are invisible hotspots over the artwork; maximise paints itself,
            // with a restore icon, only while maximised.
            button(t("Згорнути", "Minimize"), null, null, true,
                    () -> frame.setState(Frame.ICONIFIED),
                    1168, 1, 37, 24);
            button(maximized ? t("Відновити", "Restore") : t("Розгорнути", "Maximize"),
                    maximized ? WowIcon.RESTORE : null, headerFill, !maximized,
                    () -> toggleMaximize(maximized), 1205, 1, 37, 24);
            button(t("Закрити", "Close"), null, null, true, frame::dispose,
                    1242, 1, 37, 24);
            final Color activeHeader = new Color(65, 56, 34);
            // Header tabs; the current page's tab gets activeHeader. Positions depend on subPage,
            // and store and news shift further right there to clear the Synchronization tab.
            button(t("Головна", "Home"), null,
                    current == Page.OVERVIEW ? activeHeader : headerFill, ukrainian,
                    () -> go(Page.OVERVIEW),
                    subPage ? 311 : 365, 43, 76, 30);
            button(t("Сервери", "Servers"), null,
                    serversPage ? activeHeader : headerFill, ukrainian,
                    () -> go(Page.SERVERS),
                    subPage ? 394 : 449, 43, 77, 30);
            button(modsPage || subPage
                            ? t("Модпак і патчі", "Modpack and patches")
                            : t("Моди та фікси", "Mods and fixes"),
                    null, modsPage ? activeHeader : headerFill, ukrainian,
                    () -> go(Page.MODS),
                    subPage ? 478 : 532, 43, 119, 30);
            // The Synchronization tab exists only on sub-pages; elsewhere the sync page is reached
            // through Check files or the integrity link on the mods page.
            if (subPage) {
                button(t("Синхронізація", "Synchronization"), null,
                        syncPage ? activeHeader : headerFill, ukrainian,
                        () -> go(Page.SYNC),
                        600, 43, 114, 30);
            }
            button(t("Магазин IC5", "IC5 store"), null,
                    current == Page.STORE ? activeHeader : headerFill, ukrainian,
                    () -> go(Page.STORE),
                    subPage ? 720 : 657, 43, 103, 30);
            button(t("Новини", "News"), null,
                    current == Page.NEWS ? activeHeader : headerFill, ukrainian,
                    () -> go(Page.NEWS),
                    subPage ? 826 : 763, 43, 85, 30);
            // The local variable shadows the language field, hence the explicit
            // ZoneLauncher.this.language; the menu calls changeLanguage with the chosen value.
            final JButton language = button(
                    DesktopGameLanguage.code(ZoneLauncher.this.language),
                    new LanguageFlag(ZoneLauncher.this.language), buttonFill, ukrainian,
                    null, 931, 46, 57, 26);
            language.setToolTipText(ZoneLauncher.this.language.menuLabel());
            language.getAccessibleContext().setAccessibleName(
                    ZoneLauncher.this.language.menuLabel());
            language.addActionListener(event -> ZoneLauncher.this.language.showMenu(
                    language, ZoneLauncher.this::changeLanguage, true));
            // Shows the account name once signed in; the guest caption is left to the artwork only
            // in Ukrainian while signed out.
            button(account == null
                            ? t("Гість · Увійти", "Guest · Sign in")
                            + " (Invision Community 5)"
                            : account.name(),
                    WowIcon.PERSON, buttonFill, ukrainian && account == null,
                    ZoneLauncher.this::profile, 1006, 46, 245, 26);
            // Tooltip that marks values as sample data rather than live state.
            final String sample = t("Дані макета (демо)", "Mockup data (demo)");
            // A configured project paints its own title over the artwork's title area.
            if (project.configured()) {
                value(project.title(), headerFill, false, project.title(),
                        70, 41, 230, 38);
            }
            // With a configured project, store and news pages show the project's own entries
            // instead of the built-in samples; other pages dispatch to their sub-screen builder,
            // and the overview shows the project subtitle or, without a project, a sample event
            // banner.
            if (project.configured() && (current == Page.STORE || current == Page.NEWS)) {
                final boolean store = current == Page.STORE;
                final URI source = store
                        ? project.store(STORE) : project.forum(STUDIO);
                place(project.entries(store, ZoneLauncher.this.language, source, ZoneLauncher.this::open),
                        70, 166, 735, 480);
                } else if (serversPage) {
                    addServerScreen(sample);
                } else if (modsPage) {
                    addModScreen(sample);
                } else if (syncPage) {
                    addSyncScreen(sample);
                } else if (current == Page.STORE) {
                    addStoreScreen(sample);
                } else if (current == Page.NEWS) {
                    addNewsScreen(sample);
                } else if (project.configured()) {
                    value(project.subtitle(), new Color(72, 65, 52), false,
                            project.subtitle(), 279, 151, 325, 40);
                } else {
                    value(t("Подія: Рейд на ЧАЕС — сьогодні о 20:00",
                                    "Event: Chornobyl NPP raid today at 20:00"),
                            new Color(95, 86, 72), ukrainian,
                            sample, 291, 156, 303, 30);
                }
            // The PDA panel on the right is rebuilt on every page from the same state.
            value(t("КПК СТАЛКЕРА · ЗОНА", "STALKER PDA · ZONE"),
                    new Color(37, 39, 30), ukrainian, null, 915, 164, 233, 27);
            value(t("Версія:", "Version:") + "    "
                            + (executable == null
                            ? t(
                            "1.0006 + MP (Тінь Чорнобиля)",
                            "1.0006 + MP (Shadow of Chornobyl)")
                            : executable.getFileName()),
                    new Color(36, 53, 41), ukrainian && executable == null,
                    executable == null ? sample : executable.toString(), 920, 214, 260, 24);
                // Sample values appear only when no project is configured and no servers are
                // saved; then previewIndex is the highlighted sample's position, otherwise -1.
                final int previewIndex = !project.configured()
                        && servers.isEmpty()
                        ? EXAMPLES.indexOf(preview) : -1;
                // Only the first sample in Ukrainian is left to the artwork; any other sample is
                // painted as text over it.
                final boolean previewRecommendation =
                        ukrainian && previewIndex == 0;
                String serverName = selected == null ? "—" : selected.name();
                if (previewIndex >= 0) {
                    // Strips the common name prefix and appends the sample's online count.
                    // Example: with the second sample highlighted, index 1 picks the second
                    // PREVIEW_ONLINE entry.
                    serverName = preview.name().substring("OUTPOST ".length())
                            + " · " + PREVIEW_ONLINE.get(previewIndex)
                            + t(" сталкерів", " stalkers");
                }
                // The tooltip is the sample marker, the selected address, or nothing; with no
                // tooltip the label also lets mouse events pass through (see value).
                value(t("Сервер:", "Server:") + "    " + serverName, rowFill,
                        previewRecommendation,
                        previewIndex >= 0 ? sample
                                : selected == null ? null : selected.address(),
                        920, 253, 284, 22);
                // Ping values exist only for samples; live servers show a dash.
                final String ping = previewIndex >= 0
                        ? PREVIEW_PING.get(previewIndex) + t(" мс", " ms") : "—";
                value(t("Пінг:", "Ping:") + "    " + ping, rowFill,
                        previewRecommendation,
                        previewIndex >= 0 ? sample : null,
                        921, 291, 280, 23);
                value(t("Викид:", "Emission:") + "    "
                                + (project.configured()
                                ? "—"
                                : t("20:00 (Загроза викиду)",
                                "20:00 (Emission warning)")),
                        rowFill,
                        ukrainian && !project.configured(),
                        project.configured() ? null : sample,
                        921, 330, 282, 22);
                button(t("Папка гри", "Game folder"), WowIcon.FOLDER, buttonFill,
                        ukrainian, ZoneLauncher.this::folder, 919, 386, 286, 32);
                button(t("Перевірити файли", "Check files"), WowIcon.SHIELD,
                        buttonFill, ukrainian, ZoneLauncher.this::verify, 919, 428, 286, 32);
                button(t("Профіль IC5", "IC5 profile"), WowIcon.PERSON, buttonFill,
                        ukrainian, ZoneLauncher.this::profile, 919, 471, 286, 31);
                button(t("Магазин IC5", "IC5 store"), WowIcon.CART, buttonFill,
                        ukrainian, () -> go(Page.STORE), 919, 512, 286, 32);
                final JButton playButton = button(
                        t("ГРАТИ", "PLAY"), WowIcon.PLAY, new Color(88, 64, 30),
                        ukrainian, ZoneLauncher.this::play, 920, 576, 285, 66);
                // Re-enabled by the render that play schedules when the process exits.
                playButton.setEnabled(game == null || !game.isAlive());
                playButton.setToolTipText(clientStatus());
                // Status line under PLAY; without a client the artwork's caption is used in
                // Ukrainian, otherwise clientStatus is painted.
                value(executable == null
                                ? t("Увійти в Зону · Готово до запуску",
                                "Enter the Zone · Ready to launch")
                                : clientStatus(),
                        new Color(86, 65, 41), ukrainian && executable == null, null,
                        934, 613, 257, 19);
            }

            /**
             * Builds the store page from fixed sample offers; every Buy only opens a detail dialog
             * that links to the web store.
             */
            private void addStoreScreen(final String sample) {
                final Color muted = new Color(43, 40, 31);
                // In Ukrainian with all categories selected the page is a hotspot tour: invisible
                // Buy buttons at fixed positions over the artwork, and the method returns before
                // building rows.
                final boolean storeTour = ukrainian && storeFilter == 0;
                final String[] categories = {
                        t("Усі товари", "All products"),
                        t("VIP та привілеї", "VIP and privileges"),
                        t("Спорядження та набори", "Gear and kits"),
                        t("Скіни та нашивки", "Skins and patches"),
                        t("Послуги Зони", "Zone services")
                };
                final String[] items = {
                        t("Набір «Легенда Зони»", "Zone Legend Pack") + " (Stalker Pack)",
                        t("VIP-Статус (30 днів)", "VIP status (30 days)"),
                        t("Набір «Рейдер Прип’яті»", "Prypiat Raider kit"),
                        t("Зміна угруповання / позивного", "Faction or callsign change")
                };
                // Bonus prices, parallel to items by index.
                final int[] bonuses = {420, 180, 140, 110};
                value(t("Магазин IC5", "IC5 store") + " · S.T.A.L.K.E.R.",
                        muted, ukrainian, null, 79, 180, 367, 23);
                value(t("Спорядження, VIP-статус і послуги Outpost.example",
                                "Gear, VIP status, and Play-Game.org services"),
                        muted, ukrainian, null, 79, 206, 375, 28);
                value("1,120 " + t("Бонусів", "Bonus credits"), rowFill, ukrainian, sample,
                        482, 196, 118, 30);
                button(t("Поповнити", "Top up"), null, new Color(77, 57, 31), ukrainian,
                        () -> storeDetails(
                                t("Поповнити", "Top up"),
                                t("Поповнення доступне через сайт Outpost.example.",
                                        "Top-up is handled on the Play-Game.org website.")),
                        612, 195, 85, 32);
                button(t("Промокод", "Promo code"), null, buttonFill, ukrainian,
                        () -> storeDetails(
                                t("Промокод", "Promo code"),
                                t(
                                        "Промокод можна застосувати у вебмагазині, якщо його видав проєкт.",
                                        "Use a project-issued promo code in the web store.")),
                        710, 195, 82, 32);
                // Category positions and widths are parallel to categories; the loop index is the
                // value written to storeFilter.
                final int[] categoryX = {81, 175, 294, 466, 601};
                final int[] categoryW = {84, 108, 161, 123, 102};
                for (int filter = 0; filter < categories.length; filter++) {
                    // Copied to an effectively final local so each lambda keeps its own index
                    // instead of the changing loop variable.
                    final int selectedFilter = filter;
                    button(categories[filter], null,
                            storeFilter == filter ? serverGold : rowFill, ukrainian && storeFilter == 0,
                            () -> {
                                storeFilter = selectedFilter;
                                render();
                            }, categoryX[filter], 271, categoryW[filter], 30);
                }
                value(t("Видача ігрових товарів через IC5", "In-game delivery through IC5"),
                        muted, ukrainian, sample, 82, 614, 460, 23);
                button(t("Відкрити повний магазин у браузері ↗",
                                "Open the full store in your browser ↗"), null, muted, ukrainian,
                        () -> open(STORE), 566, 614, 224, 26);
                final String buy = t("Придбати", "Buy");
                if (storeTour) {
                    // Fixed positions for the four tour offers; the first button is larger than
                    // the other three.
                    final int[] offerX = {694, 222, 464, 708};
                    final int[] offerY = {372, 555, 555, 555};
                    for (int item = 0; item < items.length; item++) {
                        final int selectedItem = item;
                        button(buy, null, null, true,
                                () -> storeDetails(items[selectedItem],
                                        sample + " · " + bonuses[selectedItem] + " "
                                                + t("Бонусів", "Bonus credits")),
                                offerX[item], offerY[item],
                                item == 0 ? 81 : 75, item == 0 ? 30 : 25)
                                .setToolTipText(items[item] + " · " + sample);
                    }
                    return;
                }
                // Offers shown per category, as indices into items; any other value, including 0,
                // shows all four. Example: category 2 shows items 0 and 2.
                final List<Integer> offers = switch (storeFilter) {
                    case 1 -> List.of(1);
                    case 2 -> List.of(0, 2);
                    case 3 -> List.of(0);
                    case 4 -> List.of(3);
                    default -> List.of(0, 1, 2, 3);
                };
                for (int shown = 0; shown < offers.size(); shown++) {
                    final int item = offers.get(shown);
                    // With four offers the rows use compact spacing: tops at 331, 396, 461 and
                    // 526.
                    final int rowY = moduleRowTop(shown, offers.size());
                    final int bonus = bonuses[item];
                    value(items[item], rowFill, false, sample, 93, rowY + 6, 561, 24);
                    value(bonus + " " + t("Бонусів", "Bonus credits"), rowFill, false, sample,
                            93, rowY + 33, 140, 24);
                    button(buy, null, serverGold, false,
                            () -> storeDetails(items[item],
                                    sample + " · " + bonus + " "
                                            + t("Бонусів", "Bonus credits")), 673, rowY + 17,
                            107, 29);
                }
                // Row backgrounds are drawn for exactly as many rows as are filled above, with the
                // same moduleRowTop spacing.
                moduleRows(offers.size());
            }

            /**
             * Same structure as the store page with three sample articles; rows use the fixed
             * 88-pixel spacing, which matches moduleRowTop because at most three are shown.
             */
            private void addNewsScreen(final String sample) {
                final Color muted = new Color(43, 40, 31);
                // Ukrainian with all news selected gives the hotspot tour of invisible Read
                // buttons over the artwork.
                final boolean newsTour = ukrainian && newsFilter == 0;
                final String[] filters = {
                        t("Усі новини", "All news"),
                        t("Події та рейди", "Events and raids"),
                        t("Оновлення модпака", "Modpack updates"),
                        t("Патчноути", "Patch notes")
                };
                // titles, descriptions and dates are parallel by index.
                final String[] titles = {
                        t(
                                "Великий рейд на Саркофаг та оновлення модпака v2.5",
                                "Sarcophagus raid and modpack update v2.5"),
                        t("Полювання за артефактами на Затоні",
                                "Artifact hunt in Zaton"),
                        t(
                                "Фікс мережевої синхронізації та сейвів 1.0006",
                                "Network sync and save fix for 1.0006")
                };
                final String[] descriptions = {
                        t(
                                "Оновлення спавну артефактів, балансу спорядження та стабільності кооперативу.",
                                "Updates to artifact spawns, equipment balance, and co-op stability."),
                        t(
                                "Подія з подвійними нагородами за артефакти в Затоні.",
                                "An event with double rewards for Zaton artifacts."),
                        t(
                                "Виправлення мережевої синхронізації та збережень для збірки 1.0006.",
                                "A fix for network synchronization and saves in build 1.0006.")
                };
                final String[] dates = {"14.12.2026", "12.12.2026", "10.12.2026"};
                value(t("Новини Зони", "Zone news") + " · S.T.A.L.K.E.R.",
                        muted, ukrainian, null, 79, 180, 500, 23);
                value(t(
                                "Оголошення, події, оновлення модпака та патчноути",
                                "Announcements, events, modpack updates, and patch notes"),
                        muted, ukrainian, null, 79, 206, 500, 28);
                button(t("Відкрити форум IC5", "Open the IC5 forum"), WowIcon.NEWS,
                        buttonFill, ukrainian, () -> open(STUDIO), 633, 195, 158, 32);
                final int[] filterX = {81, 176, 292, 440};
                final int[] filterW = {86, 105, 138, 83};
                for (int filter = 0; filter < filters.length; filter++) {
                    final int selectedFilter = filter;
                    button(filters[filter], null,
                            newsFilter == filter ? serverGold : rowFill,
                            ukrainian && newsFilter == 0, () -> {
                                newsFilter = selectedFilter;
                                render();
                            }, filterX[filter], 271, filterW[filter], 30);
                }
                // The footer shows only the sample marker, with the same text as its tooltip.
                value(sample, muted, ukrainian, sample, 83, 616, 455, 22);
                button(t("Усі теми форуму ↗", "All forum topics ↗"), null, muted,
                        ukrainian, () -> open(STUDIO), 672, 614, 117, 26);
                if (newsTour) {
                    final int[] articleX = {653, 214, 578};
                    final int[] articleY = {370, 554, 554};
                    for (int item = 0; item < titles.length; item++) {
                        final int selectedItem = item;
                        button(item == 0
                                        ? t("Читати повністю", "Read more")
                                        : t("Детальніше →", "Details →"),
                                null, null, true,
                                () -> newsDetails(
                                        titles[selectedItem], dates[selectedItem],
                                        descriptions[selectedItem], sample),
                                articleX[item], articleY[item],
                                item == 0 ? 124 : 101, item == 0 ? 33 : 25)
                                .setToolTipText(titles[item] + " · " + sample);
                    }
                    return;
                }
                // Articles per filter, as indices into titles; the default covers 0 and any other
                // value.
                final List<Integer> articles = switch (newsFilter) {
                    case 1 -> List.of(0, 1);
                    case 2 -> List.of(0);
                    case 3 -> List.of(2);
                    default -> List.of(0, 1, 2);
                };
                for (int shown = 0; shown < articles.size(); shown++) {
                    final int item = articles.get(shown);
                    final int rowY = 331 + shown * 88;
                    value(titles[item], null, false, sample, 94, rowY + 7, 521, 25);
                    value(dates[item], null, false, sample, 94, rowY + 37, 480, 24);
                    button(t("Читати повністю", "Read more"), null, serverGold, false,
                            () -> newsDetails(titles[item], dates[item], descriptions[item], sample),
                            655, rowY + 24, 126, 29);
                }
                moduleRows(articles.size());
            }

            private void addSyncScreen(final String sample) {
                // The tour applies only while nothing has happened yet: Ukrainian, no filter,
                // saves on, signed out, no backup folder, no check or sync running, no event and
                // no hash. Any of these changing switches to painted rows.
                final boolean previewMode = ukrainian
                        && syncFilter == SyncFilter.ALL
                        && includeSaves && account == null && syncFolder == null
                        && !checking && !syncing && syncEvent == null && hash == null;
                final Color muted = new Color(43, 40, 31);
                final String[] modules = {
                        t(
                                "Профіль спільноти · Outpost.example",
                                "Community profile · Play-Game.org"),
                        t(
                                "Хмарні збереження та прогрес (savedgames)",
                                "Cloud saves and progress (savedgames)"),
                        t(
                                "Налаштування клієнта та керування (user.ltx)",
                                "Client and control settings (user.ltx)")
                };
                final String saveBackupName = t(
                        "Локальна резервна копія savedgames",
                        "Local backup of savedgames");
                value(t("Синхронізація", "Synchronization") + " · S.T.A.L.K.E.R.",
                        muted, ukrainian, null, 79, 180, 365, 23);
                value(
                        t(
                                "Профіль IC5, збереження й налаштування",
                                "IC5 profile, saves, and settings"),
                        muted,
                        ukrainian,
                        null, 79, 206, 375, 29);
                // Label and enablement follow syncing, so this button cannot start a second backup
                // while one runs.
                final JButton sync = button(syncing
                                        ? t("Зачекайте…", "Please wait…")
                                        : t("Синхронізувати зараз", "Sync now"),
                                WowIcon.SYNC, new Color(76, 59, 37),
                                ukrainian && !syncing, ZoneLauncher.this::backupData,
                                482, 195, 171, 32);
                sync.setEnabled(!syncing);
                sync.setToolTipText(t(
                        "Створити локальну резервну копію",
                        "Create a local backup"));
                button(t("Журнал подій", "Event log"), WowIcon.NEWS,
                        buttonFill, ukrainian, ZoneLauncher.this::syncJournal, 668, 195, 124, 32);
                // Positions, widths and labels are indexed by SyncFilter ordinal.
                final int[] syncFilterX = {81, 193, 288, 400};
                final int[] syncFilterW = {103, 86, 102, 115};
                final String[] syncFilters = {
                        t("Усі модулі", "All modules") + " (" + modules.length + ")",
                        t("Акаунт IC5", "IC5 account"),
                        t("Хмарні сейви", "Cloud saves"),
                        t("Конфіги user.ltx", "user.ltx configs")
                };
                for (final SyncFilter filter : SyncFilter.values()) {
                    final int index = filter.ordinal();
                    button(syncFilters[index], null,
                            syncFilter == filter ? serverGold : rowFill,
                            ukrainian && syncFilter == SyncFilter.ALL, () -> {
                                syncFilter = filter;
                                render();
                            }, syncFilterX[index], 271, syncFilterW[index], 30);
                }
                // Footer priority: a running or finished client check shows clientStatus, then the
                // last sync event, then the default caption.
                value(checking || hash != null
                                ? clientStatus()
                                : syncEvent != null ? syncEvent
                                : t(
                                "Локальні резервні копії профілю гри",
                                "Local game profile backups"),
                        muted, previewMode, previewMode ? sample : null, 80, 614, 441, 22);
                value(
                        t(
                                "Хмарне сховище не підключено",
                                "Cloud storage is not configured"),
                        muted,
                        previewMode,
                        previewMode ? sample : null,
                        525, 614, 267, 22);
                if (previewMode) {
                    // Tour hotspots over the artwork; they call the same actions as the painted
                    // rows below.
                    final JButton identityState = button(
                            t("Синхронізовано", "Synced"), null, null,
                            true, ZoneLauncher.this::profile, 646, 360, 131, 29);
                    identityState.setToolTipText(sample);
                    final JButton savesState = button(
                            t("Активно", "Active"), null, null,
                            true, this::toggleSaves, 709, 446, 69, 43);
                    savesState.setToolTipText(saveBackupName);
                    savesState.getAccessibleContext().setAccessibleDescription(saveBackupName);
                    button(t("Відновити", "Restore"), null, null, true,
                            ZoneLauncher.this::restoreData, 670, 537, 108, 32);
                    return;
                }
                // Exhaustive enum switch, so a new SyncFilter constant needs its own row list
                // here.
                final List<Integer> shown = switch (syncFilter) {
                    case ALL -> List.of(0, 1, 2);
                    case PROFILE -> List.of(0);
                    case SAVES -> List.of(1);
                    case CONFIG -> List.of(2);
                };
                for (int row = 0; row < shown.size(); row++) {
                    final int moduleIndex = shown.get(row);
                    final int rowY = 331 + row * 88;
                    value(modules[moduleIndex], null, false, null,
                            97, rowY + 8, 530, 24);
                    // Module 0 shows the signed-in name or guest text, 1 the saves backup label, 2
                    // the config copy label.
                    final String details = switch (moduleIndex) {
                        case 0 -> profileName();
                        case 1 -> saveBackupName;
                        default -> t("Локальна копія user.ltx", "Local copy of user.ltx");
                    };
                    value(details, null, false, null,
                            97, rowY + 38, 522, 24);
                    if (moduleIndex == 0) {
                        button(account == null ? t("Увійти", "Sign in") : t("Профіль IC5", "IC5 profile"),
                                WowIcon.PERSON, buttonFill, false,
                                ZoneLauncher.this::profile, 641, rowY + 23, 136, 29);
                    } else if (moduleIndex == 1) {
                        // The saves toggle affects only later backups; backupData reads
                        // includeSaves when it is clicked.
                        final JButton toggle = button(
                                includeSaves ? t("Активно", "Active") : t("Неактивні", "Inactive"),
                                WowIcon.FOLDER,
                                includeSaves ? new Color(46, 73, 46) : rowFill, false,
                                this::toggleSaves, 662, rowY + 23, 115, 29);
                        toggle.setToolTipText(saveBackupName);
                    } else {
                        // Disabled while a backup or restore runs; restoreData also checks
                        // syncing.
                        button(t("Відновити", "Restore"), WowIcon.SYNC,
                                new Color(77, 57, 31), false,
                                ZoneLauncher.this::restoreData, 668, rowY + 23, 109, 29)
                                .setEnabled(!syncing);
                    }
                }
                // Added after the rows, as moduleRows sends the layer behind only what exists
                // already; rows added later would be painted under it.
                moduleRows(shown.size());
            }

            /**
             * Persists immediately so the choice survives a restart.
             */
            private void toggleSaves() {
                includeSaves = !includeSaves;
                preferences.putBoolean("backup-saves", includeSaves);
                render();
            }

            /**
             * Mods page with three sample packs; update and download only report that no patch
             * source is configured.
             */
            private void addModScreen(final String sample) {
                // Ukrainian, no filter and the patch shown as active give the hotspot tour;
                // turning the patch off switches to painted rows.
                final boolean recommendation = ukrainian
                        && modFilter == ModFilter.ALL
                        && previewPatchActive;
                final Color muted = new Color(43, 40, 31);
                final Runnable unavailable = () -> notice(t(
                        "Джерело патчів Zone RP ще не підключено.",
                        "Zone RP patch source is not configured."));
                final String[] packs = {
                        "OUTPOST Zone Modpack v2.5 · "
                                + t("Основний модпак збірки", "Main project modpack"),
                        "Patch 1.0006 + MP Sync · "
                                + t("Патч сумісності та мережі", "Compatibility and network patch"),
                        "Visual & Sound Addon Pack · "
                                + t("Додатковий пакет звуку й візуалу", "Visual and audio add-on")
                };
                final String[] kinds = {
                        t("МОДПАК", "MODPACK") + " · " + t("2,8 ГБ", "2.8 GB"),
                        t("ПАТЧ", "PATCH") + " · " + t("145 МБ", "145 MB"),
                        t("ПАКЕТ", "ADD-ON") + " · " + t("920 МБ", "920 MB")
                };
                value(t("Модпак і патчі", "Modpack and patches") + " · S.T.A.L.K.E.R.",
                        muted, ukrainian, null, 79, 180, 365, 23);
                value(
                        t(
                                "Керування збіркою, патчами та додатковими пакетами",
                                "Manage the modpack, patches, and add-on packs."),
                        muted, ukrainian, null, 79, 207, 375, 28);
                button(t("Оновити модпак", "Update modpack"), WowIcon.SYNC, buttonFill,
                        ukrainian, unavailable, 473, 195, 140, 32);
                button(checkingArchive
                                ? t("Перевіряємо…", "Checking…")
                                : t("Перевірити SHA-256", "Check SHA-256"),
                        WowIcon.SHIELD, buttonFill, ukrainian && !checkingArchive,
                        ZoneLauncher.this::verifyArchive, 628, 195, 164, 32)
                        .setEnabled(!checkingArchive);
                // Positions, widths and labels are indexed by ModFilter ordinal.
                final int[] filterX = {81, 154, 273, 337};
                final int[] filterW = {63, 109, 54, 116};
                final String[] filterLabels = {
                        t("Усе", "All") + " (" + packs.length + ")",
                        t("Модпак збірки", "Project modpack"),
                        t("Патчі", "Patches"),
                        t("Додаткові паки", "Add-on packs")
                };
                for (final ModFilter filter : ModFilter.values()) {
                    final int index = filter.ordinal();
                    // In the Ukrainian unfiltered state every filter except All is an invisible
                    // hotspot.
                    button(filterLabels[index], null,
                            modFilter == filter ? serverGold : rowFill,
                            ukrainian
                                    && index != 0
                                    && modFilter == ModFilter.ALL, () -> {
                                modFilter = filter;
                                render();
                            }, filterX[index], 271, filterW[index], 30);
                }
                // Goes to the sync page; the integrity figure is sample text, marked as such by
                // its tooltip.
                button(t(
                                        "Цілісність модпака та патчів: 100% · Синхронізація з КПК",
                                        "Modpack and patch integrity: 100% · PDA sync"),
                        null, muted, ukrainian, () -> go(Page.SYNC),
                        79, 612, 497, 27).setToolTipText(t("Синхронізація", "Synchronization")
                        + " · " + sample);
                button(t("Очистити кеш збірки", "Clear build cache"), null, muted,
                        ukrainian, () -> notice(t(
                                "Кеш оновлень цієї збірки ще не створено.",
                                "This build has no update cache yet.")),
                        643, 612, 151, 27);
                if (recommendation) {
                    value(t("Встановлено", "Installed"), null, true, sample, 662, 349, 116, 29);
                    final JButton patchToggle = button(
                            t("Активний", "Active"), null, null,
                            true, this::togglePatchPreview, 706, 442, 73, 45);
                    patchToggle.setToolTipText(sample);
                    patchToggle.getAccessibleContext().setAccessibleDescription(sample);
                    button(t("Завантажити", "Download"), null, null,
                            true,
                            unavailable, 653, 536, 124, 31);
                    return;
                }
                // Exhaustive switch; a new ModFilter constant needs its own row list here.
                final List<Integer> shownPacks = switch (modFilter) {
                    case ALL -> List.of(0, 1, 2);
                    case MODPACK -> List.of(0);
                    case PATCH -> List.of(1);
                    case ADDONS -> List.of(2);
                };
                for (int row = 0; row < shownPacks.size(); row++) {
                    final int packIndex = shownPacks.get(row);
                    final int rowY = 331 + row * 88;
                    value(packs[packIndex], null, false, sample, 98, rowY + 9, 544, 24);
                    value(kinds[packIndex], null, false, sample, 98, rowY + 37, 543, 22);
                    // Pack 0 always reads installed, pack 1 carries the patch toggle, pack 2 the
                    // download action.
                    if (packIndex == 0) {
                        value(t("Встановлено", "Installed"), new Color(46, 73, 46),
                                false, sample, 663, rowY + 23, 114, 29);
                    } else if (packIndex == 1) {
                        final JButton toggle = button(
                                previewPatchActive
                                        ? t("Активний", "Active")
                                        : t("Неактивний", "Inactive"), WowIcon.SYNC,
                                previewPatchActive ? new Color(46, 73, 46) : rowFill,
                                false, this::togglePatchPreview, 663, rowY + 23, 114, 29);
                        toggle.setToolTipText(sample);
                        toggle.getAccessibleContext().setAccessibleDescription(sample);
                    } else {
                        button(t("Завантажити", "Download"), null,
                                new Color(77, 57, 31), false, unavailable,
                                652, rowY + 23, 125, 31);
                    }
                }
                moduleRows(shownPacks.size());
            }

            /**
             * Top of a module row in artwork pixels: 88 apart for up to three rows, 65 apart for
             * more so that four fit. Example: the third of three rows starts at 507, the third of
             * four at 461.
             */
            private int moduleRowTop(final int shown, final int count) {
                return 331 + shown * (count > 3 ? 65 : 88);
            }

            /**
             * Adds all the rounded row backgrounds as one layer, placed at (71, 317) in artwork
             * pixels with a 738 by 283 design size.
             */
            private void moduleRows(final int count) {
                final JComponent rows = new JComponent() {
                    @Override
                    protected void paintComponent(final Graphics graphics) {
                        final Graphics2D g = ZoneUi.smooth(graphics);
                        // Scales the design size onto the layer's real bounds, so drawing
                        // coordinates are artwork pixels relative to the layer origin.
                        g.scale(getWidth() / 738.0, getHeight() / 283.0);
                        g.setColor(new Color(36, 34, 27));
                        g.fillRect(0, 0, 738, 283);
                        for (int shown = 0; shown < count; shown++) {
                            // Subtracting the layer's top converts a row's artwork position to
                            // layer coordinates. Example: with four rows the tops are 14, 79, 144
                            // and 209; at height 60 the last ends at 269, inside the 283 height.
                            final int rowY = moduleRowTop(shown, count) - 317;
                            // Heights stay below the spacing (60 under 65, 74 under 88), so
                            // neighbouring rows never touch.
                            final int rowHeight = count > 3 ? 60 : 74;
                            g.setColor(new Color(45, 45, 38));
                            g.fillRoundRect(10, rowY, 713, rowHeight, 13, 13);
                            g.setColor(new Color(104, 100, 82));
                            g.drawRoundRect(10, rowY, 713, rowHeight, 13, 13);
                        }
                        g.dispose();
                    }
                };
                place(rows, 71, 317, 738, 283);
                // Moved to the back so buttons and labels above it receive clicks and paint on
                // top.
                setComponentZOrder(rows, getComponentCount() - 1);
            }

            /**
             * Display-only toggle; it only changes how the patch row and the tour look.
             */
            private void togglePatchPreview() {
                previewPatchActive = !previewPatchActive;
                render();
            }

            /**
             * Servers page: lists saved servers, or the samples when no project is configured and
             * none are saved, filtered by kind and shown three at a time.
             */
            private void addServerScreen(final String sample) {
                final boolean preview = !project.configured() && servers.isEmpty();
                // Tour state: samples in Ukrainian, no kind filter and the first sample
                // highlighted; the page then shows invisible Select buttons over the artwork.
                final boolean visiblePreview = ukrainian
                        && preview
                        && serverFilter == ZoneServer.Kind.OTHER
                        && ZoneLauncher.this.preview.equals(EXAMPLES.get(0));
                final Color muted = new Color(43, 40, 31);
                final List<ZoneServer> source = preview ? EXAMPLES : servers;
                final List<ZoneServer> visible = source.stream()
                        .filter(server -> serverFilter == ZoneServer.Kind.OTHER
                                || server.kind() == serverFilter)
                        .toList();
                // Largest valid offset. Example: five visible servers give 2, so offsets 0 to 2
                // show rows 1-3, 2-4 and 3-5; three or fewer give 0.
                final int lastOffset = Math.max(0, visible.size() - VISIBLE_SERVERS);
                // Clamped because a filter change or removal may have shortened the list since the
                // offset was set.
                serverOffset = Math.min(serverOffset, lastOffset);
                value(t("Сервери Зони · S.T.A.L.K.E.R.",
                                "Zone servers · S.T.A.L.K.E.R."),
                        muted, ukrainian, null, 79, 180, 540, 23);
                value(t(
                                "Оберіть сервер для підключення або додайте власний за адресою host:port",
                                "Choose a server or add your own by its host:port address."),
                        muted, ukrainian, null, 79, 204, 550, 24);
                button(t("Додати сервер", "Add server"), WowIcon.PLUS, buttonFill,
                        ukrainian, ZoneLauncher.this::addServer, 659, 188, 132, 30);
                final int[] categoryX = {81, 203, 284, 412};
                final int[] categoryW = {113, 72, 119, 93};
                for (final ZoneServer.Kind filter : ZoneServer.Kind.values()) {
                    final int index = filter.ordinal();
                    String label = serverCategory(filter);
                    if (filter == ZoneServer.Kind.OTHER) {
                        // The all-servers label counts the whole source, not the filtered list.
                        label += " (" + source.size() + ")";
                    }
                    // In the Ukrainian unfiltered state the kind buttons are invisible hotspots
                    // and only the All button paints.
                    final boolean hotspot = ukrainian
                            && serverFilter == ZoneServer.Kind.OTHER
                            && index != 0;
                    button(label, null,
                            serverFilter == filter ? serverGold : rowFill, hotspot,
                            () -> {
                                serverFilter = filter;
                                serverOffset = 0;
                                render();
                            }, categoryX[index], 254, categoryW[index], 30);
                }
                // A button with no action of its own is passed to promotions.attach; what it shows
                // or does on click comes from there.
                promotions.attach(button(
                        t("Реклама", "Sponsored"), null, buttonFill,
                                                false, () -> {
                                                }, 536, 254, 239, 30));
                        // Ping is not measured: samples show the sample marker, saved servers a
                        // not-configured notice.
                        button(t("Оновити пінг", "Refresh ping"), WowIcon.SYNC, muted,
                                ukrainian, () -> notice(preview
                                        ? sample
                                        : t(
                                        "Протокол запиту пінгу для цього сервера ще не налаштовано.",
                                        "The ping query protocol for this server is not configured yet.")),
                        686, 612, 107, 29);
                value(t(
                                        "Обраний сервер синхронізується з КПК праворуч",
                                        "The selected server appears in the PDA on the right."),
                        muted, ukrainian, null,
                        79, 614, 530, 24);
                if (visiblePreview) {
                    // Fixed positions, one per sample; a click only moves the preview highlight
                    // and re-renders, which ends the tour once a sample other than the first is
                    // chosen.
                    for (int shown = 0; shown < EXAMPLES.size(); shown++) {
                        final ZoneServer server = EXAMPLES.get(shown);
                        final boolean recommended = shown == 0;
                        final JButton choose = button(
                                recommended
                                        ? t("Обрано", "Selected")
                                        : t("Обрати", "Select"),
                                null, null, true, () -> {
                            ZoneLauncher.this.preview = server;
                            render();
                        }, recommended ? 685 : 709, shown == 0 ? 349 : shown == 1 ? 449 : 536,
                                recommended ? 93 : 68, 33);
                        choose.setToolTipText(server.name() + " · " + sample);
                    }
                    return;
                }
                // Window of at most VISIBLE_SERVERS rows from the clamped offset; empty when the
                // filter matches nothing.
                final List<ZoneServer> shown = visible.subList(
                        serverOffset,
                        Math.min(visible.size(), serverOffset + VISIBLE_SERVERS));
                // The row to highlight: the preview sample or the real selection.
                final ZoneServer active = preview ? ZoneLauncher.this.preview : selected;
                for (int row = 0; row < shown.size(); row++) {
                    final ZoneServer server = shown.get(row);
                    final boolean chosen = server.equals(active);
                    // Rows sit 94 pixels apart from 316; the background layer below draws at the
                    // same spacing.
                    final int y = 316 + row * 94;
                    final String tip = preview ? sample : server.address();
                    value(server.name(), null, false, tip, 93, y + 11, 575, 25);
                    String detail = server.address();
                    if (preview) {
                        // Samples are found in EXAMPLES by equality to fetch their parallel online
                        // and ping values.
                        final int previewIndex = EXAMPLES.indexOf(server);
                        detail = t("Онлайн:", "Online:") + " "
                                + PREVIEW_ONLINE.get(previewIndex) + " · "
                                + t("Пінг:", "Ping:") + " "
                                + PREVIEW_PING.get(previewIndex) + t(" мс", " ms")
                                + " · " + detail;
                    }
                    value(detail, null, false, tip, 93, y + 39, 575, 24);
                    final JButton choose = button(
                            chosen
                                    ? t("Обрано", "Selected")
                                    : t("Обрати", "Select"),
                            chosen ? WowIcon.CREST : null,
                            chosen ? serverGold : new Color(70, 61, 43), false,
                            null, 684, y + 26, 95, 33);
                    // A sample click moves the highlight; a click on the already selected server
                    // opens the copy and delete menu; a click on any other server selects and
                    // persists it.
                    choose.addActionListener(event -> {
                        if (preview) {
                            ZoneLauncher.this.preview = server;
                            render();
                        } else if (server.equals(selected)) {
                            serverActions(choose, server);
                        } else {
                            select(server);
                        }
                    });
                    if (!preview) {
                        choose.setToolTipText(chosen
                                ? t("Копіювати IP або видалити", "Copy IP or remove")
                                : server.address());
                        // Right-click gives the same menu on every saved server, not only the
                        // selected one.
                        choose.setComponentPopupMenu(serverActionsMenu(server));
                    }
                }
                if (shown.isEmpty()) {
                    value(
                            t("У цій категорії ще немає серверів.",
                                    "There are no servers in this category yet."),
                            null,
                            false,
                            null,
                            91,
                            324,
                            620,
                            36);
                }
                // Background layer at (71, 302) sized 738 by 303; its local top 14 + row*94 equals
                // the artwork top 316 + row*94 used for the row contents, and the highlighted row
                // gets a gold outline.
                final JComponent rows = new JComponent() {
                    @Override
                    protected void paintComponent(final Graphics graphics) {
                        final Graphics2D g = ZoneUi.smooth(graphics);
                        g.scale(getWidth() / 738.0, getHeight() / 303.0);
                        g.setColor(new Color(36, 34, 27));
                        g.fillRect(0, 0, 738, 303);
                        for (int row = 0; row < shown.size(); row++) {
                            final int y = 14 + row * 94;
                            final boolean chosen = shown.get(row).equals(active);
                            g.setColor(chosen ? new Color(61, 52, 33) : new Color(45, 45, 38));
                            g.fillRoundRect(10, y, 713, 79, 13, 13);
                            g.setColor(chosen ? ZoneUi.GOLD : new Color(104, 100, 82));
                            g.drawRoundRect(10, y, 713, 79, 13, 13);
                        }
                        g.dispose();
                    }
                };
                place(rows, 71, 302, 738, 303);
                setComponentZOrder(rows, getComponentCount() - 1);
                // Registered on the whole screen, so the wheel scrolls from anywhere on the
                // servers page; each render builds a new screen, so listeners do not pile up.
                // Example: at offset 0 with lastOffset 2, one notch down moves to 1, and the clamp
                // stops at 0 and 2.
                addMouseWheelListener(event -> {
                    final int updated = Math.max(
                            0,
                            Math.min(lastOffset, serverOffset + event.getWheelRotation()));
                    if (updated != serverOffset) {
                        serverOffset = updated;
                        render();
                    }
                });
            }

            /**
             * Opens the menu just below the clicked button.
             */
            private void serverActions(final JButton button, final ZoneServer server) {
                serverActionsMenu(server).show(button, 0, button.getHeight());
            }

            /**
             * Copy IP and Delete; Delete removes the server at once without confirmation.
             */
            private JPopupMenu serverActionsMenu(final ZoneServer server) {
                final JPopupMenu menu = new JPopupMenu();
                final JMenuItem copy = new JMenuItem(t("Копіювати IP", "Copy IP"));
                copy.addActionListener(event -> copy(server.address()));
                menu.add(copy);
                final JMenuItem delete = new JMenuItem(t("Видалити", "Delete"));
                delete.addActionListener(event -> removeServer(server));
                menu.add(delete);
                return menu;
            }

            /**
             * Creates a custom-painted button at an artwork rectangle and registers it with
             * place(). preview true skips the fill and caption so only the hover, press and
             * keyboard-focus overlays paint. action may be null when the caller adds its own
             * listener; the tooltip defaults to the text.
             */
            private JButton button(
                    final String text,
                    final Icon icon,
                    final Color fill,
                    final boolean preview,
                    final Runnable action,
                    final int x,
                    final int y,
                    final int width,
                    final int height
            ) {
                final JButton button = new JButton(text) {
                    private boolean keyboardFocus;

                    @Override
                    protected void processFocusEvent(final FocusEvent event) {
                        if (event.getID() == FocusEvent.FOCUS_GAINED) {
                            // Records whether focus arrived by keyboard traversal; activation or
                            // rollback keep the earlier answer and any other cause clears it, so
                            // the focus ring appears only for keyboard navigation.
                            keyboardFocus = switch (event.getCause()) {
                                case TRAVERSAL, TRAVERSAL_FORWARD, TRAVERSAL_BACKWARD -> true;
                                case ACTIVATION, ROLLBACK -> keyboardFocus;
                                default -> false;
                            };
                        }
                        super.processFocusEvent(event);
                        repaint();
                    }

                    @Override
                    protected void paintComponent(final Graphics graphics) {
                        final Graphics2D g = ZoneUi.smooth(graphics);
                        // Painting is in design units (width by height) scaled to the real bounds,
                        // so fonts and arcs resize with the window.
                        g.scale(getWidth() / (double) width, getHeight() / (double) height);
                        if (!preview) {
                            g.setColor(fill);
                            // Buttons in the filter rows, placed at 254 or 271, get fully rounded
                            // ends; all others a small radius.
                            final int arc = y == 254 || y == 271 ? height : 8;
                            g.fillRoundRect(0, 0, width, height, arc, arc);
                            // A height above 50 marks the large command button: bold 22-point gold
                            // caption centred in the top 47 units.
                            final boolean command = height > 50;
                            g.setFont(new Font("SansSerif", command ? Font.BOLD : Font.PLAIN,
                                    command ? 22 : 13));
                            // Dark text on the gold selected-filter fill, light text elsewhere.
                            final Color color = command ? ZoneUi.GOLD
                                    : serverGold.equals(fill) ? new Color(38, 27, 15) : textColor;
                            paintCaption(g, getText(), icon, width, command ? 47 : height, true, color);
                        }
                        // Translucent highlight, stronger when pressed than on hover.
                        if (getModel().isRollover() || getModel().isPressed()) {
                            g.setColor(new Color(245, 216, 160,
                                    getModel().isPressed() ? 42 : 22));
                            g.fillRoundRect(0, 0, width, height, 7, 7);
                        }
                        if (isFocusOwner() && keyboardFocus) {
                            g.setColor(ZoneUi.GOLD);
                            g.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
                        }
                        g.dispose();
                    }
                };
                // Turns off Swing's HTML rendering of text beginning with <html>, so server names
                // typed by users show literally.
                button.putClientProperty("html.disable", true);
                button.setContentAreaFilled(false);
                button.setBorderPainted(false);
                button.setFocusPainted(false);
                // Mouse clicks do not take focus, which keeps the focus ring tied to keyboard
                // traversal.
                button.setRequestFocusEnabled(false);
                        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        button.setToolTipText(text);
                        if (action != null) {
                    button.addActionListener(event -> action.run());
                }
                place(button, x, y, width, height);
                return button;
            }

            /**
             * Adds a custom-painted label at an artwork rectangle; preview true paints nothing and
             * a null fill paints text only. Text is centred only on the status line at 613 and
             * left-aligned elsewhere.
             */
            private void value(
                    final String text,
                    final Color fill,
                    final boolean preview,
                    final String tip,
                    final int x,
                    final int y,
                    final int width,
                    final int height
            ) {
                final JLabel label = new JLabel(text) {
                    @Override
                    protected void paintComponent(final Graphics graphics) {
                        if (preview) {
                            return;
                        }
                        final Graphics2D g = ZoneUi.smooth(graphics);
                        g.scale(getWidth() / (double) width, getHeight() / (double) height);
                        if (fill != null) {
                            g.setColor(fill);
                            g.fillRect(0, 0, width, height);
                        }
                        g.setFont(new Font("SansSerif", Font.PLAIN, 12));
                        paintCaption(g, getText(), null, width, height, y == 613, textColor);
                        g.dispose();
                    }

                    @Override
                    public boolean contains(final int px, final int py) {
                        // Without a tooltip the label reports no hit, so mouse events reach
                        // whatever lies beneath, such as an invisible button over the artwork.
                        return getToolTipText() != null && super.contains(px, py);
                    }
                };
                label.putClientProperty("html.disable", true);
                if (tip != null) {
                    label.setToolTipText(tip);
                }
                place(label, x, y, width, height);
                // Moved to the front so it paints above the row background layers.
                setComponentZOrder(label, 0);
            }

            /**
             * Fits a caption into the width minus the icon and 8 units of padding: the font
             * shrinks one point at a time, then layoutCompoundLabel truncates with an ellipsis if
             * it still does not fit. Example: width 120 with no icon gives a limit of 112. The
             * icon sits at the text start, the text follows after iconSpace, and the baseline
             * centres the font height vertically.
             */
            private void paintCaption(
                    final Graphics2D graphics,
                    final String text,
                    final Icon icon,
                    final int width,
                    final int height,
                    final boolean centered,
                    final Color color
            ) {
                final int iconSpace = icon == null ? 0 : icon.getIconWidth() + 5;
                FontMetrics metrics = graphics.getFontMetrics();
                final int limit = Math.max(1, width - iconSpace - 8);
                // Size 9 is the floor; past it truncation takes over.
                while (metrics.stringWidth(text) > limit && graphics.getFont().getSize() > 9) {
                    graphics.setFont(graphics.getFont().deriveFont(graphics.getFont().getSize2D() - 1));
                    metrics = graphics.getFontMetrics();
                }
                final String fitted = SwingUtilities.layoutCompoundLabel(
                        this,
                        metrics,
                        text,
                        null,
                        SwingConstants.CENTER,
                        SwingConstants.LEFT,
                        SwingConstants.CENTER,
                        SwingConstants.RIGHT,
                        new Rectangle(0, 0, limit, height),
                        new Rectangle(), new Rectangle(), 0);
                // Centred text is clamped to a 4-unit left margin so overlong text never starts
                // left of the edge.
                final int textX = centered
                        ? Math.max(4, (width - iconSpace - metrics.stringWidth(fitted)) / 2)
                        : 5;
                if (icon != null) {
                    icon.paintIcon(this, graphics, textX,
                            (height - icon.getIconHeight()) / 2);
                }
                graphics.setColor(color);
                graphics.drawString(fitted, textX + iconSpace,
                        (height - metrics.getHeight()) / 2 + metrics.getAscent());
            }

            /**
             * Every child must be added through here: doLayout reads each child's stored rectangle
             * and would fail with a null one.
             */
            private void place(
                    final JComponent component,
                    final int x,
                    final int y,
                    final int width,
                    final int height
            ) {
                component.putClientProperty(
                        "zone.position", new Rectangle(x, y, width, height));
                add(component);
            }

            /**
             * Fits the artwork inside the panel without cropping and centres it. Example: a 1280
             * by 720 image in a 1600 by 1000 panel scales by 1.25 to 1600 by 900 at (0, 50).
             */
            private Rectangle imageBounds() {
                final double scale = Math.min(getWidth() / (double) artwork.getWidth(),
                        getHeight() / (double) artwork.getHeight());
                // Kept at least 1 so a collapsed panel never yields a zero-size image rectangle.
                final int width = Math.max(1, (int) Math.round(artwork.getWidth() * scale));
                final int height = Math.max(1, (int) Math.round(artwork.getHeight() * scale));
                return new Rectangle((getWidth() - width) / 2,
                        (getHeight() - height) / 2, width, height);
            }

            /**
             * Maps each stored artwork rectangle through the same scale and offset as the drawn
             * image, so controls stay over their artwork. Example: at scale 1.25 with offset (0,
             * 50), a rectangle at (920, 576) lands at (1150, 770).
             */
            @Override
            public void doLayout() {
                final Rectangle image = imageBounds();
                final double scaleX = image.width / (double) artwork.getWidth();
                final double scaleY = image.height / (double) artwork.getHeight();
                for (final Component child : getComponents()) {
                    final Rectangle position = (Rectangle) ((JComponent) child)
                            .getClientProperty("zone.position");
                    child.setBounds(
                            image.x + (int) Math.round(position.x * scaleX),
                            image.y + (int) Math.round(position.y * scaleY),
                            (int) Math.round(position.width * scaleX),
                            (int) Math.round(position.height * scaleY));
                }
            }

            @Override
            protected void paintComponent(final Graphics graphics) {
                // Fills the dark background first; it shows in the margins around the fitted
                // artwork.
                super.paintComponent(graphics);
                final Rectangle image = imageBounds();
                final Graphics2D g = ZoneUi.smooth(graphics);
                g.drawImage(artwork, image.x, image.y, image.width, image.height, null);
                g.dispose();
            }
        }

    /**
     * A fixed overview screen built the same way as MockupScreen but always on the home artwork,
     * with a header lacking the sync tab and its own copies of the helpers.
     */
    private final class Home extends JPanel {
        private final boolean ukrainian = language == LauncherLanguage.UK;
        private final Color textColor = new Color(219, 219, 202);
        private final Color buttonFill = new Color(42, 43, 35);
        private final Color headerFill = new Color(33, 34, 27);
        private final Color rowFill = new Color(41, 43, 34);

        Home() {
            super(null);
            setBackground(new Color(23, 24, 20));
            final boolean maximized =
                    (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
            final JPanel dragBar = ZoneUi.clear(null);
            final MouseAdapter drag = new MouseAdapter() {
                private Point pointer;
                private Point origin;

                @Override
                public void mousePressed(final MouseEvent event) {
                    pointer = event.getLocationOnScreen();
                    origin = frame.getLocation();
                }

                @Override
                public void mouseDragged(final MouseEvent event) {
                    if (pointer != null && !maximized) {
                        final Point current = event.getLocationOnScreen();
                        frame.setLocation(
                                origin.x + current.x - pointer.x,
                                origin.y + current.y - pointer.y);
                    }
                }

                @Override
                public void mouseClicked(final MouseEvent event) {
                    if (event.getClickCount() == 2) {
                        toggleMaximize(maximized);
                    }
                }
            };
            dragBar.addMouseListener(drag);
            dragBar.addMouseMotionListener(drag);
            place(dragBar, 4, 1, 1161, 24);
            button(t("Згорнути", "Minimize"), null, null, true,
                    () -> frame.setState(Frame.ICONIFIED),
                    1168, 1, 37, 24);
            button(maximized ? t("Відновити", "Restore") : t("Розгорнути", "Maximize"),
                    maximized ? WowIcon.RESTORE : null, headerFill, !maximized,
                    () -> toggleMaximize(maximized), 1205, 1, 37, 24);
            button(t("Закрити", "Close"), null, null, true, frame::dispose,
                    1242, 1, 37, 24);
            button(t("Головна", "Home"), null, new Color(65, 56, 34), ukrainian,
                    () -> go(Page.OVERVIEW), 365, 43, 76, 30);
            button(t("Сервери", "Servers"), null, headerFill, ukrainian,
                    () -> go(Page.SERVERS), 449, 43, 77, 30);
            button(t("Моди та фікси", "Mods and fixes"), null, headerFill, ukrainian,
                    () -> go(Page.MODS), 532, 43, 120, 30);
            button(t("Магазин IC5", "IC5 store"), null, headerFill, ukrainian,
                    () -> go(Page.STORE), 657, 43, 103, 30);
            button(t("Новини", "News"), null, headerFill, ukrainian,
                    () -> go(Page.NEWS), 763, 43, 85, 30);
            final JButton languageButton = button(
                    DesktopGameLanguage.code(language),
                    new LanguageFlag(language), buttonFill, ukrainian,
                    null, 931, 46, 57, 26);
            languageButton.setToolTipText(language.menuLabel());
            languageButton.getAccessibleContext().setAccessibleName(language.menuLabel());
            languageButton.addActionListener(event -> language.showMenu(
                    languageButton, ZoneLauncher.this::changeLanguage, true));
            button(account == null
                            ? t("Гість · Увійти", "Guest · Sign in")
                            + " (Invision Community 5)"
                            : account.name(),
                    WowIcon.PERSON, buttonFill, ukrainian && account == null,
                    ZoneLauncher.this::profile, 1006, 46, 245, 26);
            final String sample = t("Дані макета (демо)", "Mockup data (demo)");
            value(t("Подія: Рейд на ЧАЕС — сьогодні о 20:00",
                            "Event: Chornobyl NPP raid today at 20:00"),
                    new Color(95, 86, 72), ukrainian,
                    sample, 291, 156, 303, 30);
            value(t("КПК СТАЛКЕРА · ЗОНА", "STALKER PDA · ZONE"),
                    new Color(37, 39, 30), ukrainian, null, 915, 164, 233, 27);
            value(t("Версія:", "Version:") + "    "
                            + (executable == null
                            ? t(
                            "1.0006 + MP (Тінь Чорнобиля)",
                            "1.0006 + MP (Shadow of Chornobyl)")
                            : executable.getFileName()),
                    new Color(36, 53, 41), ukrainian && executable == null,
                    executable == null ? sample : executable.toString(), 920, 214, 260, 24);
            // With no selection the server and ping rows show sample text, left to the artwork in
            // Ukrainian and painted otherwise.
            value(t("Сервер:", "Server:") + "    "
                            + (selected == null
                            ? t("Zone RP #1 · 118 / 150 сталкерів",
                            "Zone RP #1 · 118 / 150 stalkers")
                            : selected.name()),
                    rowFill, ukrainian && selected == null,
                    selected == null ? sample : selected.address(),
                    920, 253, 284, 22);
            value(t("Пінг:", "Ping:") + "    "
                            + (selected == null ? t("19 мс", "19 ms") : "—"),
                    rowFill, ukrainian && selected == null,
                    selected == null ? sample : null,
                    921, 291, 280, 23);
            value(t("Викид:", "Emission:") + "    "
                            + t("20:00 (Загроза викиду)", "20:00 (Emission warning)"),
                    rowFill, ukrainian, sample, 921, 330, 282, 22);
            button(t("Папка гри", "Game folder"), WowIcon.FOLDER, buttonFill,
                    ukrainian, ZoneLauncher.this::folder, 919, 386, 286, 32);
            button(t("Перевірити файли", "Check files"), WowIcon.SHIELD,
                    buttonFill, ukrainian, ZoneLauncher.this::verify, 919, 428, 286, 32);
            button(t("Профіль IC5", "IC5 profile"), WowIcon.PERSON, buttonFill,
                    ukrainian, ZoneLauncher.this::profile, 919, 471, 286, 31);
            button(t("Магазин IC5", "IC5 store"), WowIcon.CART, buttonFill,
                    ukrainian, () -> go(Page.STORE), 919, 512, 286, 32);
            final JButton playButton = button(
                    t("ГРАТИ", "PLAY"), WowIcon.PLAY, new Color(88, 64, 30),
                    ukrainian, ZoneLauncher.this::play, 920, 576, 285, 66);
            playButton.setEnabled(game == null || !game.isAlive());
            playButton.setToolTipText(clientStatus());
            value(executable == null
                            ? t("Увійти в Зону · Готово до запуску",
                            "Enter the Zone · Ready to launch")
                            : clientStatus(),
                    new Color(86, 65, 41), ukrainian && executable == null, null,
                    934, 613, 257, 19);
        }

        private JButton button(
                final String text,
                final Icon icon,
                final Color fill,
                final boolean preview,
                final Runnable action,
                final int x,
                final int y,
                final int width,
                final int height
        ) {
            final JButton button = new JButton(text) {
                private boolean keyboardFocus;

                @Override
                protected void processFocusEvent(final FocusEvent event) {
                    if (event.getID() == FocusEvent.FOCUS_GAINED) {
                        keyboardFocus = switch (event.getCause()) {
                            case TRAVERSAL, TRAVERSAL_FORWARD, TRAVERSAL_BACKWARD -> true;
                            case ACTIVATION, ROLLBACK -> keyboardFocus;
                            default -> false;
                        };
                    }
                    super.processFocusEvent(event);
                    repaint();
                }

                @Override
                protected void paintComponent(final Graphics graphics) {
                    final Graphics2D g = ZoneUi.smooth(graphics);
                    g.scale(getWidth() / (double) width, getHeight() / (double) height);
                    if (!preview) {
                        g.setColor(fill);
                        // Here every button uses one small corner radius and a single caption
                        // colour apart from the gold command caption.
                        g.fillRoundRect(0, 0, width, height, 4, 4);
                        final boolean command = height > 50;
                        g.setFont(new Font("SansSerif", command ? Font.BOLD : Font.PLAIN,
                                command ? 22 : 13));
                        paintCaption(g, getText(), icon, width, command ? 47 : height, true,
                                command ? ZoneUi.GOLD : textColor);
                    }
                    if (getModel().isRollover() || getModel().isPressed()) {
                        g.setColor(new Color(245, 216, 160,
                                getModel().isPressed() ? 42 : 22));
                        g.fillRoundRect(0, 0, width, height, 7, 7);
                    }
                    if (isFocusOwner() && keyboardFocus) {
                        g.setColor(ZoneUi.GOLD);
                        g.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
                    }
                    g.dispose();
                }
            };
            button.putClientProperty("html.disable", true);
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setRequestFocusEnabled(false);
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            button.setToolTipText(text);
            if (action != null) {
                button.addActionListener(event -> action.run());
            }
            place(button, x, y, width, height);
            return button;
        }

        private void value(
                final String text,
                final Color fill,
                final boolean preview,
                final String tip,
                final int x,
                final int y,
                final int width,
                final int height
        ) {
            final JLabel label = new JLabel(text) {
                @Override
                protected void paintComponent(final Graphics graphics) {
                    if (preview) {
                        return;
                    }
                    final Graphics2D g = ZoneUi.smooth(graphics);
                    g.scale(getWidth() / (double) width, getHeight() / (double) height);
                    // Always fills; every caller in this class passes a fill colour.
                    g.setColor(fill);
                    g.fillRect(0, 0, width, height);
                    g.setFont(new Font("SansSerif", Font.PLAIN, 12));
                    paintCaption(g, getText(), null, width, height, y == 613, textColor);
                    g.dispose();
                }

                @Override
                public boolean contains(final int px, final int py) {
                    return getToolTipText() != null && super.contains(px, py);
                }
            };
            label.putClientProperty("html.disable", true);
            if (tip != null) {
                label.setToolTipText(tip);
            }
            place(label, x, y, width, height);
            setComponentZOrder(label, 0);
        }

        private void paintCaption(
                final Graphics2D graphics,
                final String text,
                final Icon icon,
                final int width,
                final int height,
                final boolean centered,
                final Color color
        ) {
            final int iconSpace = icon == null ? 0 : icon.getIconWidth() + 5;
            FontMetrics metrics = graphics.getFontMetrics();
            final int limit = Math.max(1, width - iconSpace - 8);
            while (metrics.stringWidth(text) > limit && graphics.getFont().getSize() > 9) {
                graphics.setFont(graphics.getFont().deriveFont(graphics.getFont().getSize2D() - 1));
                metrics = graphics.getFontMetrics();
            }
            final String fitted = SwingUtilities.layoutCompoundLabel(
                    this,
                    metrics,
                    text,
                    null,
                    SwingConstants.CENTER,
                    SwingConstants.LEFT,
                    SwingConstants.CENTER,
                    SwingConstants.RIGHT,
                    new Rectangle(0, 0, limit, height),
                    new Rectangle(), new Rectangle(), 0);
            final int textX = centered
                    ? Math.max(4, (width - iconSpace - metrics.stringWidth(fitted)) / 2)
                    : 5;
            if (icon != null) {
                icon.paintIcon(this, graphics, textX,
                        (height - icon.getIconHeight()) / 2);
            }
            graphics.setColor(color);
            graphics.drawString(fitted, textX + iconSpace,
                    (height - metrics.getHeight()) / 2 + metrics.getAscent());
        }

        private void place(
                final JComponent component,
                final int x,
                final int y,
                final int width,
                final int height
        ) {
            component.putClientProperty(
                    "zone.position", new Rectangle(x, y, width, height));
            add(component);
        }

        private Rectangle imageBounds() {
            final double scale = Math.min(getWidth() / (double) homeArt.getWidth(),
                    getHeight() / (double) homeArt.getHeight());
            final int width = Math.max(1, (int) Math.round(homeArt.getWidth() * scale));
            final int height = Math.max(1, (int) Math.round(homeArt.getHeight() * scale));
            return new Rectangle((getWidth() - width) / 2,
                    (getHeight() - height) / 2, width, height);
        }

        @Override
        public void doLayout() {
            final Rectangle image = imageBounds();
            final double scaleX = image.width / (double) homeArt.getWidth();
            final double scaleY = image.height / (double) homeArt.getHeight();
            for (final Component child : getComponents()) {
                final Rectangle position = (Rectangle) ((JComponent) child)
                        .getClientProperty("zone.position");
                child.setBounds(
                        image.x + (int) Math.round(position.x * scaleX),
                        image.y + (int) Math.round(position.y * scaleY),
                        (int) Math.round(position.width * scaleX),
                        (int) Math.round(position.height * scaleY));
            }
        }

        @Override
        protected void paintComponent(final Graphics graphics) {
            super.paintComponent(graphics);
            final Rectangle image = imageBounds();
            final Graphics2D g = ZoneUi.smooth(graphics);
            g.drawImage(homeArt, image.x, image.y, image.width, image.height, null);
            g.dispose();
        }
    }

    /**
     * Panel for five components laid out by index in the order passed: top bar, title, headline
     * (sized like a server list), emission box and slogan. doLayout depends on that order through
     * getComponent.
     */
    private final class Scene extends JPanel {
        Scene(
                final Component top,
                final Component title,
                final Component headline,
                final Component emission,
                final Component slogan
        ) {
            setLayout(null);
            for (final Component child : List.of(
                    top, title, headline, emission, slogan)) {
                add(child);
            }
        }

        /**
         * Content rectangle: the full panel when maximised, otherwise inset 5% horizontally and
         * 5.3% vertically to leave a framed border.
         */
        private Rectangle viewport() {
            final int insetX = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0
                    ? 0 : (int) (getWidth() * 0.05);
            final int insetY = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0
                    ? 0 : (int) (getHeight() * 0.053);
            return new Rectangle(insetX, insetY,
                    getWidth() - insetX * 2, getHeight() - insetY * 2);
        }

        /**
         * Example for a 1280 by 720 panel, not maximised: view is (64, 38, 1152, 644); contentX is
         * 96; bottom 660, emissionY 543; the list is 679 wide from y 145 with up to 386 height;
         * the emission box is 610 wide at y 543; the slogan is 375 wide at (809, 633).
         */
        @Override
        public void doLayout() {
            final Rectangle view = viewport();
            final int contentX = view.x + Math.max(17, view.width / 36);
            final int bottom = view.y + view.height - 22;
            final int emissionHeight = 117;
            final int emissionY = bottom - emissionHeight;
            final int rightX = view.x + view.width - Math.max(17, view.width / 36);
            getComponent(0).setBounds(view.x + 8, view.y + 3, view.width - 16, 24);
            getComponent(1).setBounds(view.x + 21, view.y + 31, view.width - 42, 57);
            final Component serverList = getComponent(2);
            final int serverWidth = Math.min(830, (int) (view.width * 0.59));
            final int serverY = view.y + 107;
            final int serverHeight = Math.max(1, emissionY - serverY - 12);
            // On the servers page the list takes all space above the emission box; elsewhere it
            // shrinks to its preferred height but never exceeds that space.
            serverList.setBounds(
                    contentX, serverY, serverWidth,
                    page == Page.SERVERS ? serverHeight
                            : Math.min(serverList.getPreferredSize().height, serverHeight));
            // Follows 53% of the view width, clamped between 480 and 710.
            final int emissionWidth = Math.min(710, Math.max(480, (int) (view.width * 0.53)));
            getComponent(3).setBounds(contentX, emissionY, emissionWidth, emissionHeight);
            final int sloganWidth = Math.min(375, (int) (view.width * 0.35));
            final int sloganCenter = view.x + (int) (view.width * 0.81);
            // Centred near 81% of the view width but never past the right margin.
            final int sloganX = Math.min(rightX - sloganWidth, sloganCenter - sloganWidth / 2);
            getComponent(4).setBounds(sloganX, bottom - 27, sloganWidth, 40);
        }

        @Override
        protected void paintComponent(final Graphics graphics) {
            final Graphics2D g = ZoneUi.smooth(graphics);
            // Radial gradient over the whole panel; it shows around the inset viewport.
            final RadialGradientPaint background = new RadialGradientPaint(
                    getWidth() * 0.51f, getHeight() * 0.38f, Math.max(1f, getWidth() * 0.7f),
                    new float[] {0.0f, 1.0f},
                    new Color[] {new Color(51, 66, 69), new Color(10, 15, 17)});
            g.setPaint(background);
            g.fillRect(0, 0, getWidth(), getHeight());
            final Rectangle view = viewport();
            final RoundRectangle2D.Float clip = new RoundRectangle2D.Float(
                    view.x, view.y, Math.max(0, view.width - 1), Math.max(0, view.height - 1), 20, 20);
            final Graphics2D clipped = (Graphics2D) g.create();
            clipped.clip(clip);
            // Uses the larger scale so the image covers the whole viewport and the overflow is
            // cropped by the clip, unlike the fitted artwork of the other screens.
            final double scale = Math.max(view.width / (double) homeArt.getWidth(),
                    view.height / (double) homeArt.getHeight());
            final int width = (int) Math.ceil(homeArt.getWidth() * scale);
            final int height = (int) Math.ceil(homeArt.getHeight() * scale);
            clipped.setColor(new Color(20, 28, 30));
            clipped.fill(view);
            // Shifts the image down by 38 pixels or a fifteenth of the view height, whichever is
            // smaller.
            final int imageShift = Math.min(38, view.height / 15);
            clipped.drawImage(homeArt, view.x + (view.width - width) / 2,
                    view.y + (view.height - height) / 2 + imageShift, width, height, null);
            // Darkening gradient from the left edge that fades out at 73% of the width, followed
            // by a darker strip behind the 28-pixel top bar.
            clipped.setPaint(new GradientPaint(view.x, view.y, new Color(12, 19, 20, 118),
                    view.x + (int) (view.width * 0.73), view.y, new Color(15, 25, 27, 0)));
            clipped.fill(view);
            clipped.setColor(new Color(15, 22, 24, 170));
            clipped.fillRect(view.x, view.y, view.width, 28);
            clipped.dispose();
            // The outline is drawn on the unclipped graphics so the whole rounded border shows.
            g.setColor(new Color(174, 184, 177, 101));
            g.draw(clip);
            g.dispose();
        }
    }

    /**
     * Takes the state captured when the screen was built and requests the opposite; the state
     * listener then re-renders.
     */
    private void toggleMaximize(final boolean maximized) {
        frame.setExtendedState(maximized ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
    }

    /**
     * Stores the language, persists it, applies it through applyToSwing and rebuilds the screen so
     * every t() call runs again in the new language.
     */
    private void changeLanguage(final LauncherLanguage selected) {
        language = selected;
        DesktopGameLanguage.save(preferences, selected);
        selected.applyToSwing();
        render();
    }

}
