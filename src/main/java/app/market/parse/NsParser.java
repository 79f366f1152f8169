/*
 * Reads the "R" id and name rows under an "Ns" element through ListParser.
 */
package app.market.parse;

final class NsParser extends ListParser {
    final UserRParser owner;

    protected NsParser(UserRParser owner) {
        super(owner, "Ns");
        this.owner = owner;
    }

}
