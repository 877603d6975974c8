/*
 * Holds the static formulas of the FDA path. Most are a linear mix of BMI, an impedance term and
 * age, with separate coefficients per sex, then clamped to a fixed range. Each body-measure method
 * first consults isValidInput, then recomputes BMI through calculateBmi and the term through
 * calculateImpedanceTerm, so those three steps are shared. Bone and muscle are scaled by weight;
 * fat and water stay percentages.
 */
package com.calrovia.body;

/**
 * 身体成份计算公式
 */
class BodyFatFormulas {
    public static double calculateBmi(double weight, double height) {
        // Returns 0 whenever isBmiInRange reports false; otherwise, e.g., 70 / (1.75 × 1.75) ≈
        // 22.86.
        if (!isBmiInRange(height, weight)) {
            return 0;
        }

        return weight / (height * height);
    }

    /**
     * 计算基础代谢
     */
    public static double calculateBmr(double weight, double height, boolean isMale, double age, double resistance50k) {
        if (weight == 0 || height == 0 || age == 0 || resistance50k == 0) {
            return 0;
        }
        double m1 = 0;
        m1 = isMale ? 13.75 : 9.56;
        double m2 = isMale ? 5.0 : 1.85;
        double m3 = isMale ? 66.5 : 655.1;
        double m4 = isMale ? 6.76 : 4.68;

        // Height is scaled by 100, e.g. male, 70, 1.75, age 30: 962.5 + 66.5 + 875 − 202.8 =
        // 1701.2.
        return m1 * weight + m3 + m2 * height * 100.0f - m4 * age;
    }

    // 计算体脂百分比
    public static double calculateBodyFatPercent(double weight, double height, boolean isMale, boolean isAthlete, double age, int resistance50k) {
        // Returns 0 whenever isValidInput reports false. The female flag is always passed as false,
        // so its 15–85 age window applies to both sexes.
        if (isValidInput(height, weight, age, resistance50k, false) == false) {
            return 0;
        }
        double bmi = calculateBmi(weight, height);
        double resistance500 = calculateImpedanceTerm(resistance50k);

        double m1 = isMale ? 1.479 : 1.506;
        double m2 = isMale ? 0.00044 : 0.0003908;
        double m3 = isMale ? 21.764 : 12.834;
        // E.g. male, BMI 22.86, term 30, age 30: 1.4922 × 22.86 + 3 − 21.764 ≈ 15.35.
        double pbf = (m2 * resistance500 + m1) * bmi + age * 0.1 - m3;
        if (isAthlete) {
            // Athletes drop 4 plus term / 500, e.g. 15.35 − 4 − 0.06 = 11.29, before the 5–60
            // clamp.
            pbf = pbf - 4 - (resistance500 / 500.00F);
        }
        return (pbf < 5.0) ? 5.0 : (pbf > 60.0 ? 60.0 : pbf);
    }

    /**
     * 计算阻抗项
     */
    public static final double calculateImpedanceTerm(int resistance50k) {
        // Readings of 410 or more give (r − 400) × 0.3, e.g. 500 gives 30. Lower readings, zero
        // included, give 3.0, so the term is never below 3.
        return (resistance50k >= 410) ? (resistance50k - 400) * 0.3 : 3.0f;
    }

    public static double calculateFatFreeMass(boolean isMale, double bmi, double resistance500, double age) {
        if (bmi == 0 || resistance500 == 0 || age == 0) {
            return 0;
        }

        // A term of exactly 10 becomes 0 here, and the division yields an infinite value.
        resistance500 = resistance500 - 10.0; // 阻抗校正项
        double k1 = isMale ? 0.758 : 0.533;
        double k2 = isMale ? 105.877 : 50.833;
        double k3 = isMale ? 0.15 : 0.05;
        double k4 = isMale ? 9.486 : 6.819;

        return k1 * bmi - k2 * bmi / resistance500 + k3 * age - k4;
    }

    /**
     * 计算蛋白质
     */
    public static double calculateProtein(boolean isMale, double weight, double pbf, double water, double bone) {
        if (weight == 0 || pbf == 0 || water == 0 || bone == 0) {
            return 0;
        }
        // Whatever weight is left after fat, water and bone, as a percent, e.g. (70 − 14 − 38.5 −
        // 3) / 70 × 100 ≈ 20.7.
        double protein = (weight - weight * pbf / 100.00f - weight * water / 100.00f - bone)/weight*100;
        return protein;
    }

