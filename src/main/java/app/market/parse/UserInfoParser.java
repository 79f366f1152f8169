/*
 * Stores the attributes of a "User" element and converts them on demand into an AuthReply. onOpen
 * copies every attribute name and value into the pairs array. getUserInfo then walks that array
 * and maps known names, case-insensitively, to typed fields.
 */
package app.market.parse;

import com.garsanex.message.NameValue;
import com.garsanex.protocol.AuthReply;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class UserInfoParser extends SaxElementHandler {
    final ResponseParser parser;

    protected UserInfoParser(ResponseParser parser) {
        super("User");
        this.parser = parser;
        pairs = null;
    }

    private NameValue[] pairs = null;

    @Override
    protected final void onOpen(Attributes atts) {
        // The values are copied out because a SAX Attributes object is only valid during the
        // startElement callback. A later User element replaces the whole array.
        NameValue[] mapValues = new NameValue[atts.getLength()];
        for (int i = 0; i < atts.getLength(); i++) {
            NameValue item = new NameValue();
            item.name = atts.getQName(i);
            item.value = atts.getValue(i);
            mapValues[i] = item;
        }
        pairs = mapValues;
    }

    /**
     * Returns null before any User element. Otherwise it builds a new AuthReply on each call, and
     * fields whose attribute is absent keep their defaults.
     */
    public final AuthReply getUserInfo() {
        if (pairs == null)
            return null;

        // Some attributes land in fields with different names, such as OrgN in channel, TT in
        // notice and PH in loginId, so trace a value by its attribute name.
        AuthReply tb = new AuthReply();
        if (pairs != null) {
            for (NameValue pair : pairs) {
                String key = pair.name;
                String val = pair.value;
                // Numeric fields go through Integer.parseInt. For example, AuthID="42" sets
                // accountId to 42, while an empty or non-numeric value such as "4a" throws
                // NumberFormatException out of getUserInfo. String fields are stored as given. If
                // two attributes differ only in case, the later one wins.
                if ("AuthID".equalsIgnoreCase(key))
                    tb.accountId = Integer.parseInt(val);
                else if ("Se".equalsIgnoreCase(key))
                    tb.se = Integer.parseInt(val);
                else if ("ID".equalsIgnoreCase(key))
                    tb.id = Integer.parseInt(val);
                else if ("Gp".equalsIgnoreCase(key))
                    tb.gp = Integer.parseInt(val);
                else if ("GpN".equalsIgnoreCase(key))
                    tb.gpN = val;
                else if ("Ol".equalsIgnoreCase(key))
                    tb.ol = Integer.parseInt(val);
                else if ("Mx".equalsIgnoreCase(key))
                    tb.mx = Integer.parseInt(val);
                else if ("De".equalsIgnoreCase(key))
                    tb.de = val;
                else if ("Org".equalsIgnoreCase(key))
                    tb.org = Integer.parseInt(val);
                else if ("OrgN".equalsIgnoreCase(key))
                    tb.channel = val;
                else if ("Pro".equalsIgnoreCase(key))
                    tb.pro = Integer.parseInt(val);
                else if ("SubPro".equalsIgnoreCase(key))
                    tb.subPro = Integer.parseInt(val);
                else if ("ProN".equalsIgnoreCase(key))
                    tb.proN = val;
                else if ("Ver".equalsIgnoreCase(key))
                    tb.ver = val;
                else if ("TT".equalsIgnoreCase(key))
                    tb.notice = val;
                else if ("upAd".equalsIgnoreCase(key))
                    tb.upAd = val;
                else if ("MinVer".equalsIgnoreCase(key))
                    tb.minVersion = val;
                else if ("Tp".equalsIgnoreCase(key))
                    tb.tp = val;
                else if ("Tk".equalsIgnoreCase(key))
                    tb.token = val;
                else if ("VT".equalsIgnoreCase(key))
                    tb.vt = val;
                else if ("PH".equalsIgnoreCase(key))
                    tb.loginId = val;
                else if ("Sver".equalsIgnoreCase(key))
                    tb.sver = val;
                else if ("CN".equalsIgnoreCase(key))
                    tb.netType = val;
                else if ("CNN".equalsIgnoreCase(key))
                    tb.saveNetType = val;
            }
        }
        return tb;
    }

}
