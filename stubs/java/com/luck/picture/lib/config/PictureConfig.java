// Stand-in for PictureSelector's PictureConfig.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
}
