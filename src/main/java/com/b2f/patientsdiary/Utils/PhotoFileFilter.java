/*
 * Accepts file names beginning with "photo_patient" and ending in ".png", so other files in the
 * same folder are left out.
 */
package com.b2f.patientsdiary.Utils;

import java.io.File;
import java.io.FilenameFilter;

final class PhotoFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File f, String name) {
        return name.startsWith("photo_patient") && name.endsWith(".png");
    }
}
