/*
 * Drives an HC700 thermometer over a single BLE characteristic: commands are written to it, and
 * its notifications come back through onCharacteristicChanged into parseResponse. parseResponse
 * checks the frame header, length and checksum, then dispatches on the two-byte command code.
 * onConnected stamps connectTime. onServicesDiscovered waits out a delay from that stamp, finds
 * the characteristic, enables notifications, optionally syncs the clock and registers the
 * processor; writeCommand does nothing until then. The fetchingHistory flag, set by
 * startMeasurement or startHistoryRead, decides the delivery path: readings are either collected
 * into temperatures and delivered as a record list, or delivered live after duplicate-timestamp
 * filtering.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;
import android.util.Log;

import com.lormetro.vuioht.VUError;
import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.device_data.VUTemperaturePart;
import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT;
import com.lormetro.vuioht.utility.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Thermometer HC700
 *
 */
public class Hc700Processor extends BaseGattProcessor {

    private static final UUID
            serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
            characteristicUuid = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");

    /**
     * Fixed command frames; setTime fills setTimeCmd's zero bytes in place, including its trailing
     * two checksum bytes.
     */
    private static final byte[]
            startMeasureCmd = new byte[]{(byte) 0xA5, 0x05, 0x32, (byte) 0xB6, 0x01, 0x47},
            startHistoryCmd = new byte[]{(byte)0xA5, 0x05, 0x32, (byte)0xB5, 0x01, 0x46},
            setTimeCmd = new byte[]{(byte)0xA5, 0x09, 0x32, (byte)0xB3, 0, 0, 0, 0, 0, 0},
            requestErrorCmd = new byte[]{(byte)0xA5, 0x05, 0x32, (byte)0xA0, 0x01, 0x31};

    /**
     * Set in onServicesDiscovered and stays null if the service or characteristic is absent, which
     * makes every writeCommand call do nothing.
     */
    private BluetoothGattCharacteristic characteristic;

    /**
     * Timestamp of the last live reading, used by parseTemperature to drop repeats; null until the
     * first live reading arrives.
     */
    private Calendar calendar;

    /**
     * Readings gathered during a measurement or history read; cleared by startMeasurement and
     * startHistoryRead, and the list itself is passed to onRecordDataReceived.
     */
    private ArrayList<VUTemperature> temperatures = new ArrayList<VUTemperature>();
    /**
     * Expected number of history records, taken from the index nibble of the first 0x3217 frame.
     */
    private int recordIndex = 0;

    private boolean fetchingHistory = false;

    /**
     * Read by onServicesDiscovered to enforce the post-connect delay; while it is still 0 the
     * computed offset is huge, so no sleep happens.
     */
    private long connectTime = 0;

    public Hc700Processor(String deviceAddress) {
        super(deviceAddress);
    }

    /**
     * Tests bit 0x20 of the flag byte and returns an error with code 16 and the same text
     * parseError uses for that code, or null when the bit is clear.
     */
    private VUError lowBatteryError(byte flag) {
        if ((flag & 0x20) > 0) {
            VUError error = new VUError();
            error.setCode(16);
            error.setMsg("Low Battery(2.6V ~ 2.7V)");
            return error;
        }
        return null;
    }

