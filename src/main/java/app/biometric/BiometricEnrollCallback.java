package app.biometric;

/**
 * Told when the biometric prompt comes to the front and when it leaves, so that the sensor
 * listens only while the prompt shows.
 */
public interface BiometricEnrollCallback {
    /**
     * Called when the prompt comes to the front: start listening to the sensor.
     */
    void onStartListening();

    /**
     * Called when the prompt leaves the front: stop listening to the sensor.
     */
    void onStopListening();
}
