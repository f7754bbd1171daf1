/* Stand-in for the android_serialport_api library, which is not served here: only the members
   this app calls, written from its callers. */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the device node as a plain file (no baud-rate setting without the native part); throws
 * SecurityException when the node cannot be read and written, as the app expects.
 */
public class SerialPort {

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        // Throws at once here, while the library first tries chmod 666 on the node through su and
        // throws only if that fails.
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("cannot access " + device);
        }
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
