/*
 * Reads glucose records from a BLE device through one notification characteristic and writes
 * replies to the characteristic named in SCUUID. Each processData call appends the incoming chunk
 * as hex text to a buffer kept across calls. getBgRecordModel then checks whether that buffer
 * holds a whole frame; if it does not, the buffer waits for the next chunk. For a whole frame it
 * clears the buffer and returns the first reading, with the rest attached as history. processData
 * then notifies listeners if a reading was found, writes a fixed reply, and writes a message
 * carrying the current time and a CRC in pieces of at most 20 bytes. resetAdapter empties the
 * buffer between sessions, devices are matched by name regex, and AiKangGlucoseFactory builds the
 * instances.
 */
package com.valredor.yundimember.ble;

import android.util.Log;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bg.SCBGAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AiKangGlucoseDeviceAdapter extends DefaultDeviceAdapter<BGRecordModel> {

    private final String TAG = getClass().getSimpleName();

    /**
     * Hex text of all bytes received since the last complete frame or reset, two lowercase chars
     * per byte; the parser reads this buffer and clears it.
     */
    private StringBuffer aikangResultSB = new StringBuffer();

    /**
     * Package-private, so adapters are created through AiKangGlucoseFactory in the same package.
     */
    AiKangGlucoseDeviceAdapter(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    @Override
    public void resetAdapter() {
        super.resetAdapter();
        // Deleting the contents and allocating a new buffer both leave it empty, so a partial
        // frame from an earlier connection is not joined to new data.
        if (aikangResultSB != null && aikangResultSB.length() > 0) {
            aikangResultSB.delete(0, aikangResultSB.length());
        } else {
            aikangResultSB = new StringBuffer();
        }
    }

    @Override
    public void executeCmd(int cmd) throws EasyBleException {
    }

    @Override
    public BGRecordModel parseData(UUID characteristicUUID, byte[] characteristicValue) {
        return null;
    }

    /**
     * Chunks from this characteristic are what processData receives and appends to the buffer.
     */
    @Override
    public UUID[] notificationUUIDs() {
        return new UUID[]{
                UUID.fromString("00004a5b-0000-1000-8000-00805f9b34fb"),
        };
    }

    @Override
    public UUID[] indicatorUUIDs() {
        return null;
    }

    @Override
    public void processData(UUID characteristicUUID, byte[] characteristicValue) {
        // Starts empty; getBgRecordModel returns it untouched, with isComplete false, while the
        // frame is still partial.
        BGRecordModel record = new BGRecordModel();
        byte[] data = characteristicValue;
        Log.e("血糖数据获取", "UUID 2 :" + characteristicUUID.toString());
        int i = 0;
        for (i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff", and the padding turns 0x0a into "0a"; the parser's fixed offsets depend
            // on exactly two chars per byte.
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            aikangResultSB.append(hex);
        }
        SCBGAnalysis.trimToStartMarker(aikangResultSB, "26445a");
        record = getBgRecordModel(record, aikangResultSB.toString());
        // An incomplete frame ends the call here with the buffer kept, so the next notification
        // continues it.
        if (record.isComplete) {
            Log.e("数据record:", String.valueOf(record.glucoseConcentration));
            // isAiKang is set only when the frame held a reading; a frame without one is still
            // answered below, but reaches no listener.
            if (record.isAiKang) {
                notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, record);
                notifyInteractComplete(mBleDevice, record);
            }
            byte[] responseByte = {0x26, 0x44, 0x31, 0x20, 0x31, 0x20, 0x06, 0x32, 0x37, 0x38, 0x38, 0x34, 0x0D};
            // Sent after every complete frame, whether or not it held a reading, and before the
            // time message.
            writeCharacteristic(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, responseByte);

            String result = "264443";
            // The pattern yyMMddHHmm always yields 10 digits, so the length check below always
            // passes.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
            String time = sdf.format(new Date());
            if (time.length() == 10) {
                String year = time.substring(0, 2);
                // Each two-digit field becomes "20" plus the ASCII hex codes of its digits, so
                // month "07" gives "203037"; the parser splits on this same "20".
                year = "20" + getASCIIString(year);
                String month = time.substring(2, 4);
                month = "20" + getASCIIString(month);
                String day = time.substring(4, 6);
                day = "20" + getASCIIString(day);
                String hour = time.substring(6, 8);
                hour = "20" + getASCIIString(hour);
                String minute = time.substring(8, 10);
                minute = "20" + getASCIIString(minute);
                // Five 6-char fields plus a final "20" make 32 hex chars; with the 6-char prefix,
                // the CRC covers 38 hex chars, which is 19 bytes.
                time = year + month + day + hour + minute + "20";
                result += time;
                byte[] theByte = hexStringToBytes(result);
                String crc16 = uiCRC16(theByte);
                // The CRC is added as 1 to 5 ASCII digits between a "06" byte and a "0D" byte, so
                // the message is 21 to 26 bytes long and always takes the split branch below.
                result += "06" + crc16 + "0D";
                Log.e("发送的数据", result);
                byte[] writeByte = hexStringToBytes(result);
                // 超过20字节时分包发送
                if (writeByte.length>20)
                {
                    // The full 20-byte pieces are sent first, then the rest; for 24 bytes that is
                    // one 20-byte write and one 4-byte write. A length that is a multiple of 20
                    // would leave an empty final write.
                    int count=writeByte.length/20;
                    for (int k = 0; k < count; k++) {
                        byte[] sendDatas = new byte[20];
                        String sendData="";
                        for (int j = 0; j < 20; j++) {
                            sendDatas[j] = writeByte[k*20 + j];
                            // Appends each byte's signed decimal value, and is used only for the
                            // log line.
                            sendData+=sendDatas[j];
                        }
                        Log.e("发送的数据", sendData);
                        writeCharacteristic(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, sendDatas);
                    }
                    byte[] sendDatas = new byte[writeByte.length-count*20];
                    String sendData="";
                    for (int k = 0; k < writeByte.length-count*20; k++) {
                        sendDatas[k] = writeByte[count*20 + k];
                        sendData+=sendDatas[k];
                    }
                    Log.e("发送的数据", sendData);
                    writeCharacteristic(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, sendDatas);
                }else
                {
                    writeCharacteristic(SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, writeByte);
                }
            }
        }
    }

    /* 计算CRC16校验码 */
    private String uiCRC16(byte[] pBuffer) {
        // Reflected CRC-16 with seed 0xFFFF and polynomial 0xA001, the same parameters as
        // CRC-16/MODBUS. Bytes are sign-extended when read, which has no effect here because every
        // byte built in processData is below 0x80.
        int wCrc16 = 0xffff;
        int ucSaveLO;
        int byOne = 0;
        int i = 0;
        int bySeed = 0xa001;
        for (int j = 0; j < pBuffer.length; j++) {
            byOne = pBuffer[j];
            wCrc16 ^= byOne;
            for (i = 0; i < 8; i++) {
                ucSaveLO = wCrc16 & 0x0001;
                // Dividing by 2 acts as a right shift because the value stays non-negative.
                wCrc16 /= 2;
                if (ucSaveLO > 0) { //当LSB为1时
                    wCrc16 ^= bySeed;
                }
            }
        }
       // The CRC is written as decimal digits, each turned into its ASCII hex code, so 4660 gives
       // "4660" and then "34363630".
       return getASCIIString(String.valueOf(wCrc16));
    }

    /**
     * 转ASCII
     */
    private String getASCIIString(String content) {
        // Prefixing "3" gives the ASCII hex code only for the digits 0 to 9; null or empty input
        // gives "".
        String result = "";
        if (content != null && content.length() > 0) {
            for (int i = 0; i < content.length(); i++) {
                result += ("3" + content.charAt(i));
            }
        }
        return result;
    }

    /**
     * 16进制字符串转换字节数组
     *
     * @return byte[]
     */
    public byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null; an odd length drops the last char, since the length is
        // halved with integer division.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first char is the high nibble, so "3A" gives 3 << 4 | 10 = 58.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * char转byte
     *
     * @return byte
     */
    private byte charToByte(char c) {
        // Upper-casing in hexStringToBytes lets lowercase hex through; any other char maps to -1
        // from indexOf.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 解析数据
     */
    private BGRecordModel getBgRecordModel(BGRecordModel record, String aikangResultStr) {
        // 数据帧以26445a开头、0d结尾，各条记录之间以1e分隔
        Log.e("血糖数据获取", "UUID 3 :" + aikangResultStr.toString());
        // Six chars or fewer cannot hold more than the start marker, so the record comes back
        // unchanged and incomplete.
        if (aikangResultStr.length() > 6) {
            Log.e("血糖数据获取", "UUID 4 :" + aikangResultStr.toString());
            aikangResultStr.substring(0, 6);
            aikangResultStr.substring(aikangResultStr.length() - 2, aikangResultStr.length());
            String feiCjuanli = "";
            String startDefine = "26445a";
            String endDefine = "0d";
            String spaceDefine = "20";
            String otherDefine = "1e";
            // Only a buffer that begins with the start marker and ends with the end byte counts as
            // a frame; clearing the buffer here makes the next notification start a new frame.
            if (aikangResultStr.startsWith(startDefine) && aikangResultStr.endsWith(endDefine)) {
                aikangResultSB.delete(0, aikangResultSB.length());
                // Drops the 3-byte start marker and the 1-byte end marker, leaving only the
                // records.
                feiCjuanli = aikangResultStr.substring(6, aikangResultStr.length() - 2);
                List<BGRecordModel> list = new ArrayList<>();
                // The test is > 0, so the loop ends when no separator is left or when one sits at
                // the very start; text after the last separator is never parsed.
                while (feiCjuanli.indexOf(otherDefine) > 0) {
                    BGRecordModel bgRecordModel = new BGRecordModel();
                    bgRecordModel.unit = 1;
                    bgRecordModel.isHistory = true;
                    int index = feiCjuanli.indexOf(otherDefine);
                    String itemValue = feiCjuanli.substring(0, index);
                    // replace removes every "20" in the item, and a value that is not a number
                    // makes Integer.valueOf throw out of processData.
                    if (itemValue.startsWith(spaceDefine) && itemValue.endsWith(spaceDefine)) {
                        itemValue = itemValue.replace(spaceDefine, "");
                        // 未读条数，仅校验格式
                        Integer.valueOf(asciiToString(itemValue));
                    } else if (itemValue.length() > 20) {
                        // The first 20 chars hold five two-char fields as ASCII hex in the order
                        // month, day, year, hour, minute, which are reordered into yyMMddHHmm; for
                        // example, "3037" becomes "07".
                        String month = asciiToString(itemValue.substring(0, 4));
                        String day = asciiToString(itemValue.substring(4, 8));
                        String year = asciiToString(itemValue.substring(8, 12));
                        String hour = asciiToString(itemValue.substring(12, 16));
                        String minute = asciiToString(itemValue.substring(16, 20));
                        String result = year + month + day + hour + minute + "";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
                        try {
                            Date date = simpleDateFormat.parse(result);
                            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            bgRecordModel.time = simpleDateFormat.format(date);
                        } catch (Exception e) {
                            // An unparseable time leaves the time empty, and the reading is still
                            // kept.
                            bgRecordModel.time = "";
                        }

                        itemValue = itemValue.substring(20, itemValue.length());
                        if (itemValue.startsWith(spaceDefine) && itemValue.endsWith(spaceDefine)) {
                            // After the timestamp the item must be "20", then the value, then
                            // "20"; split gives an empty first part, so the value sits at index 1.
                            // For example, "2031323620" splits into "" and "313236", which is read
                            // as "126".
                            String []feiC=itemValue.split(spaceDefine);
                            if (feiC.length>1) {
                                itemValue=feiC[1];
                                if (itemValue.length()>0)
                                {
                                    String bgValue = asciiToString(itemValue);
                                    // mg/dL 转 mmol/L，并保留一位小数
                                    double feiCD=Double.valueOf(bgValue)/18.0+0.05;
                                    // For 126 this gives 7.0 + 0.05 = 7.05, which is cut to "7.0";
                                    // 100 gives 5.6055… and then "5.6". Adding 0.05 before cutting
                                    // after one decimal rounds half up.
                                    bgValue=String.valueOf(feiCD);
                                    String bgValueResult="";
                                    if (bgValue.contains("."))
                                    {
                                        int inde=bgValue.indexOf(".");
                                        if (inde>0) {
                                            bgValueResult = bgValue.substring(0, inde);
                                            // Keeps the point and one digit after it when present,
                                            // so "7.05" becomes "7.0".
                                            if (bgValue.length()>=bgValue.indexOf(".")+2)
                                                bgValueResult+=bgValue.substring(inde, inde + 2);
                                        }
                                    }else
                                    {
                                        bgValueResult=bgValue+".0";
                                    }
                                    bgRecordModel.glucoseConcentration = Float.parseFloat(bgValueResult);
                                    list.add(bgRecordModel);
                                }
                            }
                        }
                    }
                    // Skips the 2-char separator and continues with the next item.
                    feiCjuanli = feiCjuanli.substring(index + 2, feiCjuanli.length());
                }
                if (list.size()>0) {
                    // The first parsed reading becomes the returned record, flagged isAiKang and
                    // not history; the other readings stay in its list as history entries with
                    // unit 1.
                    record = list.get(0);
                    record.isAiKang = true;
                    record.isHistory = false;
                    list.remove(0);
                    record.list=list;
                }
                // Set even when no reading was parsed, so processData still sends its replies for
                // such a frame.
                record.isComplete = true;
            }
        } else {
            Log.e("血糖数据获取", "UUID 5 :" + aikangResultStr.toString());
        }
        return record;
    }

    /*
     * ASCII To String
     */
    private String asciiToString(String content) {
        // Keeps every odd-index char, which for ASCII digit codes is the digit itself, so "3130"
        // gives "10"; null or empty input gives "".
        String result = "";
        if (content != null && content.length() > 0) {
            char[] content_Char = content.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < content_Char.length; i++) {
                if (i % 2 == 1) {
                    sb.append(content_Char[i]);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    @Override
    public String[] supportedNames() {
        return null;
    }

    @Override
    public String[] supportedNameRegExps() {
        // The leading and trailing .* let each pattern match any device name that contains its
        // text.
        return new String[]{
                ".*EH-MC10.*",
                ".*LOVE.*",
                ".*OGM.*",
        };
    }

}
