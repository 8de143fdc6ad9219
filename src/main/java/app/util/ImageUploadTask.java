/*
 * Uploads one JPEG image as a multipart form field in the background while a progress dialog is
 * shown, then reports to a TaskCallback. Each run creates a fresh RequestExecutor. onPostExecute
 * checks its isPinningFailed flag: when set, a connection-error dialog appears and onError2 is
 * called instead of onResult. An IOException or RuntimeException during the upload produces a null
 * result.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import app.core.AppLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class ImageUploadTask extends AsyncTask<Void, Void, String> {

    public static final String logTag= ImageUploadTask.class.getSimpleName();

    public TaskCallback callback;
    public byte[] imageData;
    public String fieldName, url;
    public Dialog progressDialog;
    public Map<String, String> headers;
    public RequestExecutor uploader;
    public WeakReference<Context> contextRef;

    public ImageUploadTask(
            TaskCallback callback,
            byte[] imageData,
            String fieldName,
            String url,
            Map<String, String> headers,
            Dialog progressDialog
    ) {
        this.callback = callback;
        this.headers = headers;
        this.url = url;
        this.imageData = imageData;
        this.fieldName = fieldName;
        this.progressDialog = progressDialog;
        // The context is taken from the dialog, so progressDialog must not be null here, even
        // though later methods check it.
        this.contextRef = new WeakReference<>(progressDialog.getContext());
    }

    @Override
    public String doInBackground(Void... arg) {
        String response = null;
        this.uploader = new RequestExecutor();
        try {
            response = this.uploader.uploadMultipart(
                    this.url,
                    this.headers,
                    this.fieldName,
                    "image",
                    "image/jpeg",
                    this.imageData
            );
        } catch (RuntimeException | IOException e) {
            AppLogger.logError(e, logTag, "Exception occur in doInBackground method.");
            response = null;
        }
        return response;
    }

    @Override
    public void onPreExecute() {
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (null != this.progressDialog && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // uploader is assigned only in doInBackground, so it is null if that method never ran.
        if (this.uploader != null && this.uploader.isPinningFailed()) {
            DialogUtils.showConnectionError(contextRef.get());
            if(null != this.callback) this.callback.onError2(null);
            return;
        }
        // A null result from a failed upload still goes to onResult, so the callback must handle
        // null.
        if(null != this.callback) this.callback.onResult(result);
        super.onPostExecute(result);
    }
}
