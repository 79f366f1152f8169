package com.auth.login;

public final class AppContext {
}
