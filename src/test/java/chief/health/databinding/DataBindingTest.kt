package chief.health.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import chief.health.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Screens get their views through data binding: inflating a binding layout hands back its binding
// with every field holding the view of that id, and an included layout's own binding.
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test fun inflateBindsViewsAndIncludes() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        val account: FgMemberAccountBinding =
            DataBindingUtil.inflate(inflater, R.layout.fg_member_account, FrameLayout(inflater.context), false)
        assertTrue(account is FgMemberAccountBindingImpl)
        assertSame(account.root.findViewById(R.id.edittext_regCode), account.edittextRegCode)
        assertSame(account.root.findViewById(R.id.logout), account.logout)
        assertSame(account, DataBindingUtil.getBinding(account.root))

        val list = DiaRecyclerviewBinding.inflate(inflater)
        assertSame(list.root.findViewById(R.id.pageTitle), list.nav.pageTitle)
        assertSame(list.root.findViewById(R.id.recyclerView), list.recyclerView)
    }
}
