/*
 * Carries the sex, weight, height, age and athlete flag that every formula reads. The formulas
 * treat height as metres: they square it for BMI and multiply it by 100 elsewhere.
 */
package com.calrovia.body;

public class FormulaUser
{
	/**
	 * Defaults to false, so an unset user is treated as female by every formula.
	 */
	private boolean male;
	private double weight;
	private double height;
	private int age;
	private boolean athlete;

	public void setWeight(double weight)
	{
		this.weight = weight;
	}



	public void setAge(int age) 
	{
		this.age = age;
	}

	public void setMale(boolean sex) {
		this.male = sex;
		
	}

	public boolean isMale() 
	{
		return this.male;
	}

	public double getWeight()
	{
		return this.weight;
	}

	
	public void setAthlete(boolean athlete) {
		this.athlete = athlete;
	}

	public void setHeight(double height) {
		this.height = height;
		
	}

	public double getHeight()
	{
		return this.height;
	}

	public int getAge() 
	{
		return this.age;
	}

	public boolean isAthlete() 
	{
		return this.athlete;
	}

	@Override
	public String toString()
	{
		return "LSFormulaUser{"+
		"isMale="+male+
		", weight="+weight+
		", height="+height+
		", age="+age+
		", isAthlete="+athlete+
		'}';
	}
	
	
}
