package com.talmezo.cds.capture;

/**
 * Receives the callbacks routed through the bridge that IDeviceHandler.addDeviceListener sets up.
 */
public interface IDeviceListener {

    /**
     * Button codes run from 101 to 114 in declaration order. Compare with value_ rather than the
     * ordinal; for example, PLAY has ordinal 0 but value 101.
     */
    public enum Buttons {
    PLAY(101),
        
    STOP(102),
        
    PLAYSTOPTOGGLE(103),
        
    OVERWRITE(104),
        
    FWDSTART(105),
        
    FWDSTOP(106),
        
    RWDSTART(107),
        
    RWDSTOP(108),
        
    MODE(109),
        
    EOL(110),
        
    F1(111),
        
    F2(112),
        
    F3(113),
        
    F4(114);

    public final int value_;

    private Buttons(int value) {
        value_ = value;
    }

    public int intValue() {
        return value_;
    }
}
        /**
     * @brief Called when the status of a device listener's connection changes.
     *
     * @param connected true if the device is connected, false otherwise.
     */
    public void deviceConnectionChange(boolean connected);        

    /**
     * @brief Called when a barcode is scanned.
     *
     * @param scannedCode the scanned code.
     */
    public void codeScanned(String scannedCode);        

    /**
     * @brief Triggered when a key is physically pressed / released on an input device.
     *
     * @param key source The keyboard key
     * @param isDown true if the key is pressed, false otherwise.
     *
     * @return true if the state has been handled, false otherwise.
     */
    public boolean keyPressed(int key, boolean isDown);        

}
