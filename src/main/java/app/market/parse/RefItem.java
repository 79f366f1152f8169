/*
 * Holds one id and name pair read from an "R" element by RefParser.
 */
package app.market.parse;

final class RefItem {
    final UserRParser owner;

    RefItem(UserRParser owner) {
        this.owner = owner;
    }

    public String id;
    public String name;
}
