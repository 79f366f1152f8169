/*
 * Plain holder for a link's icon URL, title, description and target URL.
 */
package com.garsanex.message;

public final class LinkInfo
{
    public String iconUrl;
    public String title;
    public String description;
    public String url;
}
