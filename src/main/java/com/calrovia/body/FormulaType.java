/*
 * Chooses the calculator path; anything but FDA, even null, goes to Vendor.
 */
package com.calrovia.body;

/**
 * 计算公式类型
 */
public enum FormulaType
{
	FDA,

	Vendor
}
