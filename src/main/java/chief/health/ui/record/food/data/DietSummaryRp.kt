/*
 * A plain holder for daily water figures and calorie totals, broken down by meal period.
 */
package chief.health.ui.record.food.data

import java.io.Serializable

class DietSummaryRp: Serializable {
/**
 * Every field starts at zero until it is assigned.
 */
public var vr=0
    public var curr_water=0.0f
    public var adv_water=0.0f
    public var breakfast_cal=0.0f
    public var lunch_cal=0.0f
    public var dinner_cal=0.0f
    public var dessert_cal=0.0f
    public var total_cal=0.0f
    public var adv_cal=0.0f
}
