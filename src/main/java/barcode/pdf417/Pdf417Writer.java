/*
 * Renders a string as a PDF417 BitMatrix using ZXing's PDF417 encoder. encode checks the format,
 * applies any compact, compaction, dimension, margin, error-correction and charset hints, then
 * calls encodeAndScale. encodeAndScale builds the symbol, rotates it if its orientation differs
 * from the requested area's, and regenerates it at the largest whole scale that fits. toBitMatrix
 * then copies the modules into a matrix padded by the margin on every side. Without hints, the
 * error-correction level is 2 and the margin is 30.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {
    private static final int DEFAULT_ERROR_CORRECTION = 2;
    private static final int DEFAULT_MARGIN = 30;

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
        PDF417 encoder = new PDF417();
        int errorCorrectionLevel = 2;
        int margin = 30;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString(), so either a Boolean or a String such as
                // "true" works here.
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                // The string must match a Compaction constant name exactly; otherwise valueOf
                // throws IllegalArgumentException.
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint must be a Dimensions object, or the cast throws ClassCastException.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // Parsed with Integer.parseInt, so a non-numeric margin or error-correction hint
                // throws NumberFormatException.
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        return encodeAndScale(encoder, contents, errorCorrectionLevel, width, height, margin);
    }

    private static BitMatrix encodeAndScale(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
        // Modules are 1 pixel wide and 4 tall at this stage. This matrix decides rotation and
        // scale, and it is kept as the output only when scale stays at 1 or below.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        // rotate when the barcode's orientation differs from the requested area's
        boolean autoRotate = true;
        // Rotation is skipped when both sides agree. A 400x100 request for a 200-column, 60-row
        // symbol compares false with false and keeps it. A 100x400 request compares true with
        // false and rotates it.
        if (!((height > width) != (originalScale[0].length < originalScale.length))) {
            autoRotate = false;
        }
        if (autoRotate) {
            originalScale = rotate90(originalScale);
        }
        // Worked example: a 400x150 request with a 200x60 matrix gives scaleX 2 and scaleY 2, so
        // scale is 2. If either quotient is 0 or 1, the 1x4 matrix is used, and the output can
        // then be larger than requested.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale > 1) {
            // The matrix is regenerated at the new scale, which drops the earlier rotation, so it
            // has to be rotated again. The height scale stays four times the width scale.
            originalScale = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
            if (autoRotate) {
                originalScale = rotate90(originalScale);
            }
        }
        return toBitMatrix(originalScale, margin);
    }

    private static byte[][] rotate90(byte[][] input) {
        int i;
        // The output swaps dimensions: its row count is the input's column count, and vice versa.
        byte[][] output = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{input[0].length, input.length});
        for (i = 0; i < input.length; i++) {
            // Input row i becomes output column rows-1-i, which turns the matrix 90° clockwise. In
            // a 2-row input, row 0 lands in column 1.
            int column = (input.length - i) - 1;
            for (int j = 0; j < input[0].length; j++) {
                output[j][column] = input[i][j];
            }
        }
        return output;
    }

    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        BitMatrix output = new BitMatrix(input[0].length + (margin * 2), input.length + (margin * 2));
        output.clear();
        // Rows are written bottom-up. With margin 30 and 60 input rows, the height is 120, so y
        // runs from 89 down to 30 and the first input row ends up lowest.
        int y = (output.getHeight() - margin) - 1;
        for (byte[] row : input) {
            for (int x = 0; x < input[0].length; x++) {
                // Only a byte equal to 1 sets a bit; every other value leaves the pixel unset.
                if (row[x] == (byte) 1) {
                    output.set(x + margin, y);
                }
            }
            y--;
        }
        return output;
    }
}
