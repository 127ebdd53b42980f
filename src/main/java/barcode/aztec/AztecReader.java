/*
 * Detects and decodes an Aztec symbol in a binarized image with ZXing's Detector and Decoder. It
 * first tries the normal orientation and then the mirrored one. It reports the corner points to an
 * optional callback and builds a Result with byte-segment and error-correction metadata when they
 * are present.
 */
package barcode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

    /**
     * Locates and decodes an Aztec code in an image.
     *
     * @return a String representing the content encoded by the Aztec code
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {

        DecoderResult decoderResult;
        ResultPoint[] points = null;
        // A single detector over the image's black matrix serves both the normal and the mirrored
        // attempt.
        Detector detector = new Detector(image.getBlackMatrix());
        NotFoundException exception = null;
        FormatException formatException = null;
        try {
            // The first pass reads the symbol as not mirrored; its exception is kept rather than
            // thrown so the mirrored pass can still run.
            AztecDetectorResult aztecResult = detector.detect(false);
            points = aztecResult.getPoints();
            decoderResult = new Decoder().decode(aztecResult);
        } catch (NotFoundException e) {
            exception = e;
            decoderResult = null;
        } catch (FormatException e) {
            formatException = e;
            decoderResult = null;
        }
        // A null result means the first pass threw, so the same image is retried as a mirror
        // image.
        if (decoderResult == null) {
            try {
                AztecDetectorResult aztecResult = detector.detect(true);
                points = aztecResult.getPoints();
                decoderResult = new Decoder().decode(aztecResult);
            } catch (NotFoundException | FormatException e) {
                // If both passes fail, the caller gets the first pass's error, with a
                // NotFoundException taking priority over a FormatException.
                if (exception != null) {
                    throw exception;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }

        if (hints != null) {
            ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // At this point points come from whichever pass decoded successfully, so each
                // corner point is reported once.
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }

        // The timestamp is taken when the Result is built, after decoding has finished.
        Result result = new Result(decoderResult.getText(),
                decoderResult.getRawBytes(),
                decoderResult.getNumBits(),
                points,
                BarcodeFormat.AZTEC,
                System.currentTimeMillis());
        // Metadata is added only for values the decoder supplied, so absent entries stay out of
        // the result map.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public void reset() {
        // do nothing
    }

}
