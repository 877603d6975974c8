/*
 * Turns a user profile and a resistance reading into body composition results using one of two
 * formula sets. calculate rejects a null user or a non-positive reading, then sends FDA to
 * calculateFdaData, which is built on BodyFatFormulas and returns a plain BodyCompositionData.
 * Every other type goes to calculateVendorData, which is built on BodyIndexFormulas and
 * BodyScoreFormulas and returns the WeightCalculateData subtype. The shared instance keeps no
 * state, so results depend only on the arguments.
 */
package com.calrovia.body;

/**
 * 身体成份计算
 */
public class BodyCompositionCalculator 
{
	private BodyCompositionCalculator()
	{
	}

	private static BodyCompositionCalculator instance = null;
	/**
	 * Synchronized so two first callers racing cannot create two instances.
	 */
	public static synchronized BodyCompositionCalculator getInstance()
	{
		if(instance == null){
			instance = new BodyCompositionCalculator();
		}
		return instance;
	}

	private BodyCompositionData calculateFdaData(FormulaUser formulaUser,double resistance50k)
	{
		// Private and reached only through calculate, which rules both cases out first.
		if((0 == resistance50k)||(formulaUser == null)){
			return null;
		}
		BodyCompositionData ret = new BodyCompositionData();

		double weight = formulaUser.getWeight();
		double height = formulaUser.getHeight();
		int age = formulaUser.getAge();
		boolean isAthlete = formulaUser.isAthlete();
		boolean isMale = formulaUser.isMale();

		
		
		// The reading is truncated to int here, so 500.9 is treated as 500.
		double pbf = BodyFatFormulas.calculateBodyFatPercent(weight,height,isMale,isAthlete,age,(int)resistance50k);// 体脂百分比
		double basalMetabolism = BodyFatFormulas.calculateBmr(weight,height,isMale,age,resistance50k);	// 基础代谢
		// Stored as imp instead of the reading, e.g. 500 becomes (500 − 400) × 0.3 = 30.
		double resistance500 = BodyFatFormulas.calculateImpedanceTerm((int)resistance50k);// 阻抗项

		double bmi = BodyFatFormulas.calculateBmi(weight,height);	// BMI
		double bone = BodyFatFormulas.calculateBoneMass(weight,height,isMale,isAthlete,age,(int)resistance50k);// 骨
		double muscle = BodyFatFormulas.calculateMuscleRate(weight,height,isMale,isAthlete,age,(int)resistance50k);// 肌肉
		double water = BodyFatFormulas.calculateWaterRate(weight,height,isMale,isAthlete,age,(int)resistance50k);	// 水分
		double protein = BodyFatFormulas.calculateProtein(isMale,weight,pbf,water,bone);	// 蛋白
		double fatFree = BodyFatFormulas.calculateFatFreeMass(isMale,bmi,resistance500,age); // 去脂体重

		ret.setWeight(weight);
		ret.setBasalMetabolism(basalMetabolism);
		ret.setPbf(pbf);
		ret.setImp(resistance500);
		ret.setBone(bone);
		ret.setMuscle(muscle);
		ret.setWater(water);
		ret.setBmi(bmi);
		
		return ret;
	}

	private WeightCalculateData calculateVendorData(double weight,double height,int age,boolean isMale,double resistance50k)
	{
		// Any non-positive weight, height or reading returns null before a formula runs.
		if((weight<=0)||(height<=0)||(resistance50k<=0)){
			return null;
		}
		WeightCalculateData ret = new WeightCalculateData();
		ret.setResistance50k(resistance50k);
		ret.setWeight(weight);

		// 多种检测参数合计计算
		double pbf = BodyIndexFormulas.calculateProteinRate(isMale,weight,height,age,resistance50k);// 体脂百分比
		// E.g. 70 kg at 20 % gives 14 kg.
		double bfm = weight*pbf/100.00F;	// 脂肪量
		double muscle = BodyIndexFormulas.calculateFatFreeWeight(isMale,weight,pbf);	// 肌肉
		double ffm = BodyScoreFormulas.calculateFfm(weight,bfm);// 去脂体重
		double water = BodyIndexFormulas.calculateMuscleMassIndex(isMale,height,weight,resistance50k);	// 水分
		double skeletonMuscle = BodyScoreFormulas.calculateSkeletonMuscle(weight,water); // 骨骼肌
		double bmi = BodyIndexFormulas.calculateBmiValue(weight,height);	// BMI
		double bone = BodyIndexFormulas.calculateVisceralFatLevel(isMale,muscle);// 骨量
		// Built from the fat and muscle grades that BodyScoreFormulas derives.
		int bodyType = BodyScoreFormulas.calculateBodyType(BodyScoreFormulas.getPbfLevel(isMale,age,pbf),BodyScoreFormulas.getMuscleLevel(isMale,muscle,height));
		// E.g. 52.5 of 70 gives 75.0.
		double rateOfMuscle = muscle/weight*100.00F;	// 肌肉率
		double basalMetabolism = BodyIndexFormulas.calculateBasalMetabolism(isMale,weight,pbf);	// 基础代谢
		int bodyAge = BodyScoreFormulas.calculateBodyAge(isMale,pbf,age);
		double visceralFat = BodyIndexFormulas.calculateFatFreeMass(isMale,bmi,resistance50k,age);
		double protein = BodyIndexFormulas.calculateProtein(isMale,weight,pbf,water,bone);	// 蛋白
		int bodyScore = BodyScoreFormulas.calculateBodyScore(isMale,pbf,bmi);
		double muscleControl, fatControl;

		muscleControl = BodyScoreFormulas.calculateMuscleControl(height,weight,pbf,bmi,isMale);
		fatControl = BodyScoreFormulas.calculateFatControl(age,weight,pbf,bmi,isMale);

		ret.setFfm(ffm);
		ret.setBmi(bmi);
		ret.setPbf(pbf);
		ret.setBfm(bfm);
		ret.setRateOfMuscle(rateOfMuscle);

		ret.setMuscle(muscle);
		ret.setSkeletonMuscle(skeletonMuscle);
		ret.setBasalMetabolism(basalMetabolism);
		ret.setBodyAge(bodyAge);
		ret.setVisceralFat(visceralFat);
		ret.setWater(water);
		ret.setBone(bone);
		ret.setProtein(protein);
		ret.setBodyType(bodyType);
		ret.setBodyScore(bodyScore);
		ret.setMuscleControl(muscleControl);
		ret.setFatControl(fatControl);
		return ret;
	}

	public BodyCompositionData calculate(FormulaType type,FormulaUser formulaUser,double resistance50k)
	{
		if((null == formulaUser)|| resistance50k <= 0){
			return null;
		}

		if(FormulaType.FDA == type){
			return calculateFdaData(formulaUser,resistance50k);
		}else{
			// Returns null for a non-positive weight or height. The subtype is returned as
			// BodyCompositionData, so callers cast to reach its extra values.
			WeightCalculateData ret = calculateVendorData(formulaUser.getWeight(),formulaUser.getHeight(),formulaUser.getAge(),formulaUser.isMale(),resistance50k);
			return ret;
		}
	}
}
