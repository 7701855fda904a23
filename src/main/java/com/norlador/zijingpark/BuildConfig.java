package com.norlador.zijingpark;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
