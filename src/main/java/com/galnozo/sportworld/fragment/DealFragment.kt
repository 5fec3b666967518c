/*
 * A fragment whose only behavior is returning the fragment_deal layout ID from setView.
 */
package com.galnozo.sportworld.fragment

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseFragment

class DealFragment : BaseFragment() {
    override fun setView(): Int {
        return R.layout.fragment_deal
    }
}
