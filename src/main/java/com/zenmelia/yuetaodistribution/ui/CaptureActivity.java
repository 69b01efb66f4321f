/*
 * Uses the old Camera API. The camera is opened and its preview started in onResume, and fully
 * released in onPause, so it is held only while the screen is in front. Each preview frame reaches
 * onPreviewFrame, which decodes the whole frame with a single reused MultiFormatReader.
 * surfaceCreated reattaches the preview when the surface appears after the camera was opened.
 */
package com.zenmelia.yuetaodistribution.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenmelia.yuetaodistribution.BaseActivity;
import com.zenmelia.yuetaodistribution.R;

import java.io.IOException;

/**
 * 扫码验证: decodes the camera's preview frames; a decoded text opens the order detail to verify
 * it, and a frame without a code keeps the scan going.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements
		Camera.PreviewCallback, SurfaceHolder.Callback {
	private SurfaceView capture_preview;
	private Camera camera;
	private MultiFormatReader reader;

	public CaptureActivity() {
		super(R.layout.capture_activity);
	}

	@Override
	protected void getData() {
		reader = new MultiFormatReader();
	}

	@Override
	protected void findView() {
		tv_title.setText(R.string.scan_qr);
		capture_preview = (SurfaceView) findViewById(R.id.capture_preview);
		capture_preview.getHolder().addCallback(this);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			// On the first resume the surface may not exist yet; surfaceCreated then sets the
			// display again once it does.
			camera.setPreviewDisplay(capture_preview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The crop is set to the full preview size, so the whole frame is searched. A 640x480
		// preview reads its first 307200 bytes as luminance.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					source)));
		} catch (ReaderException e) {
			// This frame holds no code: return and wait for the next one. The finally still resets
			// the reader for the next attempt.
			return;
		} finally {
			reader.reset();
		}
		// Stops further frames, so a later frame cannot decode again and start a second detail
		// screen before finish takes effect.
		cam.setPreviewCallback(null);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("capture", result.getText());
		intent.putExtra("flag", 1);
		startActivity(intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
