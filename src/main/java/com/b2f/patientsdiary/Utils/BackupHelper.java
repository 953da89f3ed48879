/*
 * Packs the app's database, attachment JPEGs and patient photo PNGs into backup.zip in the
 * external files folder, and restores them from such an archive. listBackupSources gathers the
 * current paths for both directions. Backup zips each of those paths, while restore deletes each
 * one before extracting. Entries are stored under full absolute paths. Restore keeps only the last
 * path element, and resolveRestorePath maps it back to this device's database, photo or
 * attachments location.
 */
package com.b2f.patientsdiary.Utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupHelper {
    public static String md5(String s) {
        // Returned as the empty string only when the MD5 algorithm is unavailable.
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte messageDigest[] = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "ff".
                // Values under 16, such as 10 giving "a", are padded to "0a" so that each byte
                // takes two hex digits.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    private static String getDatabaseFile(Context context) {
        // resolveRestorePath matches the same "PD.db" name, so backup and restore use one database
        // file.
        return context.getDatabasePath("PD.db").getAbsolutePath();
    }

    private static String[] listAttachmentFiles(Context context) {
        // This is the same folder that getExternalFilesDir("attachments") returns in restore. When
        // the folder does not exist, the result stays an empty array.
        File attachments = new File(context.getExternalFilesDir(null), "attachments");
        String[] attachmentFileNames = {};
        AttachmentFileFilter attachmentFileFilter = new AttachmentFileFilter();
        if (attachments.exists()) {
            File[] attachmentFiles = attachments.listFiles(attachmentFileFilter);
            attachmentFileNames = new String[attachmentFiles.length];
            for (int i = 0; i < attachmentFiles.length; i++)
                attachmentFileNames[i] = attachmentFiles[i].getAbsolutePath();
        }
        return attachmentFileNames;
    }

    private static String[] listPhotoFiles(Context context) {
        // Photos sit directly in the external files folder; a null folder, as when external
        // storage is unavailable, yields an empty array.
        File dir = context.getExternalFilesDir(null);
        String[] photoFileNames = {};
        PhotoFileFilter photoFileFilter = new PhotoFileFilter();
        if (dir != null) {
            File[] photoFiles = dir.listFiles(photoFileFilter);
            photoFileNames = new String[photoFiles.length];
            for (int i = 0; i < photoFiles.length; i++)
                photoFileNames[i] = photoFiles[i].getAbsolutePath();
        }
        return photoFileNames;
    }

    private static List listBackupSources(Context context) {
        String databaseFile = getDatabaseFile(context);
        String[] attachmentFileNames = listAttachmentFiles(context);
        String[] photoFileNames = listPhotoFiles(context);

        // The order is attachments, then photos, then the database last; every element is a String
        // path.
        List _files = new ArrayList();
        Collections.addAll(_files, attachmentFileNames);
        Collections.addAll(_files, photoFileNames);
        _files.add(databaseFile);
        return _files;
    }

    public static String backup(Context context) {
        List _files = listBackupSources(context);
        // backup.zip sits beside the photos but matches neither file filter, so it is never packed
        // into itself. Each backup overwrites the previous one.
        File backupFile = new File(context.getExternalFilesDir(null), "backup.zip");
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(backupFile);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[2048];
            for (Object _file : _files) {
                String fileName = (String) _file;
                FileInputStream fi = new FileInputStream(fileName);
                origin = new BufferedInputStream(fi, 2048);
                // The entry name is the file's absolute path, which restore later cuts down to its
                // last element.
                ZipEntry entry = new ZipEntry(fileName);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1)
                    out.write(data, 0, count);
                origin.close();
            }
            // Closing the zip stream writes the archive's central directory. Any exception is
            // printed, and the path is returned either way.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backupFile.getAbsolutePath();
    }

    /**
     * Returns false when the archive can't be opened as a zip (nothing is then deleted) or an entry
     * can't be restored.
     */
    public static boolean restore(Context context, String backupFile) {
        File zipFile = new File(backupFile);
        try {
            new ZipFile(zipFile).close();
        } catch (Exception e) {
            return false;
        }
        // Existing backup sources are deleted only when the archive opens as a zip, and before any
        // entry is read. The attachments folder is then recreated for the extracted attachments.
        if (zipFile.exists()) {
            for (Object oNeededFile : listBackupSources(context)) {
                String neededFile = (String) oNeededFile;
                File deleteFile = new File(neededFile);
                deleteFile.delete();
            }
            File attachmentsDir = context.getExternalFilesDir("attachments");
            attachmentsDir.mkdirs();
        }
        try {
            FileInputStream fis = new FileInputStream(backupFile);
            ZipInputStream zin = new ZipInputStream(fis);
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                // An entry whose base name matches none of the three known patterns gets a null
                // path and is skipped.
                String restorePath = resolveRestorePath(context, ze.getName());
                if (restorePath == null) {
                    zin.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    new File(restorePath);
                } else {
                    // FileOutputStream needs the parent folder to exist; for attachments the
                    // earlier mkdirs provides it, and any failure here ends the restore with
                    // false.
                    FileOutputStream fout = new FileOutputStream(restorePath);
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[2048];
                    int read = 0;
                    while ((read = zin.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    zin.closeEntry();
                    bufout.close();
                    fout.close();
                }

            }
            zin.close();
        } catch (Exception ignored) {
            // A false result at this point comes after the deletion step, so existing files may
            // already be gone or partly replaced.
            return false;
        }
        return true;
    }

    private static String resolveRestorePath(Context context, String fileName) {
        String resolvedName = null;
        // Only the last path element is used, so an entry named like
        // .../attachments/attachment1.jpg lands in this device's attachments folder, whatever
        // folder it was packed from.
        String name = new File(fileName).getName();
        // Checks run in order: exact "PD.db", then the photo prefix, then the attachment prefix.
        // Unlike the file filters, these checks do not look at the extension.
        if (name.equals("PD.db")) {
            resolvedName = getDatabaseFile(context);
        } else if (name.startsWith("photo_patient")) {
            resolvedName = new File(context.getExternalFilesDir(null), name).getAbsolutePath();
        } else if (name.startsWith("attachment")) {
            resolvedName = new File(context.getExternalFilesDir("attachments"), name).getAbsolutePath();
        }
        return resolvedName;
    }
}
