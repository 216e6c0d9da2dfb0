package com.android.common.loader;

/**
 * Gives the image loader the app uses.
 */
public class LoaderFactory {

    private static final GlideLoader LOADER = new GlideLoader();

    public static GlideLoader getLoader() {
        return LOADER;
    }
}
