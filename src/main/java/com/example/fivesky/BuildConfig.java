package com.example.fivesky;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
