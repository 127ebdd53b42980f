/*
 * Aztec detector result that carries three values besides the bit matrix and corner points:
 * whether the symbol is compact, its layer count and its data block count. All of them are fixed
 * at construction.
 */
package barcode.aztec;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDecodeResult extends DetectorResult {
    private final boolean compact;
    private final int layers;
    private final int dataBlocks;

    public AztecDecodeResult(BitMatrix bits, ResultPoint[] resultPoints, boolean compact, int layers, int dataBlocks) {
        super(bits, resultPoints);
        this.compact = compact;
        this.layers = layers;
        this.dataBlocks = dataBlocks;
    }

    public int getLayers() {
        return layers;
    }

    public int getDataBlocks() {
        return dataBlocks;
    }

    public boolean isCompact() {
        return compact;
    }


}