    /**
     * True only when the height check, an age window (10–85 with the female flag, 15–85 without)
     * and a 200–1200 reading window all hold.
     */
    private static boolean isValidInput(double height, double weight, double age, int resistance50k, boolean isFemale) {
        boolean result = isBmiInRange(height, weight);

        if (isFemale) {
            result &= (age >= 10) && (age <= 85); // 年龄范围10 - 85岁
        } else {
            result &= (age >= 15) && (age <= 85); // 年龄范围15 - 85岁
        }

        result &= (resistance50k >= 200) && (resistance50k <= 1200);

        return result;
    }

    // 计算水分率
    public static double calculateWaterRate(double weight, double height, boolean isMale, boolean isAthlete, double age, int resistance50k) {
        if (isValidInput(height, weight, age, resistance50k, false) == false) {
            return 0;
        }
        double bmi = calculateBmi(weight, height);
        double resistance500 = calculateImpedanceTerm(resistance50k);

        double m1 = isMale ? -1.162 : -1.148;
        double m2 = isMale ? -0.00813 : -0.00573;
        double m3 = isMale ? 0.07594 : 0.06448;
        double m4 = isMale ? 87.51 : 77.721;

        double water = bmi * m1 + resistance500 * m2 + m3 * age + m4;
        if (isAthlete) {
            // E.g. term 30 adds 3 + 1.35 × 40 / 1500 = 3.036 before the 43–73 clamp.
            water = water + 3 + 1.35 * (resistance500 + 10) / 1500;
        }
        return (water < 43.0) ? 43.0 : (water > 73.0 ? 73.0 : water);
    }

    private static boolean isBmiInRange(double height, double weight) {
        // True only when height × 100 is within 100–220, e.g. 1.75 gives true and 0.9 gives false.
        double bmi = height * 100.0f;

        return 100 <= bmi && bmi <= 220;
    }

    // 计算骨量
    public static double calculateBoneMass(double weight, double height, boolean isMale, boolean isAthlete, double age, int resistance50k) {
        if (isValidInput(height, weight, age, resistance50k, false) == false) {
            return 0;
        }
        double bmi = calculateBmi(weight, height);
        double resistance500 = calculateImpedanceTerm(resistance50k);

        double k1 = 0;
        double k2 = 0;
        double k3 = 0;
        double k4 = 0;

        if (isAthlete == true) {
            if (isMale == true) {
                k1 = -0.0856;
                k2 = -0.000525;
                k3 = -0.0403;
                k4 = 8.091;
            } else {
                k1 = -0.0965;
                k2 = -0.000402;
                k3 = -0.0389;
                k4 = 8.309;
            }
        } else {
            if (isMale == true) {
                k1 = -0.0855;
                k2 = -0.000592;
                k3 = -0.0389;
                k4 = 7.829;
            } else {
                k1 = -0.0973;
                k2 = -0.000484;
                k3 = -0.036;
                k4 = 7.98;
            }
        }

        double bone = k1 * bmi + k2 * resistance500 + k3 * age + k4;
        // After the 0.5–10 clamp the value is a percent of weight, e.g. 4.0 at 70 gives 2.8.
        bone = (bone < 0.5) ? 0.5 : ((bone >= 10.0) ? 10.0 : bone); // 骨量

        return bone * weight / 100.00f;
    }

    // 计算肌肉率
    public static double calculateMuscleRate(double weight, double height, boolean isMale, boolean isAthlete, double age, int resistance50k) {
        if (isValidInput(height, weight, age, resistance50k, false) == false) {
            return 0;
        }
        double bmi = calculateBmi(weight, height);
        double resistance500 = calculateImpedanceTerm(resistance50k);

        double k1 = 0;
        double k2 = 0;
        double k3 = 0;
        double k4 = 0;

        if (isAthlete == true) {
            if (isMale == true) {
                k1 = -0.819;
                k2 = -0.00486;
                k3 = -0.382;
                k4 = 77.389;
            } else {
                k1 = -0.685;
                k2 = -0.00283;
                k3 = -0.274;
                k4 = 59.225;
            }
        } else {
            if (isMale == true) {
                k1 = -0.811;
                k2 = -0.00565;
                k3 = -0.367;
                k4 = 74.627;
            } else {
                k1 = -0.694;
                k2 = -0.00344;
                k3 = -0.255;
                k4 = 57.0f;
            }
        }

        double muscle = k1 * bmi + k2 * resistance500 + k3 * age + k4;
        // Clamped to 25–75, then taken as a percent of weight, e.g. 50 at 70 gives 35.
        muscle = (muscle < 25.0) ? 25.0 : ((muscle >= 75.0) ? 75.0 : muscle);

        return muscle * weight / 100.00f;
    }

}
