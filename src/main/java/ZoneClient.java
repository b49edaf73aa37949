/*
 * Checks that a chosen file can run as the game client on the current operating system and starts
 * it. The process runs in the client's own folder, with stdout and stderr merged into a new log
 * file under the user's home. It also computes a SHA-256 hex fingerprint of a file's contents.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;

/** Validation, log creation and process start for a Zone RP client. */
final class ZoneClient{
    private ZoneClient(){}
    static boolean canLaunch(Path executable){
        if(executable==null||!Files.isRegularFile(executable))return false;
        // On Windows only .exe files qualify. Elsewhere the file must be executable and must not
        // end in .exe.
        if(windows())return executable.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".exe");
        return Files.isExecutable(executable)&&!executable.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".exe");
    }
    static Path logDirectory()throws IOException{
        return Files.createDirectories(Path.of(System.getProperty("user.home"),"Play-Game","Zone-RP","logs"));
    }
    static Process launch(Path executable)throws IOException{
        if(!canLaunch(executable))throw new IOException("Select a compatible game client");
        var log=Files.createTempFile(logDirectory(),"launch-",".log");
        // Each launch gets its own temporary log file, so runs never overwrite each other's
        // output.
        return new ProcessBuilder(executable.toString()).directory(executable.getParent().toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    }
    static String fingerprint(Path file)throws IOException,NoSuchAlgorithmException{
        var digest=MessageDigest.getInstance("SHA-256");
        // Reads in 64 KiB chunks, so memory use stays fixed whatever the file size.
        try(var input=Files.newInputStream(file)){var buffer=new byte[64*1024];int count;while((count=input.read(buffer))!=-1)digest.update(buffer,0,count);}
        return HexFormat.of().formatHex(digest.digest());
    }
    private static boolean windows(){return System.getProperty("os.name","").toLowerCase(Locale.ROOT).startsWith("windows");}
}
