/*
 * Collects ServerInfo entries from "S" children of a "Ser" element. Each "S" start creates an
 * entry and copies the recognised attributes into it as strings, without number conversion. Each
 * "S" close appends the entry to servers and clears current, and getServers hands the result out
 * as an array.
 */
package app.market.parse;

import com.garsanex.protocol.ServerInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class ServerParser extends SaxElementHandler {
    final ResponseParser parser;

    protected ServerParser(ResponseParser parser) {
        super("Ser");
        this.parser = parser;
    }

    private ServerInfo current = null;

    protected List<ServerInfo> servers = new ArrayList<ServerInfo>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("S".equalsIgnoreCase(ln)) {
            current = new ServerInfo();

            for (int i = 0; i < atts.getLength(); i++) {
                String key = atts.getQName(i);
                String val = atts.getValue(i);
                // Names are compared case-insensitively. Unknown attributes are ignored, and a
                // name repeated on one element keeps its last value.
                if ("ID".equalsIgnoreCase(key))
                    current.id = val;
                else if ("TY".equalsIgnoreCase(key))
                    current.type = val;
                else if ("SID".equalsIgnoreCase(key))
                    current.sid = val;
                else if ("GP".equalsIgnoreCase(key))
                    current.group = val;
                else if ("OL".equalsIgnoreCase(key))
                    current.online = val;
                else if ("Max".equalsIgnoreCase(key))
                    current.max = val;
                else if ("Na".equalsIgnoreCase(key))
                    current.name = val;
                else if ("IP".equalsIgnoreCase(key))
                    current.ip = val;
                else if ("Port".equalsIgnoreCase(key))
                    current.port = val;
                else if ("HtPt".equalsIgnoreCase(key))
                    current.htPt = val;
                else if ("NT".equalsIgnoreCase(key))
                    current.nt = val;
                else if ("TDTY".equalsIgnoreCase(key)) {

                }
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        if ("S".equalsIgnoreCase(ln)) {
            servers.add(current);
            current = null;
        }
    }

    /**
     * Copies into a fresh array on each call, so a caller can change the array without touching
     * servers; the ServerInfo objects themselves are shared.
     */
    public final ServerInfo[] getServers() {
        return servers.toArray(new ServerInfo[0]);
    }

}
