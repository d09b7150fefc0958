package qrcode;

import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {
        // A null contents string fails here with a NullPointerException before any other check.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != com.google.zxing.BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero is allowed: that side then falls back to the symbol's own size including the quiet
        // zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                "Requested dimensions are too small: " + width + 'x' + height);
        }
        // Without hints, level L and a four-module quiet zone are used. Hint values are read
        // through toString, so an enum or its name both work; an unknown level name or a
        // non-numeric margin throws.
        com.google.zxing.qrcode.decoder.ErrorCorrectionLevel correctionLevel = com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                correctionLevel =
                    com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        QRCode code = com.google.zxing.qrcode.encoder.Encoder.encode(contents, correctionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }

    // Every input cell equal to 1 becomes a set square of the output matrix.
    private static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        com.google.zxing.qrcode.encoder.ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The quiet zone surrounds the symbol, so it is added on both sides.
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // A request smaller than the symbol is widened to it, so a module is never drawn smaller
        // than one pixel.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // One integer scale for both axes keeps modules square; it is at least 1 because of the
        // widening above.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        // The division rounds down, so an odd leftover pixel goes to the right or bottom edge.
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }
}
