package net.tordavan.app.danpin.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes for sharing.
 */
public class QRCodeUtils {

    /**
     * A black on white QR code of text (UTF-8) of the given size in pixels, or null when the text
     * cannot be encoded.
     */
    public static Bitmap getQRCode(String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Needed so non-ASCII text such as Chinese is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The matrix is scaled to width by height with a quiet margin; empty text or a
            // non-positive size throws IllegalArgumentException, which is not caught.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // 500 by 500 pixels is 250,000 ints, about 1 MB, on top of the bitmap's own 4 bytes
            // per pixel.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row by row: pixel (x, y) sits at y * width + x, matching the stride width
                    // given to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
