/*
 * Copies an installation's user.ltx, and optionally its savedgames tree, into timestamped snapshot
 * directories, lists those snapshots and restores the configuration from them. Backups live in a
 * home-folder directory named by the SHA-256 of the installation's real path, so links to the same
 * installation share one set of snapshots. Each snapshot is assembled in a hidden .pending-
 * directory and only then moved to its snapshot- name, so listed snapshots are complete.
 * restoreConfig relies on both snapshots and save.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;

/** Stores private copies of the eligible parts of the Zone RP personal data. */
final class ZoneBackup{
    private static final String CONFIG="user.ltx", SAVES="savedgames";
    /**
     * Fixed-width UTC digits down to milliseconds make lexicographic name order match creation
     * order.
     */
    private static final DateTimeFormatter ID=DateTimeFormatter.ofPattern("uuuuMMdd-HHmmss-SSS").withZone(ZoneOffset.UTC);
    private ZoneBackup(){}
    static boolean hasConfig(Path installation){return Files.isRegularFile(installation.resolve(CONFIG),LinkOption.NOFOLLOW_LINKS);}
    static boolean hasSaves(Path installation){return Files.isDirectory(installation.resolve(SAVES),LinkOption.NOFOLLOW_LINKS);}
    /** Creates a new snapshot in the backup directory kept for this installation under the user's home. */
    static Path save(Path installation,boolean saves)throws IOException{
        // Resolving links first makes the repository hash and the containment check use the
        // canonical location. This also fails when the installation does not exist.
        var root=installation.toRealPath();
        var config=hasConfig(root);
        var includePersonalData=saves&&hasSaves(root);
        if(!config&&!includePersonalData)throw new IOException("No eligible Zone RP data");
        var repository=Files.createDirectories(repository(root));
        if(includePersonalData)
            /* The snapshot must not be copied into itself. */
            if(repository.toRealPath().startsWith(root.resolve(SAVES)))throw new IOException("Backup directory is inside saved games");
        // The temporary name carries a random suffix, which is reused in the final snapshot name.
        var pending=Files.createTempDirectory(repository,".pending-");
        try{
            if(config)Files.copy(root.resolve(CONFIG),pending.resolve(CONFIG),LinkOption.NOFOLLOW_LINKS);
            if(includePersonalData)copySaves(root.resolve(SAVES),pending.resolve(SAVES));
            // Rechecks the copy because copying without following links would copy a symbolic link
            // as a link.
            if(config&&!Files.isRegularFile(pending.resolve(CONFIG),LinkOption.NOFOLLOW_LINKS))throw new IOException("Game configuration changed during backup");
            // Appending the pending suffix keeps names unique even when two snapshots share the
            // same millisecond.
            var target=repository.resolve("snapshot-"+ID.format(Instant.now())+"-"+pending.getFileName().toString().substring(".pending-".length()));
            return Files.move(pending,target);
        }finally{
            // After a successful move the pending path is gone and nothing runs. After a failure,
            // reverse order deletes children before their parent directories.
            if(Files.exists(pending,LinkOption.NOFOLLOW_LINKS))try(var walk=Files.walk(pending)){for(var item:walk.sorted(Comparator.reverseOrder()).toList())Files.delete(item);}
        }
    }
    /** Returns stored snapshot directories from newest to oldest, skipping symbolic links. */
    static List<Path> snapshots(Path installation)throws IOException{
        var repository=repository(installation.toRealPath());
        if(!Files.isDirectory(repository,LinkOption.NOFOLLOW_LINKS))return List.of();
        try(var sources=Files.list(repository)){
            // Reverse natural order of these fixed-width names lists the newest snapshot first.
            return sources.filter(path->path.getFileName().toString().startsWith("snapshot-"))
                .filter(path->Files.isDirectory(path,LinkOption.NOFOLLOW_LINKS))
                .sorted(Comparator.reverseOrder())
                .toList();
        }
    }
    /**
     * Restores only the configuration file from the newest snapshot that has one. The current configuration
     * is first saved as a new snapshot.
     */
    static Path restoreConfig(Path installation)throws IOException{
        var root=installation.toRealPath();
        var target=root.resolve(CONFIG);
        // A missing configuration is allowed, but a link or directory at that path is refused
        // rather than replaced.
        if(Files.exists(target,LinkOption.NOFOLLOW_LINKS)&&!hasConfig(root))throw new IOException("Configuration is not a regular file");
        var snapshot=snapshots(root).stream().filter(ZoneBackup::hasConfig).findFirst().orElseThrow(()->new IOException("No config snapshot"));
        // The temporary file sits in the installation directory, on the same filesystem as the
        // target, so the atomic move below can succeed.
        var temporary=Files.createTempFile(root,".zone-config-",".ltx");
        try{
            Files.copy(snapshot.resolve(CONFIG),temporary,StandardCopyOption.REPLACE_EXISTING,LinkOption.NOFOLLOW_LINKS);
            if(!Files.isRegularFile(temporary,LinkOption.NOFOLLOW_LINKS))throw new IOException("Invalid backup file");
            // Backs up the current configuration first. That backup becomes the newest snapshot,
            // so a second restore picks it up and undoes the first.
            if(hasConfig(root))save(root,false);
            return Files.move(temporary,target,StandardCopyOption.ATOMIC_MOVE,StandardCopyOption.REPLACE_EXISTING);
        }finally{
            // This does nothing after a successful move and removes the leftover file after a
            // failure.
            Files.deleteIfExists(temporary);
        }
    }
    private static Path repository(Path real){
        try{
            var digest=MessageDigest.getInstance("SHA-256").digest(real.toString().getBytes(StandardCharsets.UTF_8));
            return Path.of(System.getProperty("user.home"),"Play-Game","Zone-RP","backups",HexFormat.of().formatHex(digest));
        }catch(NoSuchAlgorithmException error){throw new IllegalStateException(error);}
    }
    private static void copySaves(Path source,Path target)throws IOException{
        Files.walkFileTree(source,new SimpleFileVisitor<>(){
            public FileVisitResult preVisitDirectory(Path directory,BasicFileAttributes attributes)throws IOException{
                // createDirectory fails if the directory exists, so the target tree must be fresh,
                // as the pending directory is.
                Files.createDirectory(target.resolve(source.relativize(directory)));return FileVisitResult.CONTINUE;
            }
            public FileVisitResult visitFile(Path file,BasicFileAttributes attributes)throws IOException{
                // Only regular files are copied. Links are not followed by the walk, so linked
                // files and directories are skipped here.
                if(attributes.isRegularFile())Files.copy(file,target.resolve(source.relativize(file)),LinkOption.NOFOLLOW_LINKS);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
