/*
 * Stand-in for com.dtr.zbar.build.ZBarDecoder (the ZBar JNI decoder, not served by any Maven repository).
 * decodeCrop hands the crop of the grey (Y) plane to ZXing (com.google.zxing:core). Like ZBar, it clamps
 * the crop to the image, scans both across and along the frame, and answers null when no code is found.
 */
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

	/**
	 * Decodes the bar or QR code inside the crop (x, y, cropWidth, cropHeight) of a width x height
	 * luminance frame; returns its text, or null.
	 */
	public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
		x = Math.max(0, Math.min(x, width));
		y = Math.max(0, Math.min(y, height));
		cropWidth = Math.min(cropWidth, width - x);
		cropHeight = Math.min(cropHeight, height - y);
		if (data == null || cropWidth <= 0 || cropHeight <= 0 || data.length < width * height)
			return null;
		PlanarYUVLuminanceSource crop = new PlanarYUVLuminanceSource(data, width, height, x, y, cropWidth,
				cropHeight, false);
		String text = decode(crop);
		if (text == null) {
			// the other scan direction: the crop turned a quarter
			byte[] m = crop.getMatrix(), r = new byte[m.length];
			for (int row = 0; row < cropHeight; row++)
				for (int col = 0; col < cropWidth; col++)
					r[col * cropHeight + cropHeight - 1 - row] = m[row * cropWidth + col];
			text = decode(new PlanarYUVLuminanceSource(r, cropHeight, cropWidth, 0, 0, cropHeight, cropWidth, false));
		}
		return text;
	}

	private static String decode(PlanarYUVLuminanceSource source) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
