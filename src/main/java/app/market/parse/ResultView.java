/*
 * Implements ReplyInfo as a thin view over a ResponseParser. Each getter reads from one of the
 * parser's handler fields at call time and caches nothing, so its result depends on how far
 * parsing has got.
 */
package app.market.parse;

import com.garsanex.message.MessageBody;
import com.garsanex.protocol.AuthReply;
import com.garsanex.protocol.ServerInfo;

final class ResultView implements ReplyInfo {
    final ResponseParser parser;

    ResultView(ResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public final AuthReply getAuthReply() {
        return parser.infoConHandler.getUserInfo();
    }

    @Override
    public final String getRequestId() {
        return parser.infoHandler.getMsg();
    }

    @Override
    public final String getSessionId() {
        return parser.selDataHandler.getText();
    }

    @Override
    public final MessageBody getBody() {
        return parser.rootHandler.build();
    }

    @Override
    public final ServerInfo[] getItems() {
        return parser.pushInfoHandler.getServers();
    }

}
