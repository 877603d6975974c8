/*
 * Drives a blood pressure monitor over Bluetooth LE. It finds the standard blood pressure service,
 * the battery service and a custom command service, subscribes to their characteristics, and turns
 * incoming values into model objects for the inherited listener. Commands go out through
 * sendCommand on the custom write characteristic. Replies come back on that characteristic or on
 * the battery level characteristic, where handleCommandResponse checks and reads them. Standard
 * measurement indications are decoded by parseBloodPressureMeasurement, which either reports one
 * reading or, while fetchingRecords is set, collects readings until recordCount is reached, while
 * raw four-byte waveform samples from the custom read characteristic are split by handleRawData.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.lormetro.vuioht.VUError;
import com.lormetro.vuioht.model.device_data.VUBloodPressure;
import com.lormetro.vuioht.model.device_data.VUBloodPressureExt;
import com.lormetro.vuioht.model.device_data.VUBloodPressureIntermediateCuff;
import com.lormetro.vuioht.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class X5BloodPressureProcessor extends BaseGattProcessor{

    /**
     * Standard Bluetooth SIG UUIDs for the Blood Pressure service and its Measurement and
     * Intermediate Cuff Pressure characteristics; the measurement is subscribed by indication and
     * the cuff value by notification.
     */
    private static final UUID bloodPressureServiceUuid = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static final UUID bpmMeasurementUuid = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb");
    private static final UUID intermediateCuffUuid = UUID.fromString("00002A36-0000-1000-8000-00805f9b34fb");

    /**
     * Custom service whose read characteristic streams raw waveform samples and whose write
     * characteristic both takes commands and returns their replies.
     */
    private static final UUID customServiceUuid = UUID.fromString("00001210-0000-1000-8000-00805f9b34fb");
    private static final UUID readCharacteristicUuid = UUID.fromString("00001211-0000-1000-8000-00805f9b34fb");
    private static final UUID writeCharacteristicUuid = UUID.fromString("00001212-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Battery service and Battery Level characteristic; its notifications are routed to
     * handleCommandResponse together with command replies.
     */
    private static final UUID batteryServiceUuid = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryLevelUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Command frames start with 0xa5 and end with a two-byte big-endian sum of the bytes between
     * that header and the checksum, the same rule handleCommandResponse checks on replies: here
     * 0x05 + 0x10 + 0x00 = 0x15 gives the trailing 0x00 0x15.
     */
    private static final byte[] startMeasurementCommand = {(byte)0xa5,(byte)0x05, (byte)0x10, (byte)0x00, (byte)0x00, (byte)0x15};
    private static final byte[] startMeasurementModeOneCommand = {(byte)0xa5,(byte)0x05, (byte)0x10, (byte)0x01, (byte)0x00, (byte)0x16};
    private static final byte[] startMeasurementModeTwoCommand = {(byte)0xa5,(byte)0x05, (byte)0x10, (byte)0x02, (byte)0x00, (byte)0x17};

    /**
     * Used by readLastRecord, which expects exactly one measurement indication to complete its
     * batch.
     */
    private static final byte[] readLastRecordCommand = {(byte)0xa5,(byte)0x04, (byte)0x12, (byte)0x00, (byte)0x16};
    /**
     * Sent by readRecordsFirst and readRecordsSecond, which start a new batch; the
     * number of records expected is taken from a reply with code 0xaa.
     */
    private static final byte[] readRecordsFirstCommand = {(byte)0xa5,(byte)0x05, (byte)0x13, (byte)0x00, (byte)0x00, (byte)0x18};
    private static final byte[] readRecordsSecondCommand = {(byte)0xa5,(byte)0x05, (byte)0x13, (byte)0x01, (byte)0x00, (byte)0x19};

    private static final byte[] enterStandbyCommand = {(byte)0xa5,(byte)0x04, (byte)0x15, (byte)0x00, (byte)0x19};
    private static final byte[] exitStandbyCommand = {(byte)0xa5,(byte)0x04, (byte)0x16, (byte)0x00, (byte)0x1a};

    /**
     * Its reply carries code 0xa6, so requestRecordCount raises readingRecordCount to tell it
     * apart from a set-time reply.
     */
    private static final byte[] requestRecordCountCommand = {(byte)0xa5,(byte)0x04, (byte)0x14, (byte)0x00, (byte)0x18};

    /**
     * Filled by onServicesDiscovered; sendCommand does nothing until writeCharacteristic is set,
     * and onDisconnected clears only the two measurement characteristics.
     */
    private BluetoothGattCharacteristic batteryLevelCharacteristic;
    private BluetoothGattCharacteristic bpmCharacteristic;
    private BluetoothGattCharacteristic intermediateCuffCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;

    private int initialState = 0;
    /**
     * Value of bit 0 of the measurement flags that marks pressures given in kPa rather than mmHg.
     */
    private int kpaUnitFlag = 0x01;

    /**
     * rawDataLog collects the hex of every raw packet since the last begin marker; both builders
     * are replaced, not cleared, when a new stream starts.
     */
    private StringBuilder rawDataLog = new StringBuilder();
    private StringBuilder rawDataTrace = new StringBuilder();

    /**
     * recordCount is the number of measurements expected in the current batch, set to 1 by
     * readLastRecord or from a 0xaa reply; recordList gathers them while fetchingRecords is true.
     */
    private int recordCount = 0;
    private boolean fetchingRecords = false;
    private ArrayList<VUBloodPressure> recordList = new ArrayList<VUBloodPressure>();

    /**
     * Both flags mark a pending request whose reply uses code 0xa6; if both are set, the set-time
     * branch wins and only its flag is cleared.
     */
    private boolean settingDateTime = false;
    private boolean readingRecordCount = false;

    public X5BloodPressureProcessor(String deviceId){
        super(deviceId);
    }

    /**
     * Counts position from the least significant bit, so getBit(0x05, 2) gives 1 and getBit(0x05,
     * 1) gives 0.
     */
    private int getBit(int byte8, int position){ //low to high
        int data = byte8;
        int bit = (data >> position) & 1;
        return bit;
    }

    /**
     * Maps the error code the device sends in place of a reading to a VUError; the float is
     * compared with the hex constants and truncated to int for the code, so 238.0 (0xEE) becomes
     * "Measurement error" and any unlisted value "Unknown error".
     */
    private VUError errorFromCode(float code){
        VUError error = new VUError();
        error.setCode((int)code);
        String msg = "";
        if(code == 0xEE){
            msg = "Measurement error";
        }else if(code == 0xE1){
            msg = "Air circuit abnormality";
        }else if(code == 0xE2){
            msg = "Pressure exceeding 300mmHg";
        }else if(code == 0xE3){
            msg = "Data error";
        }else if(code == 0xE4){
            msg = "Exceeding measurement range";
        }else{
            msg = "Unknown error";
        }
        error.setMsg(msg);
        return error;
    }

    /**
     * One decoded four-byte waveform sample: a 13-bit count, a 9-bit pressure and a 10-bit wave
     * value, plus the hex it came from.
     */
    private class RawData{
        String hex;
        int count;
        int pressure;
        int wave;
    }

    /**
     * Emits the low eight bits, most significant first; a sign-extended byte such as (byte)0x83
     * still yields "10000011" because only positions 7 down to 0 are read.
     */
    private String toBinaryString(int b){
        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >= 0; --i) {
            sb.append(getBit(b, i));
        }
        return sb.toString();
    }

    /**
     * Returns silently when the write characteristic has not been found, so commands issued before
     * onServicesDiscovered, or on a device without the custom service, are dropped.
     */
    private void sendCommand(byte[] cmd){
        if(writeCharacteristic == null){
            return;
        }
        Log.v("X5Processor", "send command:"+ Utility.byte2Hex(cmd));
        writeCharacteristic.setValue(cmd);
        gattManager.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Accepts a reply only if it has at least five bytes, starts with 0xa5, and the unsigned sum
     * of bytes 1 through length-3 equals the last two bytes read big-endian. Example: a5 05 a6 00
     * 0c 00 b7 sums 0x05 + 0xa6 + 0x00 + 0x0c = 0xb7, which matches 00 b7, so the reply is
     * accepted.
     */
    private void handleCommandResponse(byte[] rawData){
        String strValue = Utility.byte2Hex(rawData);
        Log.v("X5Processor", "rtn value:" + strValue);
        if(rawData == null || rawData.length < 5){
            return;
        }
        if( rawData[0] != (byte)0xa5){
            return;
        }
        int chkSum = 0;
        for(int i = 1; i < rawData.length - 2; i++){
            chkSum += (int)(rawData[i]&0xff);
        }
        int chkSumRtn = (((int)(rawData[rawData.length-2] & 0xff)) << 8) | ((int)(rawData[rawData.length-1]&0xff));
        int rtn_result = 0;
        int rtn_value = 0;

        if(chkSum != chkSumRtn){
            Log.v("X5Processor", "checkSum Error " + chkSum + "  rtn chkSum" + chkSumRtn);
            return;
        }

        // Byte 2 holds the reply code; a 0xa6 reply is matched to the pending request through the
        // two state flags and is ignored when neither flag is set.
        switch(rawData[2]){
            case (byte)0xa6:
                rtn_result = rawData[3];
                if(settingDateTime) {
                    settingDateTime = false;
                    // A byte 3 of exactly 1 reports success; any other value reports failure to
                    // the listener.
                    if(rtn_result == 1){
                        listener.onSetDateTimeFinish(device, true);
                    }else{
                        listener.onSetDateTimeFinish(device, false);
                    }
                }else if(readingRecordCount) {
                    readingRecordCount = false;
                    // The count is big-endian in bytes 3 and 4, so 0x01 0x2C gives 300 and the
                    // earlier example 00 0c gives 12.
                    rtn_result = rawData[3] & 0xff;
                    rtn_value = rawData[4] & 0xff;
                    rtn_value = rtn_value | ((rtn_result) << 8);
                    listener.onReceiveMeasurementCount(device, rtn_value);
                }
                break;
            case (byte)0xaa: //total record count
                // Only byte 3 is read as the total; a zero total ends the fetch and reports
                // progress and an empty list right away, because completion otherwise waits for
                // recordList to reach recordCount.
                recordCount = rawData[3] & 0xff;
                Log.v("X5Processor", strValue + " total record:" + recordCount);
                if(recordCount == 0){
                    fetchingRecords = false;
                    listener.onProgressUpdate(device, recordCount, 0);
                    listener.onRecordDataReceived(device, new ArrayList<VUBloodPressure>(), VUBloodPressure.class);
                }
                break;
            default:
                Log.e("X5Processor", "unknown return:" + strValue);
        }
    }

    /**
     * Synchronized on the processor, so packet handling and the log reset run one packet at a
     * time; each full four-byte group in the packet is decoded and forwarded to the listener.
     */
    private synchronized void handleRawData(byte[] rawData){
        if(listener == null){
            return;
        }
        if(rawData == null){
            return;
        }
        String strData = Utility.byte2Hex(rawData);
        int dataLength = rawData.length;
        int offset = 0;
        // Begin marker of four 0xAA bytes: resets both logs and starts sample parsing at offset 4,
        // so the marker itself is never decoded.
        if(dataLength >= 4 && rawData[0] == (byte)0xAA && rawData[1] == (byte)0xAA && rawData[2] == (byte)0xAA && rawData[3] == (byte)0xAA){
            Log.v("X5Processor", "!!!BEGIN!!!");
            rawDataLog = new StringBuilder(); //reset log
            rawDataTrace = new StringBuilder();
            offset = 4;
        }
        rawDataLog.append(strData).append("\n");
        // End marker of four 0xFF bytes: shortening dataLength keeps it out of the sample loop; a
        // 12-byte packet holding a begin marker, one sample and an end marker yields exactly one
        // sample.
        if(dataLength >= 4 && rawData[dataLength-4] == (byte)0xff && rawData[dataLength-3] == (byte)0xff && rawData[dataLength-2] == (byte)0xff && rawData[dataLength-1] == (byte)0xff){
            Log.v("X5Processor", "!!!END!!!");
            dataLength-=4;
        }

        // Runs only while a full four bytes remain, so 10 bytes from offset 0 give two samples and
        // the last two bytes are ignored.
        for(int i = offset; i + 4 <= dataLength; i+=4){
            byte[] seg = new byte[4];
            System.arraycopy(rawData, i, seg, 0, 4);
            RawData raw = parseRawPacket(seg);
            listener.onBloodPressureRawDataReceive(device, raw.count, raw.pressure, raw.wave);
        }
    }

    /**
     * Splits the 32 bits, most significant first, into count (byte 0 plus the top 5 bits of byte
     * 1), pressure (low 3 bits of byte 1 plus the top 6 of byte 2) and wave (low 2 bits of byte 2
     * plus all of byte 3). Example 00 08 04 01: count "0000000000001" = 1, pressure "000000001" =
     * 1, wave "0000000001" = 1.
     */
    private RawData parseRawPacket(byte[] rawData){
        String strData = Utility.byte2Hex(rawData);
        RawData rawDataParsed = new RawData();
        rawDataParsed.hex = strData;
        // An input of the wrong length returns only the hex with zero fields; handleRawData always
        // passes four bytes.
        if(rawData.length != 4) {
            //not correct packet
            return rawDataParsed;
        }

        String s0 = toBinaryString(rawData[0]);
        String s1 = toBinaryString(rawData[1]);
        String s2 = toBinaryString(rawData[2]);
        String s3 = toBinaryString(rawData[3]);

        String countBits = s0+s1.substring(0,5);
        String pressureBits = s1.substring(5,8)+s2.substring(0,6);
        String waveBits = s2.substring(6,8)+s3;

        int count = Integer.parseInt(countBits, 2);
        int pressure = Integer.parseInt(pressureBits, 2);
        int wave = Integer.parseInt(waveBits, 2);

        Log.v("X5Processor", "\t" + strData + " count:" + count + " pressure:" + pressure + " wave:" + wave);

        rawDataParsed.count = count;
        rawDataParsed.pressure = pressure;
        rawDataParsed.wave = wave;
        return rawDataParsed;
    }

    /**
     * Decodes a standard Blood Pressure Measurement value: a flags byte, three SFLOATs at offsets
     * 1, 3 and 5, then optional timestamp, pulse, user ID and status fields in that order, each
     * present only when its flag bit is set.
     */
    private void parseBloodPressureMeasurement(BluetoothGattCharacteristic characteristic){
        Log.v("X5Processor", "receive BPM Value");

        if(listener == null){
            Log.e("X5Processor", "callback is null");
            return;
        }

        VUBloodPressure vuBloodPressure = new VUBloodPressure();

        byte[] value = characteristic.getValue();
        if(value == null || value.length < 7){
            Log.e("X5Processor", "BPM value too short");
            return;
        }

        int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        int unit = (flag & 0x01);
        boolean has_date = (flag & 0x02) > 0;
        boolean has_pulse = (flag & 0x04) > 0;
        boolean has_user_id = (flag & 0x08) > 0;
        boolean has_status = (flag & 0x10) > 0;

        // Example: flags 0x1E (date, pulse, user ID, status) need 7 + 7 + 2 + 1 + 2 = 19 bytes,
        // while flags 0x00 need only 7.
        int requiredLength = 7 + (has_date ? 7 : 0) + (has_pulse ? 2 : 0) + (has_user_id ? 1 : 0) + (has_status ? 2 : 0);
        if(value.length < requiredLength){
            Log.e("X5Processor", "BPM value too short");
            return;
        }

        float systolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
        float diastolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
        // The third SFLOAT is not used as a pressure: while fetching records it becomes the record
        // index, otherwise it is the error code reported when both pressures are zero.
        float blood_pressure_error = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 5);

        if(unit == kpaUnitFlag){ //kPa
            // Converts kPa to mmHg before truncation to int, so 16.0 kPa becomes 120.0096 and is
            // stored as 120.
            systolic = systolic * 7.5006f;
            diastolic = diastolic * 7.5006f;
        }

        // While fetchingRecords is set, zero pressures are not treated as an error and the reading
        // is kept.
        if(fetchingRecords){
            vuBloodPressure.setIndex((int)blood_pressure_error);
        }else if(systolic == 0 && diastolic == 0){
            VUError vuError = errorFromCode(blood_pressure_error);
            listener.onErrorReceived(device, VUBloodPressure.class, vuError);
            return;
        }

        float pulse = 0;
        vuBloodPressure.setSystolic((int)systolic);
        vuBloodPressure.setDiastolic((int)diastolic);

        // next_index tracks the offset of the next optional field, so pulse sits at 14 with a
        // timestamp and at 7 without one.
        int next_index = 7;
        if(has_date){
            // The year is a UINT16 at offset 7, followed by month, day, hour, minute and second as
            // single bytes at 9 through 13; without a timestamp, the time of parsing is used.
            Date measure_date = Utility.getDate(
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13)
            );
            vuBloodPressure.setDate(measure_date);
            next_index += 7;
        }else{
            Date now = new Date();
            vuBloodPressure.setDate(now);
        }

        if(has_pulse){
            pulse = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, next_index);
            next_index += 2;
            vuBloodPressure.setPulse((int)pulse);
        }

        if(has_user_id){
            int user_id = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, next_index);
            next_index += 1;
            vuBloodPressure.setUserId(user_id);
        }

        // Status bits: 0x01 body movement, 0x02 cuff fit, 0x04 sets both ARR and IHB, 0x100 PC,
        // 0x200 AFib, and 0x400 triggers the pulse-rate check below.
        if(has_status){
            int measure_status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, next_index);
            if((measure_status & 0x01) > 0){
                vuBloodPressure.setBodyMovement(true);
            }else{
                vuBloodPressure.setBodyMovement(false);
            }

            if((measure_status & 0x02) > 0){
                vuBloodPressure.setCuffFit(true);
            }else{
                vuBloodPressure.setCuffFit(false);
            }

            if((measure_status & 0x04) > 0){
                vuBloodPressure.setARR(VUBloodPressureExt.TRUE);
                vuBloodPressure.setIHB(VUBloodPressureExt.TRUE);
            }else{
                vuBloodPressure.setARR(VUBloodPressureExt.FALSE);
                vuBloodPressure.setIHB(VUBloodPressureExt.FALSE);
            }

            if((measure_status & 0x100) > 0){
                vuBloodPressure.setPC(VUBloodPressureExt.TRUE);
            }else{
                vuBloodPressure.setPC(VUBloodPressureExt.FALSE);
            }

            if((measure_status & 0x200) > 0){
                vuBloodPressure.setAFib(VUBloodPressureExt.TRUE);
            }else{
                vuBloodPressure.setAFib(VUBloodPressureExt.FALSE);
            }

            // Reads the pulse already stored above, so it relies on the pulse field being parsed
            // first: above 100 is tachycardia, 55 or below is bradycardia, and 56 to 100 is
            // neither.
            if((measure_status & 0x400) > 0){
                if(vuBloodPressure.getPulse() > 100){
                    vuBloodPressure.setTachycardia(VUBloodPressureExt.TRUE);
                    vuBloodPressure.setBradycardia(VUBloodPressureExt.FALSE);
                }else if(vuBloodPressure.getPulse() <= 55){
                    vuBloodPressure.setTachycardia(VUBloodPressureExt.FALSE);
                    vuBloodPressure.setBradycardia(VUBloodPressureExt.TRUE);
                }else {
                    vuBloodPressure.setTachycardia(VUBloodPressureExt.FALSE);
                    vuBloodPressure.setBradycardia(VUBloodPressureExt.FALSE);
                }
            }else{
                vuBloodPressure.setTachycardia(VUBloodPressureExt.FALSE);
                vuBloodPressure.setBradycardia(VUBloodPressureExt.FALSE);
            }
        }

        Log.v("X5Processor", "receive BPM Value " + systolic + " "+ diastolic + " " + pulse);
        // A single reading goes straight to the listener. In a batch, progress is reported with a
        // zero-based index and the list is delivered once its size equals recordCount; with
        // recordCount 3, progress is 0, 1, 2 and the list follows the third reading.
        // fetchingRecords is then cleared, so later readings are reported one by one.
        if (!fetchingRecords)
        {
            listener.onDataReceived(device, vuBloodPressure);
        }
        else
        {
            recordList.add(vuBloodPressure);
            listener.onProgressUpdate(device, recordCount, recordList.size() - 1);

            if (recordList.size() == recordCount)
            {
                fetchingRecords = false;
                listener.onRecordDataReceived(device, recordList, VUBloodPressure.class);
            }
        }
    }

    /**
     * Decodes a standard Intermediate Cuff Pressure value: the live cuff pressure at offset 1 with
     * the same kPa conversion, plus a timestamp at the measurement's offsets when flag bit 0x02 is
     * set; other fields are not read.
     */
    private void parseIntermediateCuff(BluetoothGattCharacteristic characteristic){
        VUBloodPressureIntermediateCuff vuBloodPressureIntermediateCuff = new VUBloodPressureIntermediateCuff();
        byte[] value = characteristic.getValue();
        if(value == null || value.length < 3){
            Log.e("X5Processor", "intermediate cuff value too short");
            return;
        }
        int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int unit = (flag & 0x01);
        boolean has_date = (flag & 0x02) > 0;
        // Only the timestamp needs the longer length check, since its last byte sits at offset 13.
        if(has_date && value.length < 14){
            Log.e("X5Processor", "intermediate cuff value too short");
            return;
        }

        float cuffPressure = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
        if(unit == kpaUnitFlag){ //kPa
            cuffPressure = cuffPressure * 7.5006f;
        }

        vuBloodPressureIntermediateCuff.setIntermediateCuff((int)cuffPressure);
        if(has_date){
            Date measure_date = Utility.getDate(
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12),
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13));
            vuBloodPressureIntermediateCuff.setDate(measure_date);
        }else{
            Date now = new Date();
            vuBloodPressureIntermediateCuff.setDate(now);
        }

        if(listener != null) {
            listener.onDataReceived(device, vuBloodPressureIntermediateCuff);
        }
    }

    /**
     * Builds the set-time command from the local calendar: year as an offset from 2000, month
     * shifted from zero-based to one-based, and hour, minute and second as plain bytes.
     * settingDateTime is raised before sending, so the 0xa6 reply is reported through
     * onSetDateTimeFinish.
     */
    public void setDateTime(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int y = calendar.get(Calendar.YEAR)-2000;
        int M = calendar.get(Calendar.MONTH)+1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);

        String yBits = toBinaryString(y);
        String MBits = toBinaryString(M);
        String dBits = toBinaryString(d);

        // Bytes 0 to 2 are fixed, 3 and 4 receive the packed date, 5 to 7 hour, minute and second,
        // and 8 and 9 the checksum.
        byte[] cmdTime = {(byte)0xa5, (byte)0x09, (byte)0x11,
                (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

        // year and month/day are packed as bit fields into bytes 3 and 4
        Integer Y = Integer.parseInt(yBits.substring(4, 8) + MBits.substring(4, 8), 2);
        // Byte 3 takes the low four bits of year then month; byte 4 takes year bits 6 to 4 above
        // the low five bits of day. For y = 24, M = 3, d = 15, byte 3 is 1000 0011 = 0x83 and byte
        // 4 is 001 01111 = 0x2F.
        Integer M1 = Integer.parseInt(yBits.substring(1, 4) + dBits.substring(3, 8), 2);

        cmdTime[3] = Y.byteValue();
        cmdTime[4] = M1.byteValue();
        cmdTime[5] = (byte)(h);
        cmdTime[6] = (byte)(m);
        cmdTime[7] = (byte)(s);

        // Sums bytes 1 to 7 and stores the total as high byte then low byte, the same checksum
        // layout as the fixed command frames.
        int chksum = 0;
        for(int i = 1; i <= 7; i++){
            chksum += (int)(cmdTime[i] & 0xff);
        }
        cmdTime[8] = (byte)(chksum/256);
        cmdTime[9] = (byte)(chksum%256);
        settingDateTime = true;
        sendCommand(cmdTime);
    }

    /**
     * Caches the characteristics of the three services and subscribes to them, then optionally
     * sends the current time and attaches to the manager; setDateTime has to follow the search
     * because sendCommand needs writeCharacteristic.
     */
    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        Log.v("X5Processor", "On Service Discovered");
        for(BluetoothGattService gattService : gattServices){
            if(gattService == null || gattService.getUuid() == null){
                continue;
            }
            if(bloodPressureServiceUuid.equals(gattService.getUuid())){
                bpmCharacteristic = gattService.getCharacteristic(bpmMeasurementUuid);
                intermediateCuffCharacteristic = gattService.getCharacteristic(intermediateCuffUuid);
            }

            if(customServiceUuid.equals(gattService.getUuid())){
                readCharacteristic = gattService.getCharacteristic(readCharacteristicUuid);
                writeCharacteristic = gattService.getCharacteristic(writeCharacteristicUuid);
            }

            if(batteryServiceUuid.equals(gattService.getUuid())){
                batteryLevelCharacteristic = gattService.getCharacteristic(batteryLevelUuid);
            }
        }

        // Cuff notifications are enabled only when the measurement characteristic exists, and the
        // measurement itself uses indication rather than notification.
        if(bpmCharacteristic != null){
            if(intermediateCuffCharacteristic != null){
                gattManager.enableNotification(intermediateCuffCharacteristic);
            }
            gattManager.enableIndication(bpmCharacteristic);
        }else{
            Log.e("X5Processor", "BPMCharacteristic is null");
        }

        if(readCharacteristic != null)
            gattManager.enableNotification(readCharacteristic);
        else
            Log.e("X5Processor", "READCharacteristic is null");

        // The write characteristic is subscribed too, because command replies arrive as changes on
        // it and are routed to handleCommandResponse.
        if(writeCharacteristic != null)
            gattManager.enableNotification(writeCharacteristic);
        else
            Log.e("X5Processor", "WRITECharacteristic is null");

        if(batteryLevelCharacteristic != null)
            gattManager.enableNotification(batteryLevelCharacteristic);
        else
            Log.e("X5Processor", "COMMANDCharacteristic is null");

        if(this.autoSetTime){
            setDateTime(new Date());
        }
        gattManager.attachProcessor(this);
    }

    @Override
    public void onConnected() {
        Log.v("X5Processor", "On Connected");
        connected = true;
    }

    @Override
    public void onWriteResult(boolean isSucceed) {

    }

    /**
     * Clears only the measurement characteristics and the connected flag; the custom and battery
     * characteristics keep the values found at discovery.
     */
    @Override
    protected void onDisconnected() {
        Log.v("X5Processor", "On Disconnected");
        this.bpmCharacteristic = null;
        this.intermediateCuffCharacteristic = null;
        connected = false;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGattCharacteristic characteristic){

    }

    /**
     * Sends a fixed frame with no local state change; a reply whose code is not 0xa6 or 0xaa is
     * only logged by handleCommandResponse.
     */
    public void enterStandby(){
        sendCommand(enterStandbyCommand);
    }

    public void exitStandby(){
        sendCommand(exitStandbyCommand);
    }

    /**
     * Only reads of the measurement characteristic are decoded; reads of any other characteristic
     * are ignored.
     */
    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        String uuid = characteristic.getUuid().toString();
        if(uuid.equals(bpmMeasurementUuid.toString())){
            parseBloodPressureMeasurement(characteristic);
        }
    }

    /**
     * readingRecordCount must be set before sending so the 0xa6 reply is decoded as a count; if a
     * set-time request is still pending, that branch takes the reply instead.
     */
    public void requestRecordCount(){
        readingRecordCount = true;
        sendCommand(requestRecordCountCommand);
    }

    /**
     * Routes by comparing UUIDs with the known characteristic UUIDs; battery level changes go to
     * handleCommandResponse, which drops any value that is not a valid 0xa5 frame.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic){
        UUID charUuid = characteristic.getUuid();
        if(charUuid.equals(intermediateCuffUuid)){
            parseIntermediateCuff(characteristic);
        }else if(charUuid.equals(bpmMeasurementUuid)){
            parseBloodPressureMeasurement(characteristic);
        }else if(charUuid.equals(writeCharacteristicUuid) || charUuid.equals(batteryLevelUuid)){
            handleCommandResponse(characteristic.getValue());
        }else if(charUuid.equals(readCharacteristicUuid)){
            handleRawData(characteristic.getValue());
        }
    }

    /**
     * Clears the batch and sets recordCount to 1, so the first measurement indication completes
     * the fetch and is delivered as a one-element list.
     */
    public void readLastRecord(){
        recordList.clear();
        fetchingRecords = true;
        recordCount = 1;
        sendCommand(readLastRecordCommand);
    }

    /**
     * Each start variant clears the batch and clears fetchingRecords, so the result is reported
     * as a single reading.
     */
    public void startMeasurement(){
        recordList.clear();
        fetchingRecords = false;
        sendCommand(startMeasurementCommand);
    }

    public void startMeasurementModeOne(){
        recordList.clear();
        fetchingRecords = false;
        sendCommand(startMeasurementModeOneCommand);
    }

    public void startMeasurementModeTwo(){
        recordList.clear();
        fetchingRecords = false;
        sendCommand(startMeasurementModeTwoCommand);
    }

    /**
     * Clears the batch and sets fetchingRecords before sending the fixed frame; recordCount is
     * left to a 0xaa reply.
     */
    public void readRecordsFirst(){
        recordList.clear();
        fetchingRecords = true;
        sendCommand(readRecordsFirstCommand);
    }

    public void readRecordsSecond(){
        recordList.clear();
        fetchingRecords = true;
        sendCommand(readRecordsSecondCommand);
    }
}
