/*
 * Checks CaptureActivity's scan path. Setup opens the camera and starts its preview, and frames
 * are then pushed through the shadow camera's preview callback. A frame without a code must change
 * nothing, while a decoded code must start OrderDetailActivity with the text and finish the
 * scanner. Pausing must release the camera.
 */
package com.zenmelia.yuetaodistribution.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class CaptureActivityTest {

	/** a 640x480 NV21 preview frame, white, with the QR code of text in its middle if given */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
		// so the buffer is 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma, so the chroma plane stays colourless whatever the luma holds.
		Arrays.fill(nv21, (byte) 128);
		// Only the luma plane, the first 640*480 bytes, is set to 255, giving a white image.
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		if (text != null) {
			// The encoder fits the code and its quiet zone into this 300x300 matrix.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					if (code.get(x, y)) {
						// The offsets centre the square: (640-300)/2 = 170 across and (480-300)/2
						// = 90 down. Each dark module sets its luma byte to 0.
						nv21[(y + 90) * 640 + x + 170] = 0;
					}
				}
			}
		}
		return nv21;
	}

	@Test
	public void scannedCodeOpensVerificationAndAFrameWithoutOneKeepsScanning() throws Exception {
		ActivityController<CaptureActivity> controller = Robolectric
				.buildActivity(CaptureActivity.class).setup();
		CaptureActivity activity = controller.get();
		// camera is a private field, so it is read by reflection to reach its shadow.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		assertTrue(shadowOf(camera).isPreviewing());

		// A blank frame must start nothing and must leave the activity running.
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// The decoded text is passed as "capture" together with flag 1, the same extras the
		// typed-code path in HomeActivityTest produces.
		shadowOf(camera).invokePreviewCallback(frame("381520"));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("381520", detail.getStringExtra("capture"));
		assertEquals(1, detail.getIntExtra("flag", -1));
		assertTrue(activity.isFinishing());

		// Pausing through the controller must release the camera, not only stop the preview.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}
}
