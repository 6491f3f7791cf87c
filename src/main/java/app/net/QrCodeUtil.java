/*
 * Renders text as a QR code or a Code 128 barcode with ZXing. Each builder encodes the content
 * into a BitMatrix using shared hints, then toBitmap turns the matrix into an ARGB bitmap with
 * black set modules.
 */
package app.net;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public final class QrCodeUtil {

    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int TRANSPARENT = 0x00000000;

    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major buffer: pixel (x, y) sits at y * width + x, so in a matrix of width 3, (2, 1)
        // lands at index 5.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[offset + x] = BLACK;
                } else {
                    // Unset modules are transparent, not white, so whatever lies behind the bitmap
                    // shows through.
                    pixels[offset + x] = TRANSPARENT;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Width and height both equal size, giving a square image. Encoding failures propagate to the
     * caller as WriterException.
     */
    public static Bitmap createQrCode(String content, int size) throws WriterException, UnsupportedEncodingException {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix m = writer.encode(content, BarcodeFormat.QR_CODE, size, size, getEncodeHints());
        return toBitmap(m);
    }

    public static Bitmap createCode128(String content, Integer width, Integer height) throws Exception {
        MultiFormatWriter writer = new MultiFormatWriter();
        // width and height are unboxed here, so a null for either throws NullPointerException.
        BitMatrix m = writer.encode(content, BarcodeFormat.CODE_128, width, height, getEncodeHints());
        return toBitmap(m);
    }

    public static Hashtable<EncodeHintType, Object> getEncodeHints() {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // H is the highest QR error-correction level and lets roughly 30 percent of the symbol be
        // recovered.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        return hints;
    }
}
