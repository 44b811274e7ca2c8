/*
 * Empty abstract base that adds no behaviour to the androidx Fragment.
 */
package com.garverix.component.sdk.core

import androidx.fragment.app.Fragment

abstract class AbsBaseFragment : Fragment()
