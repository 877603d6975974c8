/*
 * Defines the two talk modes, voice and text; no other mode exists.
 */
package chief.health.ui.dashboard.uidashboard.viewmodel

enum class AiTalkMode {
    VOICE,
    TEXT
}
