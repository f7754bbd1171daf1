/* Stand-in for the android_serialport_api library, which is not served here: only the members
   this app calls, written from its callers. */
package android_serialport_api;

/**
 * Lists serial devices; the app only creates it.
 */
public class SerialPortFinder {
}
