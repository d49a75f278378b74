package com.dralanix.network;

public final class R {
    private R() {
    }
}
