package app.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.core.AppLogger;

import com.cynelix.emobile.EmobileApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the camera to the preview surface's lifecycle. The camera opens when the surface is
 * created and is released when it is destroyed. The Activity is kept so the code can read the
 * screen rotation and finish the screen if configuration fails.
 */
public class CameraPreview implements SurfaceHolder.Callback {

	public static final String TAG = CameraPreview.class.getSimpleName();
	public boolean autoFocusSuccess;
	public Activity activity;

	public CameraPreview(Context context) {
		// The context must be an Activity. Any other Context throws ClassCastException here.
		activity = (Activity) context;
		AppLogger.d(TAG, "CameraPreview method call end.");
	}

	public boolean useFrontCamera = false;

	public Camera getCamera() {
		return camera;
	}

	public Camera camera = null;

	// 1 while the camera is open, 0 once it is released
	public int cameraState = 0;

	// Auto focus callback
	public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera parameterCamera) {
			AppLogger.d(TAG, "onAutoFocus callback method called. Focus: "
					+ success);
			autoFocusSuccess = success;

			// Stop focusing once focus has been reached
			if (autoFocusSuccess) {
				camera.cancelAutoFocus();
			}
		}
	};

	public boolean getAutoFocusSuccess() {
		return autoFocusSuccess;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		AppLogger.d(TAG, "surfaceChanged method called.");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		AppLogger.d(TAG, "surfaceCreated method called.");
		this.holder = holder;
		// The holder is stored first because openCamera passes it to setPreviewDisplay. The state
		// becomes 1 on success and -1 on failure.
		cameraState = openCamera();
	}

	public SurfaceHolder holder;

	/**
	 * Open a camera
	 * 
	 * @return the camera state, or -1 if the camera could not be opened
	 */
	public final int openCamera() {
		try {
			AppLogger.d(TAG, "openCamera() method call start.");
			// If a camera is already open, it is released before reopening, so the same camera is
			// never held twice.
			if (1 == cameraState) {
				releaseCamera();
			}

			// Falls back to camera 0. It is also 0 when a front camera was requested but none was
			// found.
			int mCameraId = 0;
			if (useFrontCamera) {
				mCameraId = findFrontFacingCameraId();
			}
			camera = Camera.open(mCameraId);
			if (camera == null) {
				return -1;
			}
			// Configuration failures do not reach the catch below. setCameraConfiguration handles
			// them itself by finishing the activity, and this method carries on.
			setCameraConfiguration(useFrontCamera, mCameraId);
			// start preview
			camera.startPreview();
			camera.setPreviewDisplay(holder);
			// set initial autofocus
			camera.autoFocus(autoFocusCallback);
			cameraState = 1;
			AppLogger
					.d(TAG, "openCamera() method call end.");
		} catch (Exception e) {
			AppLogger.e(e, TAG,
						"Exception in openCamera() method.");
			// After a failure, any camera that was opened is released so it is not left held.
			// cameraState keeps its earlier value.
			if (null != camera) {
				camera.release();
				camera = null;
			}
			return -1;
		}
		return cameraState;
	}

	/**
	 * Release the current camera
	 */
	public final void releaseCamera() {
		try {
			AppLogger.d(TAG,
					"releaseCamera() method call start.");

			if (camera != null) {
				// Stops the preview and detaches the callback before releasing. Nulling the field
				// makes repeat calls and later focusOnTouch calls do nothing.
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}

			cameraState = 0;

			AppLogger.d(TAG,
					"releaseCamera() method call end.");
		} catch (Exception ex) {
			AppLogger.e(ex, TAG,
						"Exception in releaseCamera() method.");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		AppLogger.d(TAG, "surfaceDestroyed method called.");
		releaseCamera();
	}

	/**
	 * Focus camera on touch event
	 * 
	 * @param touchFocusRect
	 *            Rectangle area on view finder to focus
	 */
	@SuppressLint("NewApi")
	public void focusOnTouch(Rect touchFocusRect) {
		try {
			AppLogger.d(TAG, "focusOnTouch method call start.");
			List<Camera.Area> focusList = new ArrayList<Camera.Area>(1);
			// 1000 is the highest weight a Camera.Area accepts. The rect must be in driver
			// coordinates, -1000 to 1000 on each axis.
			Camera.Area focusArea = new Camera.Area(touchFocusRect, 1000);
			focusList.add(focusArea);

			if (camera != null) {
				Camera.Parameters cameraParameters = camera.getParameters();
				// A value of 0 means the device takes no focus areas. Areas are skipped then, but
				// autofocus still runs. The same list is used as the metering area.
				if (cameraParameters.getMaxNumFocusAreas() != 0) {
					cameraParameters.setFocusAreas(focusList);
					cameraParameters.setMeteringAreas(focusList);
					camera.setParameters(cameraParameters);
				}
				camera.autoFocus(autoFocusCallback);
			}
			AppLogger.d(TAG,
					"focusOnTouch method call end.");
		} catch (Exception e) {
			AppLogger.e(e, TAG,
					"Error occur in focusOnTouch method.");
			Log.e(TAG, "Error occur in focusOnTouch method.", e);
		}
	}

	/**
	 * Set camera configuration and parameters
	 * 
	 * @param useFrontCamera
	 *            use front camera or back camera
	 * @param activeCameraId
	 *            current camera CameraId
	 */
	public final void setCameraConfiguration(boolean useFrontCamera,
			int activeCameraId) {
		try {
			AppLogger.d(TAG,
					"setCameraConfiguration() method call start.");
			if (camera != null) {
				Camera.Parameters cameraParameters = camera.getParameters();
				int cRotation = 0;
				// Find the rotation for the screen
				int rotation = activity.getWindowManager().getDefaultDisplay()
						.getRotation();
				switch (rotation) {
				case Surface.ROTATION_0:
					cRotation = 0;
					break;
				case Surface.ROTATION_90:
					cRotation = 90;
					break;
				case Surface.ROTATION_180:
					cRotation = 180;
					break;
				case Surface.ROTATION_270:
					cRotation = 270;
					break;
				default:
					cRotation = 0;
				}
				//Get camera rotation.
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(activeCameraId, cameraInfo);
				int result = 0;
				// Estimate the correction needed to display the camera
				// preview (not the picture!) at the right 
				// orientation on the display
				if (useFrontCamera) {
					// The front camera is mirrored, so the sum is negated. Example: orientation
					// 270, rotation 0 gives 270, then (360 - 270) % 360 = 90.
					result = (cameraInfo.orientation + cRotation) % 360;
					result = (360 - result) % 360;
				} else {
					// Adding 360 keeps the value non-negative before the modulo. Example:
					// orientation 90, rotation 270 gives (90 - 270 + 360) % 360 = 180.
					result = (cameraInfo.orientation - cRotation + 360) % 360;
				}
				camera.setDisplayOrientation(result);
				// set the picture format to JPEG
				cameraParameters.setPictureFormat(ImageFormat.JPEG);
				// set the picture quality
				cameraParameters.setJpegQuality(100);
				// set all camera parameters
				camera.setParameters(cameraParameters);
				AppLogger.d(TAG,
						"setCameraConfiguration() method call end.");
			}

		} catch (Exception e) {
			AppLogger.e(e, TAG,
					"Error in setCameraConfiguration()");
			// Any failure here shows a toast, resets the pin-dialog flag and closes the activity
			// instead of throwing.
			Toast.makeText(activity.getApplicationContext(),
					"Error in setCameraConfiguration()", Toast.LENGTH_SHORT)
					.show();
			((EmobileApplication) activity.getApplication())
					.resetShowPinDialog();
			activity.finish();
		}
	}

	/**
	 * Find the ID of the front camera
	 */
	public final int findFrontFacingCameraId() {
		// The first front-facing camera wins. Returns 0 if there is none or the lookup throws.
		int cameraId = 0;
		try {
			AppLogger.d(TAG,
					"findFrontFacingCameraId() method call start.");
			// Search for the front facing camera
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error in findFrontFacingCameraId()", e);
			AppLogger.e(e, TAG,
				"Error in findFrontFacingCameraId()");
		}
		return cameraId;
	}

    /**
     * Takes effect only on the next openCamera call.
     */
    public void setUseFrontCamera(boolean isFrontCamera) {
		useFrontCamera = isFrontCamera;
	}

}
