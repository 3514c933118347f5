package com.garvilix.earthingcalculator;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
