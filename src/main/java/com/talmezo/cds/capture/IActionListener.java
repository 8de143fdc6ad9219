package com.talmezo.cds.capture;

/**
 * Listener of an IAction. Its native adapter (ActionListenerJavaAdapter) declares no event of its own in Java, so the
 * events the bridge sends by name are not known here.
 */
public interface IActionListener {
}
