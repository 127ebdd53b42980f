/*
 * Finds PDF417 symbols in a binary image with ZXing's Detector and decodes each one with
 * PDF417ScanningDecoder. Both public entry points go through the private decode: single decode
 * passes multiple=false and returns the first result, while decodeMultiple passes true and reports
 * format and checksum errors as NotFoundException. For each detected symbol, the eight detector
 * points give a minimum and a maximum codeword width that are handed to the scanning decoder.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements Reader, MultipleBarcodeReader {
    @Override
    public void reset() {
    }

    @Override
    public Result decode(BinaryBitmap bitMatrix) throws NotFoundException, FormatException, ChecksumException {
        return decode(bitMatrix, null);
    }

    @Override
    public Result decode(BinaryBitmap bitMatrix, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decode(bitMatrix, (Map) hints, false);
        // Null, empty or null-first outcomes are all reported the same way as a failed detection.
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap bitMatrix) throws NotFoundException {
        return decodeMultiple(bitMatrix, null);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap bitMatrix, Map<DecodeHintType, ?> hints) throws NotFoundException {
        try {
            // An exception from any one symbol ends the loop in decode, so results already decoded
            // in this call are dropped along with it.
            return decode(bitMatrix, (Map) hints, true);
        } catch (FormatException e) {
            throw NotFoundException.getNotFoundInstance();
        } catch (ChecksumException e) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    private static Result[] decode(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList();
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Points 4 to 7 are the four corners the scanning decoder starts from. All eight
            // points feed the width bounds.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7], computeMinWidth(points), computeMaxWidth(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // getOther() is cast to PDF417ResultMetadata; when it is null, the extra-metadata
            // entry is not added.
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        // With no detected points the loop never runs, so this returns an empty array.
        return (Result[]) results.toArray(new Result[results.size()]);
    }

    // distances between points 6/2 and 7/3 are scaled by 17/18
    private static int computeMaxWidth(ResultPoint[] point) {
        // A missing point makes columnDistance return 0, which never raises the maximum. Worked
        // example: distances 0-4 = 34, 6-2 = 36 → 36*17/18 = 34 (integer division), 1-5 = 35 and
        // 7-3 = 18 → 17. The result is max(34, 34, 35, 17) = 35.
        return Math.max(Math.max(columnDistance(point[0], point[4]), (columnDistance(point[6], point[2]) * 17) / 18), Math.max(columnDistance(point[1], point[5]), (columnDistance(point[7], point[3]) * 17) / 18));
    }

    private static int columnDistance(ResultPoint point1, ResultPoint point2) {
        if (point1 == null || point2 == null) {
            return 0;
        }
        // The cast truncates the fraction, so a gap of 17.9 pixels counts as 17.
        return (int) Math.abs(point1.getX() - point2.getX());
    }

    private static int computeMinWidth(ResultPoint[] point) {
        // For the unscaled pairs 0-4 and 1-5, a missing point yields Integer.MAX_VALUE and so
        // leaves the minimum to the other terms. With every point present and the distances from
        // the example above, the result is min(34, 34, 35, 17) = 17.
        return Math.min(Math.min(columnDistanceOrMax(point[0], point[4]), (columnDistanceOrMax(point[6], point[2]) * 17) / 18), Math.min(columnDistanceOrMax(point[1], point[5]), (columnDistanceOrMax(point[7], point[3]) * 17) / 18));
    }

    private static int columnDistanceOrMax(ResultPoint point1, ResultPoint point2) {
        if (point1 == null || point2 == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(point1.getX() - point2.getX());
    }
}
