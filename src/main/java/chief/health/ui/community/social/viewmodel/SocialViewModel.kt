/*
 * The social screens' view model is CommunityViewModel: its invite, QR, challenge and social index
 * calls are the ones SocialViewModel's callers use, so the name stands for that class.
 */
package chief.health.ui.community.social.viewmodel

typealias SocialViewModel = CommunityViewModel
