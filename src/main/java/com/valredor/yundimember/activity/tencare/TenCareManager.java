/*
 * Turns raw serial-port byte frames into BGRecordModel results. The caller picks processCallback
 * or parsePacket by frame kind. Each call builds a fresh SerialPortRecord, fills it as far as the
 * bytes can be read, and returns it early otherwise. The shared instance holds no state between
 * calls, so a result depends only on the bytes passed in.
 */
package com.valredor.yundimember.activity.tencare;

import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reads the frames of the glucose meters on the serial port (TENCENT build; MainActivity sends
 * each read as the "BROADCAST_SERIALPORT" broadcast). Every record returned is marked as a serial
 * port record.
 * <p>
 * Two frame kinds are read:
 * <ul>
 * <li>processCallback: a frame that starts with 'O' (0x4F), then a two-character state code, then
 * for a result the value in mmol/L as ASCII text, ended by CR (0x0D) or the end of the buffer. The
 * code's two bytes, written in hex, give the step code: "E1" (0x45 0x31) is 4531, a result;
 * "S0", "S2", "S3", "S4" are 5330, 5332, 5333, 5334 (strip inserted, idle, drop blood,
 * measuring); a code starting with 'R' is an error code (e.g. "R4", 5234, strip contaminated).</li>
 * <li>parsePacket: the AiKang frame, "&amp;DZ" (0x26 0x44 0x5A), records split by 0x1E, ended by
 * CR. A record is a date of five two-digit ASCII fields (month, day, year, hour, minute) and then
 * the value in mg/dL between spaces. The first record with a value is the result (step code 4531,
 * value in mmol/L with one decimal place); the later ones are stored readings, kept in list as
 * history records with their time.</li>
 * </ul>
 * A frame that cannot be read gives a record with step code 0, which the screen ignores.
 */
public class TenCareManager {
    /**
     * Step code of a finished reading; parsePacket also uses it to tell whether the result record
     * is already filled.
     */
    private static final int STEP_CODE_RESULT = 4531;
    private static TenCareManager mInstance;

    private TenCareManager() {
    }

    public static synchronized TenCareManager getInstance() {
        if (mInstance == null) {
            mInstance = new TenCareManager();
        }
        return mInstance;
    }

    /**
     * Reads a frame of the meter whose frames start with 'O'.
     */
    public BGRecordModel processCallback(byte[] value) {
        BGRecordModel record = newSerialRecord();
        // Frames shorter than three bytes, or not starting with 'O', come back with nothing set
        // but the serial-port marker.
        if (value == null || value.length < 3 || value[0] != 0x4F) {
            return record;
        }
        int code = toCode(value[1], value[2]);
        // Error frames keep the computed code as their error code and never get a step code here;
        // a second byte whose hex has a letter, such as 'J' (0x4A), gives code 0.
        if (value[1] == 'R') {
            record.setErrorCode(code);
            return record;
        }
        if (code == STEP_CODE_RESULT) {
            StringBuilder sb = new StringBuilder();
            // The value text runs from byte 3 up to the first CR, NUL or the end of the array,
            // each byte taken as one char.
            for (int i = 3; i < value.length && value[i] != 0x0D && value[i] != 0; i++) {
                sb.append((char) value[i]);
            }
            try {
                record.setValue(Double.parseDouble(sb.toString().trim()));
            } catch (NumberFormatException e) {
                // An unreadable value returns before the step code is set, so a bad result frame
                // looks like an unread one.
                return record;
            }
        }
        record.setStepCode(code);
        return record;
    }

    /**
     * Reads the first length bytes as an AiKang frame.
     */
    public BGRecordModel parsePacket(byte[] value, int length) {
        BGRecordModel record = newSerialRecord();
        record.isAiKang = true;
        // length must be at least 4 so that one body byte follows the three-byte header; bytes
        // past length are ignored.
        if (value == null || length < 4 || value[0] != 0x26 || value[1] != 0x44 || value[2] != 0x5A) {
            return record;
        }
        int end = length;
        // Only one trailing CR is dropped; with length 4 and a CR there, the body is empty and the
        // list stays empty.
        if (value[end - 1] == 0x0D) {
            end--;
        }
        String body = new String(value, 3, end - 3, java.nio.charset.Charset.forName("US-ASCII"));
        record.list = new ArrayList<BGRecordModel>();
        for (String item : body.split("\u001e")) {
            // The unread count is a number between spaces; a reading is ten date digits, then the value.
            if (item.length() <= 10) {
                continue;
            }
            String mgdl = item.substring(10).trim();
            if (mgdl.length() == 0) {
                continue;
            }
            try {
                // mg/dL to mmol/L rounded to one decimal: "100" gives 100 / 18 = 5.555..., times
                // 10 is 55.55, rounded 56, so 5.6.
                double mmol = Math.round(Double.parseDouble(mgdl) / 18.0 * 10) / 10.0;
                // The record starts without step code 4531, so the first readable value becomes
                // the result and every later one a history entry.
                if (record.getStepCode() == STEP_CODE_RESULT) {
                    BGRecordModel stored = new BGRecordModel();
                    stored.glucoseConcentration = (float) mmol;
                    stored.unit = 1;
                    stored.isHistory = true;
                    // Only history entries get a time; the result record's time is left untouched.
                    stored.time = toTime(item.substring(0, 10));
                    record.list.add(stored);
                    continue;
                }
                record.setValue(mmol);
                record.glucoseConcentration = (float) mmol;
                record.unit = 1;
                record.setStepCode(STEP_CODE_RESULT);
                record.isComplete = true;
            } catch (NumberFormatException e) {
                // not a reading; look at the next record
            }
        }
        return record;
    }

    /** "MMddyyHHmm" as "yyyy-MM-dd HH:mm:ss"; "" if it is not a date. */
    private static String toTime(String date) {
        try {
            // Both formats use the default time zone, so the clock time is kept as read; two-digit
            // years fall in SimpleDateFormat's window of 80 years before to 20 after now.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("MMddyyHHmm").parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private BGRecordModel newSerialRecord() {
        return new SerialPortRecord();
    }

    /** A reading that came from the serial port. */
    private static class SerialPortRecord extends BGRecordModel {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSerialPort() {
            return true;
        }
    }

    /** The two code bytes written in hex, read as a decimal number ("E1" gives 4531); 0 if not. */
    private int toCode(byte first, byte second) {
        try {
            // Each byte is printed as two hex digits, e.g. 'S' and '0' give "5330"; any digit A to
            // F makes the text non-decimal and the code 0.
            return Integer.parseInt(String.format("%02X%02X", first, second));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
