package com.calrovia.body

import org.junit.Assert.assertTrue
import org.junit.Test

// A made-up man (30, 1.75 m, 70 kg): the Vendor path grades his fat and muscle and builds the body
// type from the two grades. At 400 ohm he is standard on both (5); at 600 ohm his fat is above the
// 8–20 % range for his age and his muscle index below 17 kg/m², which is type 7.
class BodyTypeTest {
    @Test fun bodyTypeFollowsFatAndMuscleGrades() {
        val man = FormulaUser().apply { setMale(true); setAge(30); setHeight(1.75); setWeight(70.0) }
        val calculator = BodyCompositionCalculator.getInstance()
        assertTrue(calculator.calculate(FormulaType.Vendor, man, 400.0).toString().contains("bodyType=5,"))
        assertTrue(calculator.calculate(FormulaType.Vendor, man, 600.0).toString().contains("bodyType=7,"))
    }
}
