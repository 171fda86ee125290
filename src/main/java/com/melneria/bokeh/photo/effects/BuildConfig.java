package com.melneria.bokeh.photo.effects;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
