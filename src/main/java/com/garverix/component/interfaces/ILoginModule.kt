/*
 * Contract for one pluggable login method with an id, name and icon resources, drawing through an
 * ILoginContext and reacting to switching, back, agreement, destruction and state saving.
 */
package com.garverix.component.interfaces

import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface ILoginModule {
    fun getId(): String
    @StringRes
    fun getName(): Int
    @DrawableRes
    fun getIcon(): Int
    fun isEnable(): Boolean
    fun showPlaceHolderView(context: ILoginContext)
    fun onChangeToOtherModule()
    fun onBackPress(context: ILoginContext): Boolean
    fun onAgreeChanged(agree: Boolean)
    fun onDestroy()

    fun saveState(context: ILoginContext, outState: Bundle)
    fun resetState(context: ILoginContext, bundle: Bundle)
}
