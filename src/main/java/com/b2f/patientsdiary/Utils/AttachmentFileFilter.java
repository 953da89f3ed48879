/*
 * Accepts file names beginning with "attachment" and ending in ".jpg", such as attachment1.jpg.
 */
package com.b2f.patientsdiary.Utils;

import java.io.File;
import java.io.FilenameFilter;

final class AttachmentFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File f, String name) {
        return name.startsWith("attachment") && name.endsWith(".jpg");
    }
}
