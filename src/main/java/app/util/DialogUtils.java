/*
 * Static helpers that build the app's dialogs and show or dismiss them. Creating a dialog and
 * showing it are separate steps. Most show helpers skip null arguments, dialogs that are already
 * visible and finishing activities. They catch RuntimeException from show or dismiss and log it
 * through AppLogger and Log. Callers that may be off the UI thread go through
 * Activity.runOnUiThread when the context is an Activity.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.ImageView;

import app.core.AppLogger;

import com.cynelix.emobile.R;

public class DialogUtils {

	public static final String logTag= DialogUtils.class.getSimpleName();

	public static String getLogTag() {
		return logTag;
	}

	public static Dialog createLoadingDialog(Context context, String loadingMessageText) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		// Transparent window so that only the custom layout's own drawing shows around the
		// spinner.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.loading_dialog_custom);
		// The animation is started only once the dialog is actually displayed. findViewById works
		// here because the content view was set above.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override public void onShow(DialogInterface dialogInterface) {
				try {
					final ImageView imageView = (ImageView) dialog.findViewById(R.id.imgLoadingAnim);
					// Assumes the imgLoadingAnim background is an AnimationDrawable. Only
					// OutOfMemoryError is caught around this.
					final AnimationDrawable spinnerAnimation = (AnimationDrawable) imageView.getBackground();
					spinnerAnimation.start();
				}
				catch (OutOfMemoryError oe){
					AppLogger.logError(oe, getLogTag(),"Out of memory.");
					AppLogger.log(getLogTag(), "Out of memory error occurred.");
					Log.e(getLogTag(), "Out of memory", oe);
				}
			}
		});
		return dialog;
	}

	public static void showActivityDialog(Context context, final Dialog dialog) {
		// A non-Activity context has no runOnUiThread, so the dialog is shown on the calling
		// thread and the finishing check is skipped.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				@Override public void run() {
					showDialogOnActivity(activity, dialog);
				}
			});
		} else {
			showDialog(dialog);
		}
	}

	public static void showConnectionError(Context context){
		if(context instanceof Activity){
			((Activity)context).runOnUiThread(()->{
				// The message dialog is created inside the Runnable, so both creating and showing
				// happen on the UI thread.
				DialogUtils.showDialogOnActivity((Activity)context, DialogUtils.createMessageDialog(context.getString(R.string.insure_server_connection_msg), context));
			});
		} else {
			DialogUtils.showDialogForcefully(context, DialogUtils.createMessageDialog(context.getString(R.string.insure_server_connection_msg), context));
		}
	}

	public static Dialog createMessageDialog(String message, Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle));
		builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK only closes the dialog; nothing is reported back.
					dialog.dismiss();
				}
			});
		AlertDialog alert = builder.create();
		return alert;
	}

	public static androidx.appcompat.app.AlertDialog.Builder createPasscodeDialogBuilder(Context context) {
		final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle));
		// Returns the builder, not a dialog, so the caller can add buttons before calling create.
		alertDialogBuilder
			.setMessage(R.string.passcode_complexity_dialog_message)
			.setTitle(R.string.passcode_complexity_dialog_title)
			.setCancelable(false);
		return alertDialogBuilder;
	}

	public static Dialog createConfirmDialog(Context context, String message, final DialogInterface.OnClickListener onOkListener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle));
		builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With a listener, the click is forwarded with BUTTON_POSITIVE as the which
					// value. Without one, the dialog is closed through dismissDialog.
					if(null != onOkListener) {
						onOkListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						DialogUtils.dismissDialog(dialog);
					}
				}
			});
		AlertDialog alert = builder.create();
		return alert;
	}
	public static void showDialog(Dialog dialog){
		try {
			// There is no null check here. A null dialog throws NullPointerException, which the
			// RuntimeException catch logs.
			if(!dialog.isShowing())
				dialog.show();
		} catch (RuntimeException e) {
			AppLogger.logError(e, logTag,"Error occur in showDialog method.");
			Log.e(logTag, "Error occur in showDialog method.", e);
		}
	}

	public static void dismissDialog(DialogInterface dialog){
		try {
			if(dialog != null)
				dialog.dismiss();
		} catch (RuntimeException e) {
			AppLogger.logError(e, logTag,"Error occur in dismissDialog method.");
			Log.e(logTag, "Error occur in dismissDialog method.", e);
		}
	}

	public static void showDialogForcefully(Context context, Dialog dialog){
		try {
			// context is only checked for null and is not otherwise used.
			if(null != context && null != dialog) {
				if (!dialog.isShowing())
					dialog.show();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, logTag,"Error occur in showDialogForcefully method.");
			Log.e(logTag, "Error occur in showDialogForcefully method.", e);
		}
	}

	public static void showDialogOnActivity(Activity activity, Dialog dialog){
		try {
			if(activity != null && dialog != null) {
				// Skips activities that are finishing, since showing onto a window being torn down
				// can throw a bad-token RuntimeException.
				if (!dialog.isShowing() && !activity.isFinishing())
					dialog.show();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, logTag,"Error occur in showDialogForcefully method.");
			Log.e(logTag, "Error occur in showDialogForcefully method.", e);
		}
	}

	/**
	 * Same flow as createConfirmDialog plus a title.
	 */
	public static Dialog createTitledConfirmDialog(Context context, String message, String title, final DialogInterface.OnClickListener onOkListener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle));
		builder.setMessage(message)
			.setTitle(title)
			.setCancelable(false)
			.setPositiveButton(R.string.dialog_ok, (dialog,which) -> {
                    if(null != onOkListener) {
						onOkListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						DialogUtils.dismissDialog(dialog);
					}
			});
		return builder.create();
	}

	public static void showUnsavedDataDialog(Context context, final DialogInterface.OnClickListener okListener) {
		// Created and shown in a single call, so callers never get a reference to this dialog.
		// Discard dismisses first and then forwards to okListener; No only dismisses.
		DialogUtils.showDialogForcefully(context, new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialog_Show_Title))
		.setTitle(R.string.unsaved_data_found_dialog_title)
		.setCancelable(false)
		.setMessage(R.string.unsaved_data_found_dialog_message)
		.setPositiveButton(R.string.discard, (dialog,which) ->{
					DialogUtils.dismissDialog(dialog);
					if(null != okListener){
						okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
		})
		.setNegativeButton(R.string.dialog_no, (dialog, which) -> {
            DialogUtils.dismissDialog(dialog);
		}).create());
	}

	/**
	 * Variant where No also forwards to cancelListener, with BUTTON_NEGATIVE, after dismissing.
	 */
	public static void showUnsavedDataDialogWithCancel(Context context, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		DialogUtils.showDialogForcefully(context, new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialog_Show_Title))
				.setTitle(R.string.unsaved_data_found_dialog_title)
				.setCancelable(false)
				.setMessage(R.string.unsaved_data_found_dialog_message)
				.setPositiveButton(R.string.discard, (dialog,which) ->{
					DialogUtils.dismissDialog(dialog);
					if(null != okListener){
						okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				})
				.setNegativeButton(R.string.dialog_no, (dialog, which) -> {
					DialogUtils.dismissDialog(dialog);
					if(null != cancelListener) {
						cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}).create());
	}
}
