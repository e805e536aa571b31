// Stand-in for the PictureSelector library: the device's gallery is the host (see
// PictureSelectionModel).
package com.luck.picture.lib;

import androidx.fragment.app.Fragment;

public class PictureSelector {
    final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(fragment);
    }
}
