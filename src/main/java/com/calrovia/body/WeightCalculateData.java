/*
 * Extends the basic result with the further values only the Vendor path computes. Its setters are
 * protected, so only this package and subclasses can fill it, and the calculator sets every field
 * before returning it. Besides visceralFat, which has a public getter, the added values are
 * readable only through toString.
 */
package com.calrovia.body;

/**
 * 秤端身体成份计算数据
 */
public class WeightCalculateData extends BodyCompositionData
{
	/**
	 * The raw reading as passed to the calculator, unlike the inherited imp, which the Vendor path
	 * leaves at 0.
	 */
	private double resistance50k;
	private double ffm;	// 去脂体重
	private double bfm;	// 脂肪量
	private double rateOfMuscle;	// 肌肉率

	private double skeletonMuscle;	// 骨骼肌
	/**
	 * bodyAge, bodyType and bodyScore hold whole-number results assigned from int values.
	 */
	private int bodyAge;
	/**
	 * Set from BodyIndexFormulas.calculateFatFreeMass using BMI, the raw reading and age.
	 */
	private double visceralFat;
	private double protein;
	private int bodyType;
	private int bodyScore;
	private double muscleControl;
	private double fatControl;

	public double getVisceralFat(){
		return this.visceralFat;
	}

	protected void setBodyAge(int bodyAge)
	{
		this.bodyAge = bodyAge;
	}

	protected void setBodyType(int bodyType)
	{
		this.bodyType = bodyType;
	}

	protected void setBodyScore(int bodyScore)
	{
		this.bodyScore = bodyScore;
	}

	protected void setResistance50k(double resistance50k)
	{
		this.resistance50k = resistance50k;
	}

	protected void setFfm(double ffm)
	{
		this.ffm = ffm;
	}

	protected void setBfm(double bfm)
	{
		this.bfm = bfm;
	}

	protected void setRateOfMuscle(double rateOfMuscle)
	{
		this.rateOfMuscle = rateOfMuscle;
	}

	protected void setSkeletonMuscle(double skeletonMuscle)
	{
		this.skeletonMuscle = skeletonMuscle;
	}

	protected void setVisceralFat(double visceralFat)
	{
		this.visceralFat = visceralFat;
	}

	protected void setProtein(double protein)
	{
		this.protein = protein;
	}

	protected void setMuscleControl(double muscleControl)
	{
		this.muscleControl = muscleControl;
	}

	protected void setFatControl(double fatControl)
	{
		this.fatControl = fatControl;
	}

	@Override
	 public String toString()
    {
        // Includes the inherited protected fields alongside the added ones.
        return "LSWeightCalcuateData{" +
                "resistance50k=" + resistance50k +
                ", weight=" + weight +
                ", ffm=" + ffm +
                ", bmi=" + bmi +
                ", pbf=" + pbf +
                ", bfm=" + bfm +
                ", rateOfMuscle=" + rateOfMuscle +
                ", muscle=" + muscle +
                ", skeletonMuscle=" + skeletonMuscle +
                ", basalMetabolism=" + basalMetabolism +
                ", bodyAge=" + bodyAge +
                ", visceralFat=" + visceralFat +
                ", water=" + water +
                ", bone=" + bone +
                ", protein=" + protein +
                ", bodyType=" + bodyType +
                ", bodyScore=" + bodyScore +
                ", muscleControl=" + muscleControl +
                ", fatControl=" + fatControl +
                '}';
    }
}
