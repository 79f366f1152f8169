/*
 * Reads the "R" id and name rows under an "FC" element through ListParser.
 */
package app.market.parse;

final class FcParser extends ListParser {
    final UserRParser owner;

    protected FcParser(UserRParser owner) {
        super(owner, "FC");
        this.owner = owner;
    }

}
