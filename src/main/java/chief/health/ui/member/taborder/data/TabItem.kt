/*
 * Holds one tab row: its id, label, visibility flag and image resource.
 */
package chief.health.ui.member.taborder.data

data class TabItem(val id:String,val showText:String,var isShow:Boolean,val resource: Int)
