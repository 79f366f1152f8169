package com.lorsaren.taxis;

/**
 * Marker interface for table rows.
 * 这个接口仅仅用作标识.
 * 
 */
public abstract interface SortTag {

}
