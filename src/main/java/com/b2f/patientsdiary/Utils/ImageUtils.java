package com.b2f.patientsdiary.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Helpers for decoding, rotating and masking pictures and for building file paths under the app's
 * external files directory.
 */
public class ImageUtils {

    /**
     * Calculate the inSample property (used to decode a bitmap with inSample-depending quality)
     * @param options The BitmapFactory.Options
     * @param reqSize The required size
     * @return The inSample property
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {

        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // The shorter side is used so that side stays at least reqSize after sampling.
        int size = Math.min(width, height);

        int inSampleSize = 1;

        // This covers pictures already small enough. If the bounds could not be read, the sides
        // are -1 and the result stays 1.
        if (size > reqSize) {
            int halfSize = size / 2;

            // Doubles while half the side still exceeds reqSize. Side 4000 and reqSize 500 give 4,
            // so the decoded side is 1000, never below reqSize.
            while ((halfSize / inSampleSize) > reqSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Read a picture and return it in a specific size
     * @param path The picture file path
     * @param reqSize The required size
     * @return The picture
     */
    public static Bitmap decodeSampledBitmap(String path, int reqSize) {
        // The rotation is read before decoding because BitmapFactory ignores EXIF orientation and
        // returns pixels as stored.
        int rotation = getExifRotation(path);

        // Read with options set to only read the bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels; decodeFile
        // returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqSize);

        // Read again with inSampleSize set
        options.inJustDecodeBounds = false;
        // This returns null if the file cannot be decoded.
        Bitmap bmp = BitmapFactory.decodeFile(path, options);

        // Rotate picture if necessary
        if (rotation != 0 && bmp != null){
            // rotateBitmap returns null when memory runs out, so the result can be null.
            bmp = rotateBitmap(bmp, rotation);
        }

        return bmp;
    }

    /**
     * Create a temporary file
     * @param context The context in which the file is used
     * @param extension The extension of the file
     * @return The new file
     */
    public static File createTempFile(Context context, String extension) throws IOException {

        // Create temp folder if it doesn't exist
        File directory = new File(context.getExternalFilesDir(null), "temp");
        // mkdir creates only this last level. Its result is ignored, so an already existing folder
        // is fine.
        directory.mkdir();

        // Random number
        Random rand = new Random();
        // The name is the current day plus 0–99999, so two calls on one day clash only if the
        // numbers match. Only a path is returned; no file is created.
        int random = rand.nextInt(100000);

        // Create the file name
        String fileName = "temp/" + DateTimeUtils.formatIsoDate(DateTimeUtils.now()) + "-" + String.valueOf(random) + "." + extension;

        // Return the new file
        return new File(context.getExternalFilesDir(null), fileName);
    }

    /**
     * Create an attachment image file
     * @param context The context in which the file is used
     * @return The new file
     */
    public static File createAttachmentFile(Context context) throws IOException {

        // Create attachments folder if it doesn't exist
        File directory = new File(context.getExternalFilesDir(null), "attachments");
        // mkdir creates only the last level; an existing folder is fine.
        directory.mkdir();

        // Random number
        Random rand = new Random();
        // The name is the day plus 0–99999. Only a path is returned; no file is created.
        int random = rand.nextInt(100000);

        // Create the file name
        String fileName = "attachments/attachment_" + DateTimeUtils.formatIsoDate(DateTimeUtils.now()) + "-" + String.valueOf(random) + ".jpg";

        // Return the new file
        return new File(context.getExternalFilesDir(null), fileName);
    }

    /**
     * Mask a bitmap using another bitmap
     * @param input The input bitmap
     * @param mask The mask bitmap
     * @return The output bitmap
     */
    public static Bitmap maskBitmap(Bitmap input, Bitmap mask) {

        // Scale the input bitmap
        float scale = (float) Math.min(input.getHeight(), input.getWidth()) / mask.getHeight();
        // Scales so the input's shorter side equals the mask height. A 2000×1500 input with a
        // 300-tall mask gives scale 5 and a 400×300 bitmap.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(input, (int) (input.getWidth() / scale), (int) (input.getHeight() / scale), false);

        // Create output bitmap
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);

        // Create canvas and paint
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Set paint mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Draw scaled image
        canvas.drawBitmap(scaledBmp, (canvas.getWidth() - scaledBmp.getWidth()) / 2, (canvas.getHeight() - scaledBmp.getHeight()) / 2, null);

        // Apply mask
        canvas.drawBitmap(mask, 0, 0, paint);
        // The xfermode is cleared so the Paint carries no blend mode if reused.
        paint.setXfermode(null);

        // Return output bitmap
        return output;
    }

    /**
     * Get the bitmap rotation according to its EXIF information
     * @param path The picture file path
     * @return The picture rotation angle in degrees
     */
    public static int getExifRotation(String path){
        int degrees = 0;
        try {

            ExifInterface exif = new ExifInterface(path);

            // A missing tag counts as NORMAL. Flipped or transposed orientations match no case and
            // give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;

            }

        } catch (IOException e) {
            // Unreadable files give 0, so the picture is left unrotated.
            e.printStackTrace();
        }

        return degrees;
    }

    /**
     * Rotate a bitmap according to an angle
     * @param source The original bitmap
     * @param angle The rotation angle in degrees
     * @return The output bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        try {
            // Filtering smooths the rotated pixels. At 90 or 270 degrees the output width and
            // height are swapped.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch(OutOfMemoryError e){
            e.printStackTrace();
        }

        // null signals that memory ran out.
        return null;
    }

}
