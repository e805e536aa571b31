/*
 * One shared ImageEngine instance for PictureSelector, created when the class loads and returned
 * by createGlideEngine.
 */
package com.galnero.discoveryou.common;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to PictureSelector.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
