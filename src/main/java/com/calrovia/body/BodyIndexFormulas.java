/*
 * Holds the static formulas of the Vendor path. Each returns 0 when a required input is zero, and
 * most clamp their result to a fixed range. The calculator chains them, using
 * calculateProteinRate's result as the fat percentage that feeds the fat-free weight, metabolism
 * and protein formulas.
 */
package com.calrovia.body;

/**
 * 秤端身体成份计算公式
 */
class BodyIndexFormulas {

	/**
	 * 计算BMI值
	 */
	public static double calculateBmiValue(double weight, double height) {
		if (weight == 0 || height == 0) {
			return 0;
		}

		return weight / (height * height);
	}

	/**
	 * 计算内脏脂肪
	 */
	public static double calculateVisceralFatLevel(boolean isMale, double visceralFat) {
		if (visceralFat == 0)
			return 0;
		// E.g. male input 52.5 gives 52.5 × 0.0525 + 0.116 ≈ 2.87, then the 0.5–10 clamp.
		double viscera = isMale ? visceralFat * 0.0525+0.116 : visceralFat * 0.0944-1.22;
		return (viscera < 0.5) ? 0.5 : ((viscera) >10 ? 10 : viscera);
	}

	/**
	 * 计算fat free weight,kg
	 */
	public static double calculateFatFreeWeight(boolean isMale, double weight, double pbf) {
		if (weight == 0 || pbf == 0) {
			return 0;
		}
		// E.g. male, 70 at 20 %: 66.5 − 13.3 − 0.13 = 53.07.
		return  (isMale ? 0.95 * weight- 0.0095*pbf*weight - 0.13 :0.914*weight+1.13-0.00914*pbf*weight);
	}

	public static double calculateMuscleMassIndex(boolean isMale, double height, double weight, double resistance50k) {
		if (resistance50k == 0 || height == 0 || weight == 0) {
			return 0;
		}

		// Results are clamped to 25–90. A reading of exactly 10 becomes 0 here, so the divisions
		// by it are infinite.
		resistance50k -= 10.0; // 阻抗校正项
		double MMI = 0;
		if (isMale == true) {
			MMI = 259672.5 * height * height / weight / resistance50k + 30.849 + 0.372 * resistance50k / height / weight
					- height * 2.581 * weight / resistance50k;
		} else {
			MMI = 201468.7 * height * height / weight / resistance50k + 23.018 + 421.543 / weight / height + height * 160.445 / weight;
		}
		return (MMI < 25) ? 25 : (MMI >= 90 ? 90 : MMI);
	}

	public static double calculateProteinRate(boolean isMale, double weight, double height, double age, double resistance50k) {
		// Checking age for zero also keeps the divisions by age finite; results clamp to 5–80.
		if (weight == 0 || height == 0 || age == 0 || resistance50k == 0 || resistance50k == 0) {
			return 0;
		}
		resistance50k -= 10.0; // 阻抗校正项

		double protein = isMale ? 60.3 - 486583.0 * height * height / weight / resistance50k + 9.146 * weight / height / height / resistance50k
				- 251.193 * height * height / weight / age + 1625303.0 / resistance50k / resistance50k - resistance50k * 0.0139 + age * 0.05975
				: 57.621 - 186.422 * height * height / weight - 382280.0 * height * height / weight / resistance50k + 128.005 * weight / height / resistance50k
						- 0.0728 * weight / height + 7816.359 / height / resistance50k - weight * 3.333 / height / height / age;
		return (protein < 5.0) ? 5.0 : ((protein >= 80.0) ? 80.0 : protein); // 蛋白质率修正
	}

	public static double calculateFatFreeMass(boolean isMale, double bmi, double resistance500, double age) {
		if (bmi == 0 || resistance500 == 0 || age == 0) {
			return 0;
		}

		// As in BodyFatFormulas, the value is reduced by 10; the calculator passes the raw
		// reading, e.g. 500 becomes 490.
		resistance500 = resistance500 - 10.0f; // 阻抗校正项
		double k1 = isMale ? 0.758 : 0.533;
		double k2 = isMale ? 105.877 : 50.833;
		double k3 = isMale ? 0.15 : 0.05;
		double k4 = isMale ? 9.486 : 6.819;

		return k1 * bmi - k2 * bmi / resistance500 + k3 * age - k4;
	}

	/**
	 * 计算基础代谢
	 */
	public static double calculateBasalMetabolism(boolean isMale, double weight, double pbf) {
		if (weight == 0 || pbf == 0) {
			return 0;
		}

		// Sex does not change the result, e.g. 70 at 20 % gives 21.6 × 56 + 370 = 1579.6.
		double basal = isMale ? 21.6 * weight * (1 - pbf / 100) + 370 : 21.6 * weight * (1 - pbf / 100) + 370;
		return basal;
	}

	/**
	 * 计算蛋白质率
	 */
	public static double calculateProtein(boolean isMale, double weight, double pbf, double water, double bone) {
		if (weight == 0 || pbf == 0 || water == 0 || bone == 0) {
			return 0;
		}
		// Weight left after fat, water and bone, as a percent of weight.
		double protein = (weight - weight * pbf / 100.00f - weight * water / 100.000f - bone)/weight*100;

		return protein;
	}

}
