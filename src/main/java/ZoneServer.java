/*
 * Holds a server entry whose compact constructor validates and normalizes its fields. The stripped
 * name must be at most 60 characters with no control characters. The address must be host:port,
 * where the host is dotted DNS-style labels or a bracketed IPv6 literal. Any failure throws an
 * IllegalArgumentException without a message.
 */
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.regex.Pattern;

/** Validated server entry; an empty name falls back to the normalized address. */
record ZoneServer(String name,String address,ZoneServer.Kind kind){
    enum Kind{OTHER,RP,COOP,PVP}
    ZoneServer(String name,String address){this(name,address,Kind.OTHER);}
    private static final Pattern ADDRESS=Pattern.compile("([a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*|\\[[0-9a-fA-F:]+\\]):([0-9]{1,5})");
    ZoneServer{
        name=name.strip();address=address.strip();
        if(name.length()>60||name.chars().anyMatch(Character::isISOControl))throw new IllegalArgumentException();
        var matcher=ADDRESS.matcher(address);
        if(!matcher.matches()||matcher.group(1).length()>253)throw new IllegalArgumentException();
        var host=matcher.group(1);
        if(host.startsWith("[")){
            // A bracketed literal is parsed as a numeric address, so an invalid IPv6 form is
            // rejected here.
            try{if(!host.contains(":"))throw new IllegalArgumentException();InetAddress.getByName(host);}
            catch(UnknownHostException error){throw new IllegalArgumentException();}
        }
        // At most five digits keeps parseInt from overflowing. The range check then rejects 0 and
        // values from 65536 to 99999.
        var port=Integer.parseInt(matcher.group(2));
        if(port<1||port>65535)throw new IllegalArgumentException();
        // Lowercasing and integer parsing normalize the address, so "Host.LAN:07777" becomes
        // "host.lan:7777".
        var endpoint=host.toLowerCase(Locale.ROOT)+":"+port;
        name=name.isEmpty()?endpoint:name;
        address=endpoint;
    }
}
