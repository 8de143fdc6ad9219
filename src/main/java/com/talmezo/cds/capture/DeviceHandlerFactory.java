package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Both overloads tie the handler to one recorder that receives the device's recording commands;
 * the second also picks the device by serial number. Either may create no handler, so check the
 * result.
 */
public final class DeviceHandlerFactory extends RefObject {
public DeviceHandlerFactory(long handle) { super(handle); }
/// Construct a Controller Handler attached to the given recorder. Also forwards ExpressControl messages to the provided Recorder.
/// @param recorder which receives recording commands.
/// @returns Resulting IDeviceHandlerPtr, or empty shared pointer if no handler was created.
public static native IDeviceHandler constructPhilipsSpeechMikeController(
        ICaptureRecorder recorder);
/// Construct a Controller Handler attached to the given recorder. Also forwards ExpressControl messages to the provided Recorder.
/// @param recorder which receives recording commands.
/// @param serialNr Serial Number of the SpeechMike to use
/// @returns Resulting IDeviceHandlerPtr, or empty shared pointer if no handler was created.
public static native IDeviceHandler constructPhilipsSpeechMikeController(
        ICaptureRecorder recorder,
        int serialNr);
}
