package com.ixberia.corelib;

public final class R {
    // Keep this constructor private so that the class cannot be instantiated.
    private R() {
    }
}
