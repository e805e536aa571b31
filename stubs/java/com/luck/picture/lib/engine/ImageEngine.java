// Stand-in for PictureSelector's ImageEngine: the system picker shows the images, so nothing here
// loads them.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
