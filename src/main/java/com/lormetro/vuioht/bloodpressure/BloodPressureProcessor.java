/*
 * Drives a Bluetooth LE blood pressure monitor. After service discovery it finds the standard
 * blood pressure and battery services and a vendor service, then asks gattManager to read them and
 * to notify on measurements. Measurements become VUBloodPressure objects. Each goes straight to
 * the callback, or, while readingRecords is set, into recordList until totalRecordCount have
 * arrived. Vendor packets headed by 0xa5 report the record count and command status. The vendor
 * read characteristic carries streams of 4-byte raw samples that are unpacked into count, pressure
 * and wave values. Batch completion is checked against totalRecordCount, so the count reply has to
 * arrive before the records it describes.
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
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BloodPressureProcessor extends BaseGattProcessor {
    /**
     * 16-bit Bluetooth SIG UUIDs on the standard base UUID: 0x1810 is the Blood Pressure service
     * and 0x2A35 its measurement characteristic.
     */
    private static final UUID bloodPressureService = UUID
            .fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static final UUID bloodPressureMeasurement = UUID
            .fromString("00002A35-0000-1000-8000-00805f9b34fb");
    /**
     * Reads of this characteristic are decoded by parseIntermediateCuff, so its value is taken to
     * have the intermediate cuff layout.
     */
    private static final UUID bloodPressureFeature = UUID
            .fromString("00002A36-0000-1000-8000-00805f9b34fb");
    /**
     * Matched in onServicesDiscovered; replies read from the write characteristic go to
     * handleVendorPacket and data read from the read characteristic goes to handleRecordData.
     */
    private static final UUID vendorService = UUID.fromString("00001210-0000-1000-8000-00805f9b34fb");
    private static final UUID vendorReadUuid = UUID.fromString("00001211-0000-1000-8000-00805f9b34fb");
    private static final UUID vendorWriteUuid = UUID.fromString("00001212-0000-1000-8000-00805f9b34fb");
    /**
     * Battery Service 0x180F and Battery Level 0x2A19; the level characteristic is kept as
     * commandCharacteristic and its reads pass through handleVendorPacket, which acts only on
     * values of at least 5 bytes starting with 0xa5.
     */
    private static final UUID batteryService = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryLevel = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Fixed command frames that begin with the same 0xa5 header handleVendorPacket expects on
     * replies.
     */
    private static final byte cmdStartMeasurement[] = new byte[]{(byte) 0xa5, 5, 16, 0, 0, 21};
    private static final byte cmdStartMeasurementUser1[] = new byte[]{(byte) 0xa5, 5, 16, 1, 0, 22};
    private static final byte cmdStartMeasurementUser2[] = new byte[]{(byte) 0xa5, 5, 16, 2, 0, 23};
    private static final byte cmdReadRecordCount[] = new byte[]{(byte) 0xa5, 4, 18, 0, 22};
    private static final byte cmdReadRecords[] = new byte[]{(byte) 0xa5, 5, 19, 0, 0, 24};
    private static final byte cmdReadRecordsSecond[] = new byte[]{(byte) 0xa5, 5, 19, 1, 0, 25};


    private BluetoothGattCharacteristic vendorReadCharacteristic;
    private BluetoothGattCharacteristic vendorWriteCharacteristic;
    private BluetoothGattCharacteristic commandCharacteristic;
    private BluetoothGattCharacteristic bloodPressureMeasurementCharacteristic;
    private BluetoothGattCharacteristic bloodPressureFeatureCharacteristic;

    private int mode = 0;
    /**
     * Compared with the unit flag bit in parseIntermediateCuff, where 1 means kPa;
     * parseBloodPressureMeasurement uses the literal 1 for the same test.
     */
    private int kpaUnitCode = 1;
    /**
     * Hex of every packet from the vendor read characteristic, one per line, restarted whenever a
     * begin marker arrives.
     */
    private StringBuilder rawDataLog = new StringBuilder();
    private StringBuilder recordDataLog = new StringBuilder();
    /**
     * Set from a vendor 0xaa reply; a record batch is complete when recordList reaches this size.
     */
    private int totalRecordCount = 0;
    /**
     * While true, measurements are collected into recordList, the zero-pressure error check is
     * skipped and the mean arterial pressure field is stored as the record index; cleared once the
     * last record arrives.
     */
    private boolean readingRecords = false;
    private ArrayList<VUBloodPressure> recordList = new ArrayList<VUBloodPressure>();
    /**
     * While true, the next nonzero 0xa6 reply is taken as the result of setting the date and time,
     * and the flag is cleared.
     */
    private boolean dateTimePending = false;

    public BloodPressureProcessor(String address) {
        super(address);
    }


    /**
     * Returns bit p of c as 0 or 1, for example getBit(0x0A, 1) is 1 and getBit(0x0A, 2) is 0.
     */
    private int getBit(int c, int p) {
        return (c >> p) & 1;
    }

    /**
     * The code comes from the mean arterial pressure field of a zero-pressure measurement; the
     * float is compared exactly, so 238.0 matches 0xee, and the code is truncated to int.
     */
    private VUError createError(float bpmRtn) {
        VUError error = new VUError();
        error.setCode((int) bpmRtn);
        if (bpmRtn == 0xee) {
            error.setMsg("Measurement error");
        } else if (bpmRtn == 0xe1) {
            error.setMsg("Air circuit abnormality");
        } else if (bpmRtn == 0xe2) {
            error.setMsg("Pressure exceeding 300mmHg");
        } else if (bpmRtn == 0xe3) {
            error.setMsg("Data error");
        } else if (bpmRtn == 0xe4) {
            error.setMsg("Exceeding measurement range");
        } else {
            error.setMsg("Unknown error");
        }

        return error;
    }


    /**
     * Builds eight characters, most significant first, from bits 7..0 only, so a sign-extended
     * byte still prints right: (byte) 0xF0 is -16 and gives "11110000".
     */
    private String toBinaryString(int c) {
        StringBuilder binary = new StringBuilder();

        for (int bit = 7; bit >= 0; bit--) {
            binary.append(getBit(c, bit));
        }

        return binary.toString();
    }

    /**
     * Layout: byte 0 is the 0xa5 header, byte 1 a length that is skipped, byte 2 the reply type
     * and byte 3 its status; anything shorter than 5 bytes or with another header is ignored.
     */
    private void handleVendorPacket(byte[] value) {
        if (value == null || value.length < 5) {
            return;
        }
        if (value[0] != (byte) 0xa5) {
            return;
        }

        String rtn = Utility.byte2Hex(value);
        Log.v("X5MarketProcessor", "rtn value:" + rtn);
        int index = 0;
        index++;
        index++; // skip length byte
        // Bytes are signed, so a 0xaa type reads as -86; the case labels are cast to byte so they
        // compare against the same values.
        int rtnType = value[index++];
        int status = value[index++];

        switch (rtnType) {
            case (byte) 0xaa: { //received record count
                totalRecordCount = status;
                Log.v("X5MarketProcessor", rtn + " total record:" + status);
            }
            break;
            case (byte) 0xa6: { //received record data
                // A status of 0 still delivers an empty list, so a caller waiting for records gets
                // a completion.
                if (status == 0) {
                    Log.v("X5MarketProcessor", rtn + " status 0, no data");
                    if (callback != null) {
                        callback.onRecordDataReceived(device, new ArrayList<>(), VUBloodPressure.class);
                    }
                } else {
                    // Status 1 reports success and any other nonzero status reports failure.
                    if (dateTimePending) {
                        dateTimePending = false;
                        if (status == 0x01) {
                            callback.onSetDateTimeFinish(device, true);
                        } else {
                            callback.onSetDateTimeFinish(device, false);
                        }
                    }
                    Log.v("X5MarketProcessor", rtn + " status:" + status);
                }
            }
            break;
            default:
                Log.e("X5MarketProcessor", "unknown return:" + rtn);
                break;
        }
    }

    /**
     * Decodes a packet made of an optional begin marker of four 0xaa bytes, a run of 4-byte
     * samples and an optional end marker of four 0xff bytes, passing each sample to the callback.
     * It is synchronized, so log resets and appends from different packets do not interleave.
     */
    private synchronized void handleRecordData(byte[] value) {

        if (callback == null) {
            return;
        }
        // At least 4 bytes are needed because both marker checks read four bytes from the ends of
        // the array.
        if (value == null || value.length < 4) {
            return;
        }
        String rtn = Utility.byte2Hex(value);
        int index = 0;
        int endIndex = value.length;
        //!!!BEGIN!!!
        if ((value[index] & 0xff) == 0xaa
                && (value[index + 1] & 0xff) == 0xaa
                && (value[index + 2] & 0xff) == 0xaa
                && (value[index + 3] & 0xff) == 0xaa) {
            Log.v("X5MarketProcessor", "!!!BEGIN!!!");
            // A begin marker starts a new stream and discards the earlier logs; moving index past
            // it keeps the marker from being decoded as a sample.
            rawDataLog = new StringBuilder();
            recordDataLog = new StringBuilder();
            index += 4;
        }
        rawDataLog.append(rtn).append("\n"); //dump all raw data
        //!!!END!!!
        if ((value[endIndex - 4] & 0xff) == 0xff
                && (value[endIndex - 3] & 0xff) == 0xff
                && (value[endIndex - 2] & 0xff) == 0xff
                && (value[endIndex - 1] & 0xff) == 0xff) {
            Log.v("X5MarketProcessor", "!!!END!!!");
            // Shrinking endIndex keeps the end marker out of the sample loop.
            endIndex -= 4;
        }

        byte[] b = null;
        // Only whole 4-byte groups are decoded and a trailing 1 to 3 bytes are dropped. With a
        // 14-byte packet that has a begin marker, samples start at 4 and 8 and bytes 12 and 13 are
        // ignored.
        while (index + 4 <= endIndex) {
            b = new byte[4];
            System.arraycopy(value, index, b, 0, 4);
            RawPacket packet = parseRawPacket(b);
            callback.onBloodPressureRawDataReceive(device, packet.count, packet.pressure, packet.wave);
            index += 4;
        }
    }

    /**
     * Splits 32 bits into a 13-bit count (byte 1 and the top 5 bits of byte 2), a 9-bit pressure
     * (low 3 bits of byte 2 and the top 6 of byte 3) and a 10-bit wave (low 2 bits of byte 3 and
     * all of byte 4).
     */
    private RawPacket parseRawPacket(byte[] value) {
        String hex = Utility.byte2Hex(value);
        RawPacket packet = new RawPacket();
        packet.hex = hex;

        // Any other length returns a packet with only hex set and count, pressure and wave left at
        // 0.
        if (value.length != 4) {
            return packet;
        }

        String byte1 = toBinaryString(value[0]);
        String byte2 = toBinaryString(value[1]);
        String byte3 = toBinaryString(value[2]);
        String byte4 = toBinaryString(value[3]);

        // Example: bytes 01 0A 41 23 give count 0000000100001 = 33, pressure 010010000 = 144 and
        // wave 0100100011 = 291.
        String count = byte1 + byte2.substring(0, 5);
        String pressure = byte2.substring(5, 8) + byte3.substring(0, 6);
        String wave = byte3.substring(6, 8) + byte4;
        int _count = Integer.parseInt(count, 2);
        int _pressure = Integer.parseInt(pressure, 2);
        int _wave = Integer.parseInt(wave, 2);


        Log.v("X5MarketProcessor", "\t" + hex
                + " count:" + _count
                + " pressure:" + _pressure
                + " wave:" + _wave);
        packet.count = _count;
        packet.pressure = _pressure;
        packet.wave = _wave;
        return packet;
    }

    /**
     * Follows the standard measurement layout: a flags byte, then systolic, diastolic and mean
     * arterial pressure as 2-byte SFLOATs, then an optional 7-byte timestamp, pulse SFLOAT, 1-byte
     * user id and 2-byte status, each present only when its flag bit is set.
     */
    private void parseBloodPressureMeasurement(BluetoothGattCharacteristic characteristic) {
        Log.v("X5MarketProcessor", "receive BPM Value");

        if (callback == null) {
            Log.e("X5MarketProcessor", "callback is null");
            return;
        }
        VUBloodPressure bpm = new VUBloodPressure();
        int index = 0;
        int v = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                index);
        index++;
        // Flag bits: 0x01 unit (1 = kPa), 0x02 timestamp, 0x04 pulse, 0x08 user id, 0x10 status.
        int unitCode = v & 0x01;
        int hasDate = (v & 0x02) > 0 ? 1 : 0;
        int hasPulse = (v & 0x04) > 0 ? 1 : 0;
        int hasUserId = (v & 0x08) > 0 ? 1 : 0;
        int hasStatusCode = (v & 0x10) > 0 ? 1 : 0;

        float systolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT,
                index);
        index += 2;
        float diastolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT,
                index);
        index += 2;
        float meanArterialPressure = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT,
                index);
        index += 2;
        // Example: 16.0 kPa becomes 120.0096 and is stored as 120. The mean arterial pressure is
        // not converted, so it keeps its raw value as an error code or index.
        if (unitCode == 1) { // kpa * 7.5006 -> mmHg
            systolic *= 7.5006F;
            diastolic *= 7.5006F;
        }
        if (!readingRecords) {
            // Zero systolic and diastolic signal a failed measurement; the error is reported and
            // nothing else is parsed or delivered.
            if (systolic == 0 && diastolic == 0) { //error
                VUError error = createError(meanArterialPressure);
                callback.onErrorReceived(device, VUBloodPressure.class, error);
                return;
            }
        } else {
            bpm.setIndex((int) meanArterialPressure);
        }
        bpm.setSystolic((int) systolic);
        bpm.setDiastolic((int) diastolic);


        // The timestamp is a 2-byte year followed by one byte each for month, day, hour, minute
        // and second; without it the reading is stamped with the current time.
        if (hasDate > 0) {
            int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16,
                    index);
            index += 2;
            int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            Date date = Utility.getDate(year, month, day, hour, minute, second);
            bpm.setDate(date);
        } else {
            bpm.setDate(new Date());
        }

        float pulse = 0;
        if (hasPulse > 0) {
            pulse = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT,
                    index);
            index += 2;
            bpm.setPulse((int) pulse);
        }

        if (hasUserId > 0) {
            int userId = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            bpm.setUserId(userId);
        }

        // Bit 0x04 sets both ARR and IHB, and the pulse-rate flag 0x200 is refined with the pulse
        // parsed above.
        if (hasStatusCode > 0) {
            int status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16,
                    index);
            Log.v("X5MarketProcessor", "status:" + status);
            // Status consists of two bytes, only some of the low bits are used
            if ((status & 0x01) > 0) { //Body movement
                bpm.setBodyMovement(true);
            } else {
                bpm.setBodyMovement(false);
            }
            if ((status & 0x02) > 0) { //cuff fit detection
                bpm.setCuffFit(true);
            } else {
                bpm.setCuffFit(false);
            }
            if ((status & 0x04) > 0) { //ARR
                bpm.setARR(VUBloodPressureExt.TRUE);
            } else {
                bpm.setARR(VUBloodPressureExt.FALSE);
            }
            if ((status & 0x04) > 0) { //IHB, same bit as ARR
                bpm.setIHB(VUBloodPressureExt.TRUE);
            } else {
                bpm.setIHB(VUBloodPressureExt.FALSE);
            }
            if ((status & 0x80) > 0) { //PC
                bpm.setPC(VUBloodPressureExt.TRUE);
            } else {
                bpm.setPC(VUBloodPressureExt.FALSE);
            }
            if ((status & 0x100) > 0) { //AFib
                bpm.setAFib(VUBloodPressureExt.TRUE);
            } else {
                bpm.setAFib(VUBloodPressureExt.FALSE);
            }
            // Example: pulse 110 sets tachycardia, 50 sets bradycardia, and 70 sets neither even
            // with the bit set.
            if ((status & 0x200) > 0) {// abnormal pulse rate
                if (bpm.getPulse() > 100) {
                    bpm.setTachycardia(VUBloodPressureExt.TRUE);
                    bpm.setBradycardia(VUBloodPressureExt.FALSE);
                } else if (bpm.getPulse() <= 55) {
                    bpm.setTachycardia(VUBloodPressureExt.FALSE);
                    bpm.setBradycardia(VUBloodPressureExt.TRUE);
                } else {
                    bpm.setTachycardia(VUBloodPressureExt.FALSE);
                    bpm.setBradycardia(VUBloodPressureExt.FALSE);
                }
            } else {
                bpm.setTachycardia(VUBloodPressureExt.FALSE);
                bpm.setBradycardia(VUBloodPressureExt.FALSE);
            }
        }
        Log.v("X5MarketProcessor", "receive BPM Value " + systolic + " " + diastolic + " " + pulse);
        if (!readingRecords) {
            callback.onDataReceived(device, bpm);
        } else {
            recordList.add(bpm);
            // Progress uses the zero-based index of the record just added. With a count of 3,
            // updates report 0, 1 and 2, and the third record delivers the list and clears
            // readingRecords.
            callback.onProgressUpdate(device, totalRecordCount, recordList.size() - 1);
            if (recordList.size() == totalRecordCount) {
                readingRecords = false;
                callback.onRecordDataReceived(device, recordList, VUBloodPressure.class);
            }
        }
    }

    /**
     * Reads the flags byte and the first pressure SFLOAT, skips two further 2-byte fields, then
     * reads the same optional timestamp layout used for measurements and delivers the cuff
     * pressure in mmHg.
     */
    private void parseIntermediateCuff(BluetoothGattCharacteristic characteristic) {
        VUBloodPressureIntermediateCuff cuff = new VUBloodPressureIntermediateCuff();
        int index = 0;
        int v = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                index);
        index++;
        int unitCode = v & 0x01;
        int hasDate = (v & 0x02) > 0 ? 1 : 0;

        float intermediateCuffPressure = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT,
                index);
        // Moves index from 1 to 7, past the value just read and the two SFLOAT fields after it, so
        // the timestamp starts at byte 7.
        index += 6; // skip the two unused pressure fields

        if (unitCode == kpaUnitCode) { // kpa * 7.5006 -> mmHg
            intermediateCuffPressure *= 7.5006F;
        }

        cuff.setIntermediateCuff((int) intermediateCuffPressure);
        if (hasDate > 0) {
            int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16,
                    index);
            index += 2;
            int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            Date date = Utility.getDate(year, month, day, hour, minute, second);
            cuff.setDate(date);
        } else {
            cuff.setDate(new Date());
        }

        if (callback != null) {
            callback.onDataReceived(device, cuff);
        }
    }


    /**
     * Records the characteristics of each known service by UUID and skips null services or UUIDs,
     * then queues reads for the feature, vendor and battery characteristics and a notification for
     * the measurement, logging whichever is absent.
     */
    @Override
    public void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        Log.v("X5MarketProcessor", "On Service Discovered");
        BluetoothGattService gattService;
        for (BluetoothGattService gattService1 : gattServices) {
            gattService = gattService1;
            if (gattService == null)
                continue;

            if (gattService.getUuid() == null)
                continue;

            if (bloodPressureService.equals(gattService.getUuid())) {

                bloodPressureMeasurementCharacteristic = gattService.getCharacteristic(bloodPressureMeasurement);
                bloodPressureFeatureCharacteristic = gattService.getCharacteristic(bloodPressureFeature);

            }
            if (vendorService.equals(gattService.getUuid())) {
                vendorReadCharacteristic = gattService.getCharacteristic(vendorReadUuid);
                vendorWriteCharacteristic = gattService.getCharacteristic(vendorWriteUuid);
            }

            if (batteryService.equals(gattService.getUuid())) {
                commandCharacteristic = gattService.getCharacteristic(batteryLevel);
            }
        }

        // The feature read is queued only when the measurement characteristic was also found.
        if (bloodPressureMeasurementCharacteristic != null) {
            if (bloodPressureFeatureCharacteristic != null) {
                gattManager.addReadCharacteristic(bloodPressureFeatureCharacteristic);
            }
            gattManager.addNotifyCharacteristic(bloodPressureMeasurementCharacteristic);
        } else {
            Log.e("X5MarketProcessor", "BPMCharacteristic is null");
        }
        if (vendorReadCharacteristic != null)
            gattManager.addReadCharacteristic(vendorReadCharacteristic);
        else
            Log.e("X5MarketProcessor", "READCharacteristic is null");
        // The vendor write characteristic is queued as a read, and onCharacteristicRead sends its
        // value to handleVendorPacket.
        if (vendorWriteCharacteristic != null)
            gattManager.addReadCharacteristic(vendorWriteCharacteristic);
        else
            Log.e("X5MarketProcessor", "WRITECharacteristic is null");

        if (commandCharacteristic != null)
            gattManager.addReadCharacteristic(commandCharacteristic);
        else
            Log.e("X5MarketProcessor", "COMMANDCharacteristic is null");

        gattManager.setProcessor(this);
    }

    @Override
    public void onConnected() {
        Log.v("X5MarketProcessor", "On Connected");
        connected = true;
    }

    @Override
    public void onBondStateChanged(boolean success) {
    }

    /**
     * Only the two blood pressure characteristics are cleared; the vendor and battery references
     * stay until a later discovery replaces them.
     */
    @Override
    protected void onDisconnected() {
        Log.v("X5MarketProcessor", "On Disconnected");
        bloodPressureMeasurementCharacteristic = null;
        bloodPressureFeatureCharacteristic = null;

        connected = false;
    }

    @Override
    public void onCharacteristicWrite(
            BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicWriteFailed(BluetoothGattCharacteristic characteristic) {

    }

    /**
     * Only measurement notifications are handled. Both sides are UUID.toString results, so letter
     * case matches even though the constant was written in upper case.
     */
    @Override
    public void onCharacteristicChanged(
            BluetoothGattCharacteristic characteristic) {

        String charId = characteristic.getUuid().toString();
        if (charId.equals(bloodPressureMeasurement.toString())) { // Blood Pressure Measurement
            parseBloodPressureMeasurement(characteristic);

        }
    }

    /**
     * Dispatches by UUID and the first match wins: feature reads are decoded as intermediate cuff
     * data, measurement reads as measurements, vendor write and battery level values as vendor
     * replies, and vendor read values as raw sample streams.
     */
    @Override
    public void onCharacteristicRead(
            BluetoothGattCharacteristic characteristic) {
        UUID charId = characteristic.getUuid();
        if (charId.equals(bloodPressureFeature)) {
            parseIntermediateCuff(characteristic);
        } else if (charId.equals(bloodPressureMeasurement)) {
            parseBloodPressureMeasurement(characteristic);
        } else if (charId.equals(vendorWriteUuid)) {
            handleVendorPacket(characteristic.getValue());
        } else if (charId.equals(batteryLevel)) {
            handleVendorPacket(characteristic.getValue());
        } else if (charId.equals(vendorReadUuid)) {
            handleRecordData(characteristic.getValue());

        }
    }

    /**
     * Result of parseRawPacket: hex is always set, and the three numbers stay 0 unless the input
     * was exactly 4 bytes.
     */
    private class RawPacket {
        String hex;
        int count;
        int pressure;
        int wave;
    }
}
