/*
 * Stand-in for the BLE SDK's user profile (served by no registry), written from VUBleManager,
 * which reads sex, age, height (cm) and the athlete flag for BMI, metabolism and body composition.
 */
package com.lormetro.vuioht;

public class VUUserInfo {
    public enum Sex { Male, Female }

    private final Sex sex;
    private final int age;
    private final double height;
    private final boolean athlete;

    public VUUserInfo(Sex sex, int age, double height, boolean athlete) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.athlete = athlete;
    }

    public Sex getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public double getHeight() {
        return height;
    }

    public boolean isAthlete() {
        return athlete;
    }
}
