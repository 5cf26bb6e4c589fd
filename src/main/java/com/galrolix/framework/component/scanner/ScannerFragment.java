/*
 * Scans codes from the camera preview with ZXing. The preview starts only when the camera is open
 * (onResume) and the surface exists (surfaceCreated), whichever of the two comes last. Frames are
 * requested one at a time; a frame with no code requests the next, and a decoded code stops the
 * preview and goes to the result handler. onPause releases the camera, and onResume opens it again
 * and restarts the scan.
 */
package com.galrolix.framework.component.scanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Shows the camera preview and decodes the codes it sees (QR codes and barcodes) with ZXing.
 * The first code read stops the scan and goes to the result handler; onResume scans again.
 */
public class ScannerFragment extends DialogFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface IScanHandleResult<T> {
        void handleResult(T result);
    }

    private IScanHandleResult<Result> resultHandler;
    /**
     * Reused for every frame and reset after each decode attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView preview;
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks, so startPreview never starts while there is no
     * surface to draw on.
     */
    private boolean surfaceReady;

    public void setResultHandler(IScanHandleResult<Result> resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new SurfaceView(getActivity());
        preview.getHolder().addCallback(this);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
            // Rotates only what is shown on screen; the preview frame data stays in sensor
            // orientation, which is what the decoder reads.
            camera.setDisplayOrientation(90);
        }
        // Also restarts the scan after a result stopped the preview, since the camera is only
        // reopened if it was released.
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before the camera is released, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady)
            return;
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            // One-shot: exactly one frame is delivered per request, which keeps one decode running
            // at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.d("Galrolix", "ScannerFragment: cannot start the preview: " + e.getMessage());
        }
    }

    /**
     * Decodes one preview frame (NV21: its first width x height bytes are the luminance). With no
     * code in it, the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frame size comes from the camera's current parameters, so the buffer is read at the size
        // it was produced at.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Stopping the preview ends the scan; the camera stays open until onPause.
            camera.stopPreview();
            if (resultHandler != null)
                resultHandler.handleResult(result);
        } catch (ReaderException e) {
            // ReaderException covers no code found as well as checksum and format errors; all of
            // them simply ask for the next frame.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs after both success and failure, so no decoder state carries over into the next
            // frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is stopped and released in onPause.
        surfaceReady = false;
    }
}
