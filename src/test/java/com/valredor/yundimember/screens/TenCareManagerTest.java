/*
 * Feeds raw serial frames to the TenCareManager singleton and checks the BGRecordModel each one
 * becomes. processCallback takes a fixed 64-byte buffer, which read fills with the frame at the
 * start and zeros after it. parsePacket takes the bytes with an explicit length. A frame that
 * cannot be read must yield a record with step code 0.
 */
package com.valredor.yundimember.screens;

import com.valredor.yundimember.activity.tencare.TenCareManager;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import org.junit.Test;

import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The serial-port glucose frames of the TENCENT build become the records the measuring tab shows. */
public class TenCareManagerTest {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    /** A 64-byte read as MainActivity broadcasts it: the frame, then zeros. */
    private static byte[] read(String frame) {
        byte[] buffer = new byte[64];
        byte[] bytes = frame.getBytes(ASCII);
        // A frame longer than 64 bytes would make arraycopy throw; every frame used here is
        // shorter.
        System.arraycopy(bytes, 0, buffer, 0, bytes.length);
        return buffer;
    }

    @Test
    public void resultFrameGivesTheReading() {
        // The buffer holds the frame followed by zero padding, and the test expects
        // processCallback to read the value from the frame alone.
        BGRecordModel record = TenCareManager.getInstance().processCallback(read("OE15.6\r"));
        assertTrue(record.isSerialPort());
        assertEquals(4531, record.getStepCode());
        assertEquals(5.6, record.getValue(), 1e-9);
    }

    @Test
    public void stateAndErrorFramesGiveTheirCodes() {
        assertEquals(5333, TenCareManager.getInstance().processCallback(read("OS3\r")).getStepCode());
        BGRecordModel error = TenCareManager.getInstance().processCallback(read("OR4\r"));
        assertEquals(5234, error.getErrorCode());
        // An error frame sets only the error code and leaves the step code at 0.
        assertEquals(0, error.getStepCode());
    }

    @Test
    public void aiKangFrameIsConvertedToMmolPerLitre() {
        // unread count " 1 ", then a reading of 09-14-26 08:30 with 108 mg/dL
        byte[] frame = ("&DZ 1 \u001e0914260830 108 \u001e\r").getBytes(ASCII);
        BGRecordModel record = TenCareManager.getInstance().parsePacket(frame, frame.length);
        assertTrue(record.isSerialPort());
        assertEquals(4531, record.getStepCode());
        // 108 mg/dL divided by 18 gives 6.0 mmol/L, which the record must hold to within 1e-9.
        assertEquals(6.0, record.getValue(), 1e-9);
    }

    @Test
    public void unreadableFrameIsIgnoredByTheScreen() {
        byte[] frame = "&DZ 0 \u001e\r".getBytes(ASCII);
        // Both parsers must give step code 0 for unusable input: a zero unread count in the first
        // case, non-numeric characters in the second.
        assertEquals(0, TenCareManager.getInstance().parsePacket(frame, frame.length).getStepCode());
        assertEquals(0, TenCareManager.getInstance().processCallback(read("OE1abc\r")).getStepCode());
    }
}
