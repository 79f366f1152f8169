/*
 * Parses a "UserR" element by fanning each child start and close out to five sub-parsers, one per
 * list kind (BL, MR, Ns, SNs, FC), each built with its own tag name. build then assembles their
 * results into a MessageBody, reading whatever they have collected at the time it is called, so it
 * belongs after the UserR element has been parsed.
 */
package app.market.parse;

import com.garsanex.message.ConfigItem;
import com.garsanex.message.GroupInfo;
import com.garsanex.message.LinkItem;
import com.garsanex.message.MenuItem;
import com.garsanex.message.MessageBody;
import com.garsanex.message.PairItem;

import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

public final class UserRParser extends SaxElementHandler {
    final ResponseParser parser;

    protected UserRParser(ResponseParser parser) {
        super("UserR");
        this.parser = parser;
    }

    /**
     * The sub-parsers live as long as this object and are not reset here, so parsing a second
     * UserR adds to the same lists.
     */
    private BlockListParser blockParser = new BlockListParser(this);
    private MatchRefParser matchRefParser = new MatchRefParser(this);
    private NsParser nsParser = new NsParser(this);
    private SnsParser snsParser = new SnsParser(this);
    private FcParser fcParser = new FcParser(this);

    public final MessageBody build() {
        MessageBody msg = new MessageBody();

        /* BL */
        GroupInfo[] mr = blockParser.rounds.toArray(new GroupInfo[0]);
        msg.groups = mr;

        /* MR */
        MenuItem[] mbs = matchRefParser.list.toArray(new MenuItem[0]);
        msg.rows = mbs;

        /* NS */
        LinkItem[] ma = null;
        List<RefItem> ms = nsParser.getItems();
        int ln = ms.size();
        // Ns, SNs and FC rows become arrays only when present, so links, pairs and functions are
        // null rather than empty when there are no rows, while groups and rows are always arrays.
        // For example, two Ns rows with ids "a" and "b" give a links array of length 2, with
        // titles a and b and each url taken from the row's name.
        if (ln > 0) {
            ma = new LinkItem[ln];
            for (int i = 0; i < ln; i++) {
                RefItem item = ms.get(i);
                LinkItem x = new LinkItem();
                x.title = item.id;
                x.url = item.name;
                ma[i] = x;
            }
        }
        msg.links = ma;

        /* SNS */
        PairItem[] np = null;
        List<RefItem> nn = snsParser.getItems();
        ln = nn.size();
        if (ln > 0) {
            np = new PairItem[ln];
            for (int i = 0; i < ln; i++) {
                RefItem item = nn.get(i);
                PairItem x = new PairItem();
                x.key = item.id;
                x.value = item.name;
                np[i] = x;
            }
        }
        msg.pairs = np;

        /* FC */
        ConfigItem[] fm = null;
        List<RefItem> fn = fcParser.getItems();
        ln = fn.size();
        if (ln > 0) {
            fm = new ConfigItem[ln];
            for (int i = 0; i < ln; i++) {
                RefItem item = fn.get(i);
                ConfigItem x = new ConfigItem();
                x.functionId = item.id;
                x.value = item.name;
                fm[i] = x;
            }
        }
        msg.functions = fm;
        return msg;
    }

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        // Every child event reaches all five sub-parsers in turn, and none of them stops it from
        // reaching the others.
        blockParser.startElement(ln, atts);
        matchRefParser.startElement(ln, atts);
        nsParser.start(ln, atts);
        snsParser.start(ln, atts);
        fcParser.start(ln, atts);
    }

    @Override
    protected final void onChildClose(String ln) {
        blockParser.endElement(ln);
        matchRefParser.endElement(ln);
        nsParser.end(ln);
        snsParser.end(ln);
        fcParser.end(ln);
    }

}
