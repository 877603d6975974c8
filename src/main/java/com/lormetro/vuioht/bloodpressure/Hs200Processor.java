/*
 * Drives an HS200 glucose meter through a notify characteristic, read in onCharacteristicChanged,
 * and a separate write characteristic. Every incoming frame must start with 0x55, end with 0x90
 * and carry a one-byte sum of bytes 1 to length-3 just before the end. 16-byte frames are
 * readings; all other frames are control replies. Replies chain further writes: a 0xe0 reply sends
 * clearCmd, a 0xe4 reply supplies the base year and triggers the time sync prepared by setTime,
 * and a count reply starts the record transfer. receivingRecords decides whether readings are
 * collected into records or delivered live once each and acknowledged.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;
import android.util.Log;

import com.lormetro.vuioht.model.device_data.VUGlucose;
import com.lormetro.vuioht.model.device_data.VUGlucoseMeal;
import com.lormetro.vuioht.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Glucose meter HS200
 *
 */
public class Hs200Processor extends BaseGattProcessor {

    private static final UUID
            serviceUuid = UUID.fromString("0000fc00-0000-1000-8000-00805f9b34fb"),
            notifyUuid = UUID.fromString("0000fca1-0000-1000-8000-00805f9b34fb"),
            writeUuid = UUID.fromString("0000fca0-0000-1000-8000-00805f9b34fb");


