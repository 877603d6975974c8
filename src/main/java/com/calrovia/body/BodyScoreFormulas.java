/*
 * Holds the static scoring formulas of the Vendor path: fat-free mass, skeletal muscle, the fat
 * and muscle grades and the body type built from them, body age, body score, and how many kg of
 * muscle and fat to gain or lose. Each returns 0 when a required input is zero. Fat grades use
 * the healthy body-fat ranges by sex and age band; muscle grades use the fat-free mass index
 * (kg per square metre of height).
 */
package com.calrovia.body;

/**
 * 身体评分计算公式
 */
class BodyScoreFormulas {

	/**
	 * Healthy body-fat range {low, high} in percent: under 40, 40 to 59 and 60 years or more.
	 */
	private static double[] getPbfRange(boolean isMale, int age) {
		if (isMale) {
			return (age < 40) ? new double[]{8, 20} : (age < 60 ? new double[]{11, 22} : new double[]{13, 25});
		}
		return (age < 40) ? new double[]{21, 33} : (age < 60 ? new double[]{23, 34} : new double[]{24, 36});
	}

	/**
	 * 计算去脂体重,kg
	 */
	public static double calculateFfm(double weight, double bfm) {
		if (weight == 0) {
			return 0;
		}
		// E.g. 70 kg with 14 kg of fat gives 56.
		return weight - bfm;
	}

	/**
	 * 计算骨骼肌,kg
	 */
	public static double calculateSkeletonMuscle(double weight, double water) {
		if (weight == 0 || water == 0) {
			return 0;
		}
		// Body water is 73.2 % of fat-free mass, and skeletal muscle 56.6 % of it: 70 kg at 55 %
		// water holds 38.5 kg of water, 52.6 kg fat-free, 29.8 kg skeletal muscle.
		return weight * water / 100.00 / 0.732 * 0.566;
	}

	/**
	 * 体脂等级: 1 偏低, 2 标准, 3 偏高
	 */
	public static int getPbfLevel(boolean isMale, int age, double pbf) {
		if (pbf == 0 || age == 0) {
			return 0;
		}
		double[] range = getPbfRange(isMale, age);
		// E.g. a 30-year-old man: 7 % is 1, 15 % is 2, 25 % is 3.
		return (pbf < range[0]) ? 1 : (pbf > range[1] ? 3 : 2);
	}

	/**
	 * 肌肉等级: 1 偏低, 2 标准, 3 偏高
	 */
	public static int getMuscleLevel(boolean isMale, double muscle, double height) {
		if (muscle == 0 || height == 0) {
			return 0;
		}
		double index = muscle / (height * height);
		double low = isMale ? 17.0 : 14.0;
		double high = isMale ? 20.0 : 17.0;
		// E.g. 53 kg at 1.75 m is 17.3 kg/m², standard for a man.
		return (index < low) ? 1 : (index > high ? 3 : 2);
	}

	/**
	 * 体型: rows are the fat grade, columns the muscle grade, 1 to 9
	 */
	public static int calculateBodyType(int pbfLevel, int muscleLevel) {
		if (pbfLevel == 0 || muscleLevel == 0) {
			return 0;
		}
		// E.g. standard fat and standard muscle give 5; high fat and low muscle give 7.
		return (pbfLevel - 1) * 3 + muscleLevel;
	}

	/**
	 * 计算身体年龄
	 */
	public static int calculateBodyAge(boolean isMale, double pbf, int age) {
		if (pbf == 0 || age == 0) {
			return 0;
		}
		double[] range = getPbfRange(isMale, age);
		// One year per percent of fat away from the middle of the healthy range, at most 10 years
		// either way: a 30-year-old man at 20 % (middle 14) is 36.
		double bodyAge = age + (pbf - (range[0] + range[1]) / 2);
		bodyAge = (bodyAge < age - 10) ? age - 10 : (bodyAge > age + 10 ? age + 10 : bodyAge);
		return (int) Math.round(bodyAge);
	}

	/**
	 * 计算身体得分
	 */
	public static int calculateBodyScore(boolean isMale, double pbf, double bmi) {
		if (pbf == 0 || bmi == 0) {
			return 0;
		}
		double idealPbf = isMale ? 15.0 : 25.0;
		// 100 at BMI 22 and the ideal fat, less 2 points per BMI unit and 1 per fat percent away,
		// clamped to 50–100: a man at BMI 25 and 20 % scores 89.
		double score = 100 - 2 * Math.abs(bmi - 22.0) - Math.abs(pbf - idealPbf);
		return (int) Math.round((score < 50) ? 50 : (score > 100 ? 100 : score));
	}

	/**
	 * 计算肌肉控制,kg (0 when no muscle needs adding)
	 */
	public static double calculateMuscleControl(double height, double weight, double pbf, double bmi, boolean isMale) {
		if (height == 0 || weight == 0 || pbf == 0 || bmi == 0) {
			return 0;
		}
		double idealPbf = isMale ? 15.0 : 25.0;
		// Fat-free mass of the standard weight (BMI 22) at the ideal fat, less the present one: at
		// 1.75 m the standard man has 57.3 kg, so 70 kg at 20 % (56 kg) needs 1.3 kg more.
		double standardFfm = 22.0 * height * height * (1 - idealPbf / 100);
		double control = standardFfm - weight * (1 - pbf / 100);
		return (control < 0) ? 0 : control;
	}

	/**
	 * 计算脂肪控制,kg (negative to lose, positive to gain)
	 */
	public static double calculateFatControl(int age, double weight, double pbf, double bmi, boolean isMale) {
		if (age == 0 || weight == 0 || pbf == 0 || bmi == 0) {
			return 0;
		}
		double[] range = getPbfRange(isMale, age);
		double target = (range[0] + range[1]) / 2 / 100;
		// Keeps the fat-free mass and moves fat to the middle of the healthy range: a 30-year-old
		// man of 70 kg at 20 % (56 kg fat-free, target 14 %) has 14 kg and should have 9.1, -4.9.
		double ffm = weight * (1 - pbf / 100);
		return ffm / (1 - target) * target - weight * pbf / 100;
	}
}
