package com.lormetro.vuioht

import android.content.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The SDK's licence check as init computes it: the app's own package is on the SDK's list, so it
// initialises; any other package falls to the trial, which ended on 2020-09-30, and is refused.
@RunWith(RobolectricTestRunner::class)
class VUBleManagerInitTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test fun licensedPackageInitialisesOtherPackageIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val reports = mutableListOf<Pair<Int, String>>()
        VUBleManager.getInstance().init(app) { code, message -> reports += code to message }
        assertTrue(reports.isNotEmpty() && reports.all { it.first == VUBleManager.SDK_INIT_SUCCESS })

        reports.clear()
        val other = object : ContextWrapper(app) { override fun getPackageName() = "org.example.other" }
        VUBleManager.getInstance().init(other) { code, message -> reports += code to message }
        assertEquals(VUBleManager.SDK_INIT_ERROR, reports.first().first)
        assertTrue(reports.first().second.startsWith("Evaluation Time's up"))
    }
}
