/*
 * Renders text as a Data Matrix barcode in a BitMatrix. encode checks its arguments, reads
 * optional shape and size hints, then runs the encoder steps in order: high-level encoding, symbol
 * size lookup, ECC200 error correction and module placement. buildMatrix lays the placed bits into
 * a grid with an alignment border around each data region, and scaleMatrix enlarges that grid by a
 * whole-number factor and centres it in the requested size.
 */
package barcode.datamatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

/**
 * This object renders a Data Matrix code as a BitMatrix.
 */
public final class DataMatrixWriter implements Writer {

  /**
   * Same as the five-argument form with no hints: no forced shape and no size bounds.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                                      BarcodeFormat format,
                                      int width,
                                      int height,
                                      Map<EncodeHintType,?> hints) {

    // Empty text is refused before any encoding; a null string throws NullPointerException here
    // instead.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero is allowed and yields the unscaled grid; only negative sizes are rejected.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions can't be negative: " + width + 'x' + height);
    }

    // Try to get force shape & min / max size
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    // Each hint is cast to its expected type, so a value of another type throws
    // ClassCastException; absent or null entries keep the defaults.
    if (hints != null) {
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    // 1. step: Data encodation
    String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    // 2. step: Symbol size lookup
    SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(),
                                                            shape,
                                                            minSize,
                                                            maxSize,
                                                            true);

    // 3. step: ECC generation
    String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

    // 4. step: Module placement in matrix
    DefaultPlacement placement =
        new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    // getBit reports codeword bits only after place has filled the placement grid, so this must
    // run before buildMatrix.
    placement.place();

    // 5. step: low-level encoding
    return buildMatrix(placement, symbolInfo, width, height);
  }

  /**
   * Builds a matrix of dots for the given symbol info and placement information
   *
   * @param placement Placement information
   * @param symbolInfo The symbol info to represent
   * @param width A preferred width to scale to
   * @param height A preferred height  to scale to
   * @return The matrix of dots
   */
  private static BitMatrix buildMatrix(DefaultPlacement placement,
                                                   SymbolInfo symbolInfo,
                                                   int width,
                                                   int height) {
    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();

    ByteMatrix matrix =
        new ByteMatrix(
            symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    // matrixY advances apart from symbolRow because border rows are inserted between data rows.
    int matrixY = 0;

    // With one 8 by 8 data region in a 10 by 10 symbol, output row 0 is the alternating top
    // border, rows 1 to 8 hold data between a solid left column and a right column set on even
    // data rows, and row 9 is the solid bottom border.
    for (int symbolRow = 0; symbolRow < symbolHeight; symbolRow++) {
      // At the first row of each data region, a top border row alternates set and clear across the
      // full symbol width, set at x 0.
      if (symbolRow % symbolInfo.matrixHeight == 0) {
        //YB
        int matrixX = 0;
        for (int i = 0; i < symbolInfo.getSymbolWidth(); i++) {
          matrix.set(matrixX, matrixY, (i % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      //YS
      int matrixX = 0;
      for (int symbolCol = 0; symbolCol < symbolWidth; symbolCol++) {
        // The first column of each region gets a solid border module.
        if (symbolCol % symbolInfo.matrixWidth == 0) {
          //XB
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        //XS
        matrix.set(matrixX, matrixY, placement.getBit(symbolCol, symbolRow));
        matrixX++;
        // After the region's last data column, the right border is set only on even data rows, so
        // it alternates downward.
        if (symbolCol % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
          //XB
          matrix.set(matrixX, matrixY, (symbolRow % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // After a region's last data row, a fully set row closes the region at the bottom.
      if (symbolRow % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
        //YB
        int borderX = 0;
        for (int i = 0; i < symbolInfo.getSymbolWidth(); i++) {
          matrix.set(borderX, matrixY, true);
          borderX++;
        }
        matrixY++;
      }
    }

    return scaleMatrix(matrix, width, height);
  }

  /**
   * Scales the grid by the largest whole factor fitting both requested sides and centres it.
   * Example: a 10 by 10 grid into 45 by 30 gives scale min(4, 3) = 3, left padding (45 - 30) / 2 =
   * 7 and top padding 0, so each module becomes a 3 by 3 block.
   */
  private static BitMatrix scaleMatrix(ByteMatrix matrix, int width, int height) {
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // Requested sizes below the grid size are raised to it, so the scale is at least 1 and the
    // grid is never cut.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
    int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

    BitMatrix output;

    // remove padding if requested width or height are too small
    if (height < matrixHeight || width < matrixWidth) {
      // If either requested side is smaller than the grid, the output is exactly the grid size
      // with no padding; a 5 by 30 request for a 10 by 10 grid gives scale 1 and a 10 by 10
      // output.
      leftPadding = 0;
      topPadding = 0;
      output = new BitMatrix(matrixWidth, matrixHeight);
    } else {
      output = new BitMatrix(width, height);
    }

    output.clear();
    for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += scale) {
      //Write the contents of this row of the barcode
      for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += scale) {
        // ByteMatrix stores a set module as 1; any other value leaves the output block clear.
        if (matrix.get(matrixX, matrixY) == 1) {
          output.setRegion(outputX, outputY, scale, scale);
        }
      }
    }
    return output;
  }
}
