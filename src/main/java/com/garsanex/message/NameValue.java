/*
 * Name and value pair of strings, both starting null.
 */
package com.garsanex.message;

public final class NameValue
{
    public String name;
    public String value;
    
    public NameValue() {
        this.name = null;
        this.value = null;
    }
}
