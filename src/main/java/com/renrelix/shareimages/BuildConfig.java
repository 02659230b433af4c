package com.renrelix.shareimages;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