    /**
     * Fixed frames; sendTimeSync fills setTimeCmd in place.
     */
    private static final byte[]
            startCmd = new byte[]{0x55, 0x00, (byte) 0xE0, 0x00, (byte) 0xE0, (byte) 0x90},
            requestCountCmd = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x03, 0x00, 0x00, (byte) 0xEF, (byte) 0x90},
            requestRecordsCmd = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x13, 0x00, 0x00, (byte) 0xFF, (byte) 0x90},
            requestRecordsCmdA = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x01, 0x00, 0x00, (byte)0xED, (byte) 0x90},
            requestRecordsCmdB = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x11, 0x00, 0x00, (byte)0xFD, (byte) 0x90},
            requestRecordsCmdC = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x02, 0x00, 0x00, (byte)0xEE, (byte) 0x90},
            requestRecordsCmdD = new byte[]{0x55, 0x01, (byte) 0xE8, 0x03, 0x12, 0x00, 0x00, (byte)0xFE, (byte) 0x90},
            ackCmd = new byte[]{0x55, 0x00, (byte) 0xE8, 0x00, (byte) 0xE8, (byte) 0x90},
            clearCmd = new byte[]{0x55, 0x01, (byte) 0xE4, 0, (byte)0xE5, (byte) 0x90},
            setTimeCmd = new byte[]{0x55, 0x0, (byte)0xEA, 0x05, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0x90};


    /**
     * characteristic receives notifications and writeCharacteristic takes commands; either stays
     * null if the service lacks it.
     */
    private BluetoothGattCharacteristic characteristic, writeCharacteristic;


    /**
     * Time to sync, stored by setTime and read by sendTimeSync, which needs it set first.
     */
    private Calendar calendar;
    /**
     * lastIndex filters repeated live readings, recordCount is the total from the count reply used
     * for progress, and yearOffset is the base year from the 0xe4 reply.
     */
    private int lastIndex = -1, lastIndexB = -1, recordCount = -1, yearOffset = 0;
    private boolean receivingRecords = false;
    private ArrayList<VUGlucose> records = new ArrayList<VUGlucose>();


    public Hs200Processor(String deviceAddress) {
        super(deviceAddress);
    }

    /**
     * Does nothing until onServicesDiscovered has found the write characteristic.
     */
    private void writeCommand(byte[] cmd) {
        if(writeCharacteristic == null) {
            return;
        }
        Log.v("HS200Processor", "send command:" + Utility.byte2Hex(cmd));
        writeCharacteristic.setValue(cmd);
        GattManager.writeCharacteristic(writeCharacteristic);
    }

    private void parseResponse(byte[] data) {
        Log.v("HS200Processor", "receive " + Utility.byte2Hex(data));
        if (data[0] != 0x55 || data[data.length - 1] != (byte)0x90) {
            Log.v("HS200Processor", "SB or EB error");
            return;
        }
        // Sums bytes 1 to length-3 and compares the low 8 bits with the byte before the 0x90 end
        // mark; a sum of 0x1E5 must match 0xE5.
        int check = 0;
        for(int i = 1; i < data.length - 2; ++i) {
            check += data[i] & 0xff;
        }
        if(check % 256 != (data[data.length - 2] & 0xff)) {
            Log.e("HS200Processor", "checksum error:" + Utility.byte2Hex(data));
            return;
        }
        int len = data.length;
        // Frame length alone separates readings from control replies.
        if(len == 16) parseRecord(data);
        else parseControl(data);
    }

    /**
     * Decodes a 16-byte reading. The index comes from bytes 9-10 and the base year from bytes
     * 12-13, both big-endian. The year offset sits in the low 6 bits of data[4], the meal in its
     * top 2 bits, and the month in the high nibble of data[5]. Seconds are not carried and are set
     * to 0.
     */
    private void parseRecord(byte[] data) {
        int index = ((data[9] & 0xff) << 8) + (data[10] & 0xff);
        int baseYear = ((data[12] & 0xff) << 8) + (data[13] & 0xff);
        int year = baseYear + (data[4] & 0x3f);
        int month = (data[5] & 0xff) >> 4;
        int day = data[6] & 0x1f;
        // Hour is data[5]'s low nibble plus 16 when bit 7 of data[6] is set; nibble 3 with the bit
        // set gives 19.
        int hour = (data[5] & 0xf) + ((data[6] & 0x80) >> 3);
        int minute = (data[8] & 0xff) >> 2;
        int second = 0;
        // Glucose is 10 bits: data[7] is the low byte and the low two bits of data[8] add
        // multiples of 256, so 0x2C with bits 01 gives 300.
        int glucose = data[7] & 0xff;
        glucose += (data[8] & 0x3) << 8;
        int meal = (data[4] & 0xff) >> 6;
        VUGlucose g = new VUGlucose();
        g.setIndex(index);
        g.setGlucose(glucose);
        g.setDate(Utility.getDate(year, month, day, hour, minute, second));
        VUGlucoseMeal m;
        switch (meal) {
            case 1:
                m = VUGlucoseMeal.BEFORE_MEAL;
                break;
            case 2:
                m = VUGlucoseMeal.AFTER_MEAL;
                break;
            default:
                m = VUGlucoseMeal.NO_DEFINE;
                break;
        }
        g.setMeal(m);
        Log.v("HS200Processor", "data index :" + index);
        // The reading is built even without a callback but is then dropped.
        if(callback == null) return;
        // During a transfer every record is kept, with no lastIndex check and no ack.
        if(receivingRecords) {
            records.add(g);
            callback.onProgressUpdate(device, recordCount, records.size() - 1);
        } else if(lastIndex != index) {
            lastIndex = index;
            callback.onDataReceived(device, g);
            writeCommand(ackCmd);
        }
    }

    private void parseControl(byte[] data) {
        // Dispatches on the command byte at data[2]; unknown commands are ignored.
        switch (data[2]) {
            case (byte) 0xe0:
                writeCommand(clearCmd);
                break;
            case (byte) 0xe4:
                yearOffset = ((data[4] & 0xff) << 8) + (data[5] & 0xff);
                sendTimeSync();
                break;
            case (byte) 0xe8:
                // Sub-code 03 carries the record count in bytes 5-6 and moves straight on to
                // requestRecordsCmd; sub-code 0 ends the transfer and delivers the list.
                if (data[3] == 03) {
                    receivingRecords = true;
                    recordCount = ((data[5] & 0xff) << 8) + (data[6] & 0xff);
                    Log.v("HS200Processor", "record count:" + recordCount);
                    writeCommand(requestRecordsCmd);
                } else if (data[3] == 0) {
                    callback.onRecordDataReceived(device, records, VUGlucose.class);
                    receivingRecords = false;
                }
                break;
            case (byte) 0xea:
                if(data[4] == (byte)0xa5) {
                    Log.v("HS200Processor", "set time success");
                    callback.onSetDateTimeFinish(device, true);
                } else {
                    Log.v("HS200Processor", "set time error");
                    callback.onSetDateTimeFinish(device, false);
                }
                break;
        }
    }

    /**
     * Sends the stored time with the year as an offset from yearOffset, giving up if the offset is
     * negative. Only the low 8 bits of the offset fit in data[4], and seconds are not sent.
     */
    private void sendTimeSync() {
        int y = calendar.get(Calendar.YEAR) - yearOffset;
        if(y < 0) return;

        byte[] data = setTimeCmd;
        data[4] = (byte)y;
        data[5] = (byte)(calendar.get(Calendar.MONTH) + 1);
        data[6] = (byte)calendar.get(Calendar.DATE);
        data[7] = (byte)calendar.get(Calendar.HOUR_OF_DAY);
        data[8] = (byte)calendar.get(Calendar.MINUTE);
        int len = data.length;
        // The checksum covers bytes 1 to 8 of the 11-byte frame and goes to index 9, just before
        // the 0x90 end mark.
        int check = 0;
        for(int i = 1; i < len - 2; ++i) {
            check += data[i] & 0xff;
        }
        data[9] = (byte)(check % 256);
        writeCommand(data);
    }

    /**
     * Only starts the exchange: the time is stored here and written later by sendTimeSync when the
     * 0xe4 reply arrives.
     */
    public void setTime(Date time) {
        writeCommand(startCmd);
        calendar = Calendar.getInstance();
        calendar.setTime(time);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        // The loop does not stop at a match, so the last service with serviceUuid supplies both
        // characteristics.
        for (BluetoothGattService s : list) {
            if (s == null || s.getUuid() == null) continue;
            if (serviceUuid.equals(s.getUuid())) {
                characteristic = s.getCharacteristic(notifyUuid);
                writeCharacteristic = s.getCharacteristic(writeUuid);
            }
        }
        // Only the notify characteristic is checked; a missing write characteristic leaves
        // writeCommand doing nothing.
        if (characteristic == null) {
            Log.e("HS200Processor", "Required Service Not Supported");
            return;
        }
        GattManager.enableNotification(characteristic);
        if (setTimeOnConnect) {
            setTime(new Date());
            // Blocks the calling thread for 2000 ms after starting the time exchange, before
            // registering the processor.
            SystemClock.sleep(2000);
        }
        GattManager.registerProcessor(this);
    }

    @Override
    public void onConnected() {
        Log.v("HS200Processor", "on Connected");
        connected = true;
    }

    @Override
    public void onStateChanged(boolean enabled) {

    }

    @Override
    protected void onDisconnected() {
        Log.v("HS200Processor", "is Disconnected");
        connected = false;
        characteristic = null;
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if(characteristic.getUuid().equals(notifyUuid)) {
            parseResponse(characteristic.getValue());
        }
    }

    /**
     * Sends two request frames back to back. records is filled only after a count reply has set
     * receivingRecords; until then, record frames take the live path.
     */
    public void requestRecords() {
        recordCount = 0;
        records.clear();
        writeCommand(requestRecordsCmdA);
        writeCommand(requestRecordsCmdB);
    }

    /**
     * Same as requestRecords, with a different pair of request frames.
     */
    public void requestRecordsAlt() {
        recordCount = 0;
        records.clear();
        writeCommand(requestRecordsCmdC);
        writeCommand(requestRecordsCmdD);
    }

    /**
     * The count reply then triggers requestRecordsCmd automatically in parseControl.
     */
    public void requestRecordCount() {
        records.clear();
        recordCount = 0;
        writeCommand(requestCountCmd);
    }
}
