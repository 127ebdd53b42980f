/*
 * Encodes a string as an Aztec symbol and scales it into a BitMatrix of at least the requested
 * size. encode reads the charset, error-correction percent and layer count from optional hints,
 * falling back to the defaults. encodeInternal turns the text into bytes and calls ZXing's
 * Encoder. renderToMatrix then enlarges each module by a whole-number factor and centres the
 * result.
 */
package barcode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements Writer {

    /**
     * Default charset to encode Aztec
     */
    private static final Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;

    /**
     * Default error correction %
     */
    private static final int DEFAULT_EC_PERCENT = 33;

    /**
     * Default:compact
     */
    private static final int DEFAULT_LAYERS = 0;

    /**
     * Default constructor
     *
     */
    public AztecWriter() {
        // do nothing
    }

    private static BitMatrix encodeInternal(String contents,
                                             BarcodeFormat format,
                                             int width,
                                             int height,
                                             Charset charset,
                                             int eccPercent,
                                             int layers) {
        // Any format other than AZTEC is rejected before encoding starts.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        // Text is turned into bytes with the chosen charset first, so characters that the charset
        // can't represent are replaced before the Encoder sees them.
        return renderToMatrix(
                Encoder.encode(contents.getBytes(charset), eccPercent, layers),
                width,
                height);
    }

    private static BitMatrix renderToMatrix(AztecCode code,
                                             int width,
                                             int height) {
        BitMatrix matrix = code.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int inputWidth = matrix.getWidth();
        int inputHeight = matrix.getHeight();
        // The output is never smaller than the symbol itself, even when the requested width or
        // height is smaller or zero.
        int outputWidth = Math.max(width, inputWidth);
        int outputHeight = Math.max(height, inputHeight);

        // Uses one whole-number scale for both axes to keep modules square. For example, a 15x15
        // symbol requested at 100x80 gives min(6, 5) = 5, a left padding of (100-75)/2 = 12 and a
        // top padding of (80-75)/2 = 2.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // Each input row maps to a band of multiple output rows, starting below the top padding.
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY)) {
                    // Each dark module becomes a filled multiple-by-multiple square; light modules
                    // stay unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents,
                                      BarcodeFormat format,
                                      int width,
                                      int height,
                                      Map<EncodeHintType, ?> hints) {
        // Without hints the writer uses ISO-8859-1, 33 percent error correction and a layer count
        // of 0.
        Charset charset = DEFAULT_CHARSET;
        int eccPercent = DEFAULT_EC_PERCENT;
        int layers = DEFAULT_LAYERS;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Hint values are read through toString, so strings and numbers both work; an
                // unknown charset name or non-numeric value throws.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeInternal(contents, format, width, height, charset, eccPercent, layers);
    }

    @Override
    public BitMatrix encode(String contents,
                             BarcodeFormat format,
                             int width,
                             int height) {
        return encode(contents, format, width, height, null);
    }

}
