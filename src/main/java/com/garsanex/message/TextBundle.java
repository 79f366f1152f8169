/*
 * Holds two text fields and a footer, all starting as empty strings rather than null.
 */
package com.garsanex.message;

public final class TextBundle
{
    public String first;
    public String second;
    public String footer;
    
    public TextBundle() {
        this.first = "";
        this.second = "";
        this.footer = "";
    }
}
