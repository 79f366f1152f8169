package com.lorsaren.taxis;

/**
 * Marker interface for table headers.
 * 这个接口仅仅用作标识.
 * 
 */
public abstract interface SortMarker {

}