    /**
     * Renders the low len bits of n, most significant first and zero-padded, dropping higher bits;
     * n=5, len=4 gives "0101", and so does n=21, len=4.
     */
    private String toBinaryString(int n, int len) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i = len - 1; i >= 0; i--) {
            stringBuilder.append(getBit(n, i));
        }
        return stringBuilder.toString();
    }

    private void writeCommand(byte[] cmd) {
        BluetoothGattCharacteristic c = this.characteristic;
        if(c == null) return;
        c.setValue(cmd);
        GattManager.writeCharacteristic(c);
    }

    private int getBit(int n, int index) {
        return (n >> index) & 1;
    }

    /**
     * Checks in order: a 0xA5 start byte, a length byte equal to data.length - 1, and a checksum
     * of 90 plus bytes 1 through length-3, whose low byte must match the last byte and whose high
     * byte the one before it. Any failure is logged and the frame dropped; nothing is parsed while
     * no callback is set.
     */
    private void parseResponse(byte[] data) {
        if(callback == null) return;
        if(data[0] != (byte) 0xa5) {
            Log.e("HC700Processor", "SB error");
            return;
        }
        int len = data.length;
        if(data[1] != data.length - 1) {
            Log.e("HC700Processor", "data length error");
            return;
        }
        // For a 6-byte frame, bytes 1 to 3 are added to 90; a sum of 300 (0x12C) requires 0x2C as
        // the last byte and 0x01 before it.
        int check = 90;
        for(int i = 1; i < len - 2; ++i) {
            check += data[i] & 0xff;
        }
        if(check % 256 != (data[data.length - 1] & 0xff) || check / 256 != (data[data.length - 2] & 0xff)) {
            Log.e("HC700Processor", "checksum error:" + Utility.byte2Hex(data));
            return;
        }
        Log.v("HC700Processor", "rtn value:" + Utility.byte2Hex(data));
        // Bytes 2 and 3 read big-endian, so 0x32 followed by 0x11 gives 0x3211.
        int command = (data[2] & 0xff) << 8 | (data[3] & 0xff);
        VUError error = null;
        VUTemperature temperature = null;
        int index = 0;
        switch (command) {
            case 0x3100:
                callback.onSetDateTimeFinish(device, true);
                Log.v("HC700Processor", "set time success");
                break;
            // Writes requestErrorCmd, decodes data[4] with parseError and reports it, returning
            // before the temperature handling below.
            case 0x3214:
                writeCommand(requestErrorCmd);
                error = parseError(data);
                callback.onErrorReceived(device, VUTemperature.class, error);
                return;
            case 0x3211:
            case 0x3217:
                if(command == 0x3217) {
                    // For history frames the high nibble of data[4] is the record index, so it
                    // ranges from 0 to 15.
                    index = (data[4] & 0xf0) >> 4;
                }
                // A null result ends processing below, so a repeated live reading produces no
                // callback at all.
                temperature = parseTemperature(data);
                // Only live readings trigger requestErrorCmd and the low-battery check; readings
                // taken while fetchingHistory is set skip both.
                if(!fetchingHistory) {
                    writeCommand(requestErrorCmd);
                    error = lowBatteryError(data[4]);
                }
                break;
            case 0x3218:
                // An empty record list is delivered for this command, ending the fetch.
                fetchingHistory = false;
                callback.onRecordDataReceived(device, new ArrayList<>(), VUTemperature.class);
                break;
        }
        if(temperature == null) {
            return;
        }
        temperature.setIndex(index);
        switch (command) {
            case 0x3211:
                // A live reading goes straight to onDataReceived, followed by the low-battery
                // error if one was found.
                if(!fetchingHistory) {
                    callback.onDataReceived(device, temperature);
                    if(error != null) {
                        callback.onErrorReceived(device, VUTemperature.class, error);
                    }
                    return;
                }
                // With fetchingHistory set, as after startMeasurement, a 0x3211 result ends the
                // fetch and is delivered as a one-element record list.
                temperatures.add(temperature);
                fetchingHistory = false;
                callback.onRecordDataReceived(device, temperatures, VUTemperature.class);
                break;
            case 0x3217:
                // The first history frame fixes recordIndex as the total; a first nibble of 3
                // gives progress (3,0), (3,1), (3,2) and delivers the list after the third frame.
                if(temperatures.size() == 0) {
                    recordIndex = index;
                }
                temperatures.add(temperature);
                callback.onProgressUpdate(device, recordIndex, temperatures.size() - 1);
                if(temperatures.size() == recordIndex) {
                    fetchingHistory = false;
                    callback.onRecordDataReceived(device, temperatures, VUTemperature.class);
                }
                break;
        }
    }

    /**
     * Unpacks the timestamp from data[7..10] in the layout setTime writes: 6 bits of years after
     * 2000, then 4 bits month, 5 day, 5 hour, 6 minute and 6 second. Temperature is data[5] * 100
     * + data[6], so 36 and 52 give 3652. data[4] holds the unit bit 0x10 (clear means F) and the
     * body site in its low three bits, where 7 leaves the site unset.
     */
    private VUTemperature parseTemperature(byte[] data) {
        int year = 2000 + ((data[7] & 0xfc) >> 2);
        int month = ((data[8] & 0xc0) >> 6) + ((data[7] & 0x3) << 2);
        int day = ((data[8] & 0x3e) >> 1);
        int hour = ((data[8] & 0x1) << 4) + ((data[9] & 0xf0) >> 4);
        int minute = ((data[9] & 0xf) << 2) + ((data[10] & 0xc0) >> 6);
        int second = (data[10] & 0x3f);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Calendar months are zero-based, while the frame's month starts at 1.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        // Outside history reads, a measurement with the same timestamp as the last one is skipped
        if(!fetchingHistory) {
            // The first Calendar is kept; later timestamps are copied into it with setTime rather
            // than replacing it.
            if (calendar == null) {
                calendar = c;
            } else if (calendar.compareTo(c) == 0) {
                return null;
            } else {
                calendar.setTime(c.getTime());
            }
        }
        byte rawFlag = data[4];
        int temperature = (data[5] & 0xff) * 100 + (data[6] & 0xff);
        Log.v("HC700Processor", "degree x100:" + temperature);
        VUTemperature t = new VUTemperature();
        // Logging only: rounds to one decimal, so 3652 becomes 365 and then 36.5.
        Log.v("HC700Processor", "value:" + ((int) Math.round((double) temperature / 10.0) / 10.0));
        t.setDegree_x100(temperature);
        VU_TEMPERATURE_UNIT unit = ((data[4] & 0x10) == 0) ? VU_TEMPERATURE_UNIT.F : VU_TEMPERATURE_UNIT.C;
        t.setUnit(unit);
        switch (data[4] & 0x7) {
            case 0x0:
                t.setTemperaturePart(VUTemperaturePart.OBJECT);
                break;
            case 0x1:
                t.setTemperaturePart(VUTemperaturePart.ARMPIT);
                break;
            case 0x2:
                t.setTemperaturePart(VUTemperaturePart.BODY_GENERAL);
                break;
            case 0x3:
                t.setTemperaturePart(VUTemperaturePart.EAR);
                break;
            case 0x4:
                t.setTemperaturePart(VUTemperaturePart.MOUTH);
                break;
            case 0x5:
                t.setTemperaturePart(VUTemperaturePart.TYMPANUM);
                break;
            case 0x6:
                t.setTemperaturePart(VUTemperaturePart.FOREHEAD);
                break;
            default:
                break;
        }
        t.setDate(Utility.getDate(year, month, day, hour, minute, second));
        return t;
    }

    /**
     * data[4] is both the error code and the lookup key; an unlisted code returns the error with
     * no message set.
     */
    private VUError parseError(byte[] data) {
        VUError error = new VUError();
        error.setCode(data[4]);
        String msg;
        switch (data[4]) {
            case 1:
                msg = "Low";
                break;
            case 2:
                msg = "High";
                break;
            case 4:
                msg = "E1";
                break;
            case 8:
                msg = "EE";
                break;
            case 16:
                msg = "Low Battery(2.6V ~ 2.7V)";
                break;
            case 32:
                msg = "Low Battery(< 2.6V)";
                break;
            default:
                return error;
        }
        error.setMsg(msg);
        return error;
    }

    /**
     * Packs the date into bytes 4 to 7 of setTimeCmd in the bit layout parseTemperature reads
     * back, with seconds always 0. Each field becomes a fixed-width binary string that is
     * regrouped into bytes. Month 10 is "1010": "10" ends byte 4 and "10" starts byte 5. Hour 13
     * is "01101": "0" ends byte 5 and "1101" starts byte 6. Only years 2000 to 2063 fit the 6-bit
     * field; others keep just their low 6 bits.
     */
    public void setTime(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String y = toBinaryString(year - 2000, 6);
        String m = toBinaryString(month, 4);
        String d = toBinaryString(day, 5);
        String h = toBinaryString(hour, 5);
        String mm = toBinaryString(minute, 6);
        String s = toBinaryString(0, 6);

        String b1 = y + m.substring(0, 2);
        String b2 = m.substring(2, 4) + d + h.substring(0, 1);
        String b3 = h.substring(1, 5) + mm.substring(0, 4);
        String b4 = mm.substring(4, 6) + s;

        // setTimeCmd is changed in place and sent, so the static array keeps the last time
        // written.
        byte[] c = setTimeCmd;
        c[4] = (byte) Integer.parseInt(b1, 2);
        c[5] = (byte) Integer.parseInt(b2, 2);
        c[6] = (byte) Integer.parseInt(b3, 2);
        c[7] = (byte) Integer.parseInt(b4, 2);
        int len = c.length;
        // The same checksum parseResponse verifies: 90 plus bytes 1 to 7, with the high byte at
        // index 8 and the low byte at index 9.
        int check = 90;
        for(int i = 1; i < len - 2; ++i) {
            check += c[i] & 0xff;
        }
        c[len - 1] = (byte) (check % 256);
        c[len - 2] = (byte) (check / 256);
        Log.v("HC700Processor", "setTimeCmd:" + Utility.byte2Hex(c));
        writeCommand(c);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        Log.v("HC700Processor", "on Service Discovered");
        // Waits until at least 3250 ms have passed since connecting
        long current = System.currentTimeMillis();
        long offset = current - connectTime;
        if(offset < 3250) {
            long t = 3250 - offset;
            Log.v("HC700Processor", "sleep Time " + t + " milliseconds");
            // SystemClock.sleep blocks the calling thread for the remainder; discovery 1000 ms
            // after connecting sleeps 2250 ms.
            SystemClock.sleep(t);
        }
        // Takes the characteristic from the first service whose UUID matches.
        for (BluetoothGattService s : list) {
            if (s == null || s.getUuid() == null) continue;
            if (serviceUuid.equals(s.getUuid())) {
                characteristic = s.getCharacteristic(characteristicUuid);
                break;
            }
        }
        // Without the characteristic, the processor is neither subscribed to notifications nor
        // registered.
        if (characteristic == null) {
            Log.e("HC700Processor", "HC700 char is null");
            return;
        }
        GattManager.enableNotification(characteristic);
        if(setTimeOnConnect) {
            setTime(new Date());
        }
        GattManager.registerProcessor(this);
    }

    @Override
    public void onConnected() {
        Log.v("HC700Processor", "on Connected");
        connected = true;
        // Stamp consumed by the delay in onServicesDiscovered.
        this.connectTime = System.currentTimeMillis();
    }

    @Override
    public void onStateChanged(boolean enabled) {

    }

    @Override
    protected void onDisconnected() {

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
        // Both sides are UUID.toString output, which is lowercase, so the uppercase hex in
        // characteristicUuid still matches.
        if(characteristic.getUuid().toString().equals(characteristicUuid.toString())) {
            parseResponse(characteristic.getValue());
        }
    }

    /**
     * Clearing the list and setting fetchingHistory makes the next 0x3211 result arrive as a
     * one-element record list, bypassing the duplicate-timestamp filter.
     */
    public void startMeasurement() {
        temperatures.clear();
        fetchingHistory = true;
        writeCommand(startMeasureCmd);
    }

    /**
     * Same state reset as startMeasurement; 0x3217 frames then fill temperatures until recordIndex
     * is reached, while 0x3218 reports an empty list.
     */
    public void startHistoryRead() {
        temperatures.clear();
        fetchingHistory = true;
        writeCommand(startHistoryCmd);
    }
}
