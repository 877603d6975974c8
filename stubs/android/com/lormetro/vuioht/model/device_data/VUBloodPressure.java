/*
 * Stand-in for the BLE SDK's blood pressure reading (served by no registry), written from the
 * blood pressure processors, VUBleManager and RossmaxManager (systolic, diastolic, pulse). Flags a
 * device never reports stay NONE.
 */
package com.lormetro.vuioht.model.device_data;

public class VUBloodPressure extends AbsDeviceData {
    private int systolic;
    private int diastolic;
    private int pulse;
    private int userId;
    private boolean bodyMovement;
    private boolean cuffFit;
    private VUBloodPressureExt ARR = VUBloodPressureExt.NONE;
    private VUBloodPressureExt IHB = VUBloodPressureExt.NONE;
    private VUBloodPressureExt PC = VUBloodPressureExt.NONE;
    private VUBloodPressureExt AFib = VUBloodPressureExt.NONE;
    private VUBloodPressureExt tachycardia = VUBloodPressureExt.NONE;
    private VUBloodPressureExt bradycardia = VUBloodPressureExt.NONE;

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBodyMovement(boolean bodyMovement) {
        this.bodyMovement = bodyMovement;
    }

    public void setCuffFit(boolean cuffFit) {
        this.cuffFit = cuffFit;
    }

    public void setARR(VUBloodPressureExt ARR) {
        this.ARR = ARR;
    }

    public void setIHB(VUBloodPressureExt IHB) {
        this.IHB = IHB;
    }

    public VUBloodPressureExt getPC() {
        return PC;
    }

    public void setPC(VUBloodPressureExt PC) {
        this.PC = PC;
    }

    public VUBloodPressureExt getAFib() {
        return AFib;
    }

    public void setAFib(VUBloodPressureExt AFib) {
        this.AFib = AFib;
    }

    public VUBloodPressureExt getTachycardia() {
        return tachycardia;
    }

    public void setTachycardia(VUBloodPressureExt tachycardia) {
        this.tachycardia = tachycardia;
    }

    public VUBloodPressureExt getBradycardia() {
        return bradycardia;
    }

    public void setBradycardia(VUBloodPressureExt bradycardia) {
        this.bradycardia = bradycardia;
    }
}
