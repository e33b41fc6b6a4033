package com.jalvetix.singkaraokeandrecord;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
