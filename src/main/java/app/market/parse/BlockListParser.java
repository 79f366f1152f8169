/*
 * Builds a list of GroupInfo rounds from the children of a "BL" element that UserRParser forwards,
 * each round holding the ItemInfo messages found inside it. An "R" start opens a round from its N
 * and SID attributes, and a "Ms" start opens a message from BM, M and C. Closing "Ms" parks the
 * message in messageList, and closing "R" moves everything parked so far into that round.
 */
package app.market.parse;

import com.garsanex.message.GroupInfo;
import com.garsanex.message.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import xml.sax.SaxElementHandler;

final class BlockListParser extends SaxElementHandler {
    final UserRParser owner;

    protected BlockListParser(UserRParser owner) {
        super("BL");
        this.owner = owner;
    }

    GroupInfo currentRound = null;
    ItemInfo currentMessage = null;
    List<GroupInfo> rounds = new ArrayList<GroupInfo>();
    /**
     * Shared buffer for the messages of the round now open. It is emptied after each round closes,
     * so a "Ms" closed outside any round is carried into the next round.
     */
    List<ItemInfo> messageList = new ArrayList<ItemInfo>();

    @Override
    protected final void onChildStart(String ln, Attributes atts) {
        if ("R".equalsIgnoreCase(ln)) {
            currentRound = new GroupInfo();
            for (int i = 0; i < atts.getLength(); i++) {
                if ("N".equalsIgnoreCase(atts.getQName(i))) {
                    currentRound.title = atts.getValue(i);
                } else if ("SID".equalsIgnoreCase(atts.getQName(i))) {
                    currentRound.subtitle = atts.getValue(i);
                }
            }
        } else if ("Ms".equalsIgnoreCase(ln)) {
            currentMessage = new ItemInfo();
            for (int i = 0; i < atts.getLength(); i++) {
                if ("BM".equalsIgnoreCase(atts.getQName(i))) {
                    currentMessage.code = atts.getValue(i);
                } else if ("M".equalsIgnoreCase(atts.getQName(i))) {
                    currentMessage.name = atts.getValue(i);
                } else if ("C".equalsIgnoreCase(atts.getQName(i))) {
                    currentMessage.value = atts.getValue(i);
                }
            }
        }
    }

    @Override
    protected final void onChildClose(String ln) {
        if ("R".equalsIgnoreCase(ln)) {
            // The list is copied into an array first because the clear below reuses the same list.
            currentRound.entries = messageList.toArray(new ItemInfo[0]);
            rounds.add(currentRound);
            currentRound = null;
            messageList.clear();
        } else if ("Ms".equalsIgnoreCase(ln)) {
            messageList.add(currentMessage);
            currentMessage = null;
        }
    }
}
