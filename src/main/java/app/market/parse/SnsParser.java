/*
 * Reads the "R" id and name rows under an "SNs" element through ListParser.
 */
package app.market.parse;

final class SnsParser extends ListParser {
    final UserRParser owner;

    protected SnsParser(UserRParser owner) {
        super(owner, "SNs");
        this.owner = owner;
    }

}
