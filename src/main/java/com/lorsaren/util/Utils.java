/*
 * Declares a final class with no fields or methods.
 */
package com.lorsaren.util;

public final class Utils
{

}
