/*
 * Single mutable text field that starts as an empty string rather than null.
 */
package com.garsanex.protocol;

public final class TextHolder
{
    public String text;
    
    public TextHolder() {
        this.text = "";
    }
}
