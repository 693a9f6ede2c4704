package com.dallelin.common.drawable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Tabs of fragments in one container: each class is created once, then shown and hidden. */
class FragmentSwitcher(private val fragmentManager: FragmentManager) {
    fun switchFragment(containerId: Int, clazz: Class<*>): Fragment {
        val tag = clazz.name
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.filter { it.tag != tag && it.id == containerId }.forEach { transaction.hide(it) }
        val fragment = fragmentManager.findFragmentByTag(tag)?.also { transaction.show(it) }
            ?: (clazz.newInstance() as Fragment).also { transaction.add(containerId, it, tag) }
        transaction.commitAllowingStateLoss()
        return fragment
    }
}
