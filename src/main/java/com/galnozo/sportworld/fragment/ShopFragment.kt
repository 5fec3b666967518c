/*
 * Fragment whose only behavior is supplying the shop layout resource to BaseFragment.
 */
package com.galnozo.sportworld.fragment

import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseFragment

class ShopFragment : BaseFragment() {
    override fun setView(): Int {
        return R.layout.fragment_shop
    }
}
