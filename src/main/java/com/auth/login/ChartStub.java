/*
 * Declares an empty final class that has no members.
 */
package com.auth.login;

public final class ChartStub {}
