/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorsaren.wifi;

public final class WifiConfig {
}
