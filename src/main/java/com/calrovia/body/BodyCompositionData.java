/*
 * Holds one set of body composition results as plain double fields. The calculator fills them
 * through the setters, and subclasses read them directly because they are protected. toString is
 * the only way to read them back here.
 */
package com.calrovia.body;

/**
 * 身体成份计算数据
 */
public class BodyCompositionData
{
	protected double weight;
	protected double bmi;
	protected double pbf;
	protected double basalMetabolism;
	protected double water;
	protected double bone;
	protected double muscle;
	/**
	 * In the FDA path this receives calculateImpedanceTerm's result, not the resistance passed to
	 * the calculator.
	 */
	protected double imp;

	public void setWeight(double weight)
	{
		this.weight = weight;
	}

	public void setPbf(double pbf)
	{
		this.pbf = pbf;
	}
	public void setBmi(double bmi)
	{
		this.bmi = bmi;
	}

	public void setBasalMetabolism(double basalMetabolism)
	{
		this.basalMetabolism = basalMetabolism;
	}	

	public void setWater(double water)
	{
		this.water = water;
	}

	public void setBone(double bone)
	{
		this.bone = bone;
	}

	public void setMuscle(double muscle)
	{
		this.muscle = muscle;
	}

	public void setImp(double imp)
	{
		this.imp = imp;
	}

	public double getPbf()
	{
		return this.pbf;
	}

	public double getWater()
	{
		return this.water;
	}

	public double getBone()
	{
		return this.bone;
	}

	public double getMuscle()
	{
		return this.muscle;
	}
	@Override
	public String toString()
    {
       return "LSBodyCompositionData{" +
                "weight=" + weight +
                ", bmi=" + bmi +
                ", pbf=" + pbf +
                ", basalMetabolism=" + basalMetabolism +
                ", water=" + water +
                ", bone=" + bone +
                ", muscle=" + muscle +
                ", imp=" + imp +
                '}';
    }
}
