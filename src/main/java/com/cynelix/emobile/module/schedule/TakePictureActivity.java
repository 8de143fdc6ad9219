/*
 * Shows a live camera preview with a tap-to-focus overlay and takes one photo, which it writes to
 * the File passed in the launching intent's "path" extra. onCreate wires the preview surface to
 * the CameraPreview controller and to the DrawingView overlay. onClick starts a capture only once
 * the controller reports a successful autofocus. The picture callback then writes the bytes,
 * returns the same File as the result and finishes. isCapturing stops a second tap from starting
 * another capture.
 */
package com.cynelix.emobile.module.schedule;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.camera.CameraPreview;
import app.core.AppLogger;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.camera.DrawingView;
import com.cynelix.emobile.module.schedule.camera.PreviewSurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is responsible for Photo capturing.
 */
public class TakePictureActivity extends ParentActivity implements View.OnClickListener {

	/** Tag for logger. */
	private static final String logTag = TakePictureActivity.class.getSimpleName();
	/**
	 * Receives the preview surface's lifecycle callbacks and the preview's listener events; its
	 * autofocus flag and camera gate every capture.
	 */
	private CameraPreview cameraController;
	/** File the captured photo is written to. */
	private File outputFile;
	/** Set once a capture has been started, so a second tap does not capture again. */
	private boolean isCapturing = false;

	/**
	 * Sets up the camera preview, the focus overlay and the capture button.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppLogger.debug(logTag, "onCreate method call start.");
			setContentView(R.layout.custom_camera_view);
			
			ActionBar actionBar = getSupportActionBar(); 
			if(actionBar != null){
				actionBar.hide(); 
			}
			
			Intent intent = this.getIntent();
			// Without an intent there is no target file, so the activity closes without setting a
			// result.
			if(intent == null){
				finish();
				return;
			}
			
			// An absent "path" value leaves outputFile null, and the picture callback then returns
			// before writing, resetting or finishing.
			outputFile = (File)(intent.getExtras().get("path"));

			cameraController = new CameraPreview(this);
			DrawingView dv = (DrawingView) findViewById(R.id.drawing_surface);
			PreviewSurfaceView preview = (PreviewSurfaceView) findViewById(R.id.preview_surface);
			SurfaceHolder previewHolder = preview.getHolder();
			previewHolder.addCallback(cameraController);
			previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Links the preview to both the controller and the overlay, so focus handling and the
			// drawn focus rectangle come from the same surface.
			preview.setListener(cameraController);
			preview.setDrawingView(dv);

			View takePhotoButton = findViewById(R.id.takePhoto);
			takePhotoButton.setOnClickListener(this);
			AppLogger.debug(logTag, "onCreate method call end.");
		} catch (Exception exception) {
			Log.e(logTag, "Error in onCreate.", exception);
			AppLogger.error(exception, logTag, "Error in onCreate.");
		}
	}

	/**
	 * Passed as the third argument of takePicture, so it receives the final picture bytes. Every
	 * path except the null-file return ends in the finally block, which closes the activity.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        	AppLogger.debug(logTag, "onPictureTaken method call start.");
            if (outputFile == null) {
                return;
            } 

            // Try-with-resources closes the stream before finally calls finish, so the caller
            // reads a fully written file.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(data);
                Intent intent = new Intent();
                intent.putExtra("path", outputFile);
                // The result hands back the same File under the same "path" key the caller
                // supplied.
                setResult(RESULT_OK, intent);
                AppLogger.debug(logTag, "onPictureTaken method call end.");
            } catch (FileNotFoundException fileNotFound) {
            	Toast.makeText(getApplicationContext(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
            	AppLogger.error(fileNotFound, logTag, "FileNotFoundException occur in onPictureTaken method.");
                Log.e(logTag, "FileNotFoundException occur in onPictureTaken method.", fileNotFound);
                // A file that cannot be opened yields RESULT_CANCELED, so the caller does not read
                // a missing photo.
                setResult(RESULT_CANCELED);
            } catch (IOException io) {
            	AppLogger.error(io, logTag, "IOException occur in onPictureTaken method.");
                Log.e(logTag, "IOException occur in onPictureTaken method.", io);
                Toast.makeText(getApplicationContext(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } catch (Exception exception) {
                AppLogger.error(exception, logTag, "Exception occur in onPictureTaken method.");
                Log.e(logTag, "Exception occur in onPictureTaken method.", exception);
                Toast.makeText(getApplicationContext(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            } finally {
            	((EmobileApplication)getApplication()).resetShowPinDialog();
            	finish();
            }
        }
    };

	/**
	 * Starts a capture when the take-photo button is clicked and focus is available.
	 *
	 * @param v the view that was clicked
	 */
	@Override
	public void onClick(final View v) {
		try {
			AppLogger.debug(logTag, "onClick method called.");
			switch (v.getId()) {
			case R.id.takePhoto:
			
				// Capture needs a successful autofocus first; otherwise a toast asks the user to
				// tap the screen to set focus.
				if(cameraController != null && cameraController.getAutoFocusSuccess()){
					Camera mCamera;
					mCamera = cameraController.getCamera();
					// The flag is set right after takePicture and never cleared, so each activity
					// instance captures at most once.
					if(!isCapturing&&mCamera != null) {
						mCamera.takePicture(null, null, pictureCallback);
						isCapturing= true;
					}
				}else{
					AppLogger.debug(logTag, "Focus not available. Tap on screen for set focus.");
					Toast.makeText(getApplicationContext(), R.string.camera_focus_not_available, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		} catch (Exception exception) {
			Log.e(logTag, "Error occur in onClick method.", exception);
			AppLogger.error(exception, logTag, "Error occur in onClick method.");
			// Any failure while starting a capture cancels the result and closes the screen, as a
			// failed write does.
			Toast.makeText(getApplicationContext(), R.string.try_again_message,Toast.LENGTH_SHORT).show();
			((EmobileApplication) getApplication()).resetShowPinDialog();
			setResult(RESULT_CANCELED);
			finish();           
		}
	}

	@Override
	public void onDestroy() {
		AppLogger.debug(logTag, "onDestroy method called.");
		// Drops the file, callback and controller references when the activity is torn down.
		outputFile = null;
		pictureCallback = null;
		cameraController = null;
		super.onDestroy();
	}
}
