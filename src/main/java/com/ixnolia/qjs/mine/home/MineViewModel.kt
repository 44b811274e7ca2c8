/*
 * Loads the panel data through MineModel and exposes it to the screen as a flat item list in
 * loading, success or fail state, plus one-shot events for newly added coins and a points popup.
 * Each loadData call posts loading first and keeps its subscription in the shared
 * CompositeDisposable, which onCleared clears. On success the logged-in user's stored profile is
 * refreshed before the list is built.
 */
package com.ixnolia.qjs.mine.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garverix.component.feature.bean.FeatureGroup
import com.garverix.component.feature.bean.FeatureItemList
import com.garverix.component.feature.bean.FeatureItemMessage
import com.garverix.component.feature.bean.FeatureItemUser
import com.garverix.component.http.BizHttpException
import com.garverix.component.viewmodel.SingleLiveEvent
import com.garverix.component.viewmodel.StateData
import com.ixnolia.qjs.mine.bean.DividePointPop
import com.ixnolia.qjs.mine.bean.Mine
import com.ixnolia.qjs.store.user.UserStore
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

class MineViewModel(application: Application) : AndroidViewModel(application) {

    private val model = MineModel()

    private val disposables = CompositeDisposable()

    private val _listData = MutableLiveData<StateData<List<Any>>>()

    private val _coinData = MutableLiveData<SingleLiveEvent<Int>>()

    private val _dividePointPopData = MutableLiveData<SingleLiveEvent<DividePointPop>>()

    val listData: LiveData<StateData<List<Any>>>
        get() = _listData

    val coinData: LiveData<SingleLiveEvent<Int>>
        get() = _coinData

    val dividePointPopData: LiveData<SingleLiveEvent<DividePointPop>>
        get() = _dividePointPopData

    fun loadData() {
        _listData.value = StateData.loading()
        // For a Single, the two-argument callback gets either a value or an error, so mine is read
        // only after the error branch has returned.
        var disposable = model.loadData().subscribe {
            mine, e ->
            if (e != null) {
                // Server-side failures keep their code and message in the fail state; other errors
                // carry only the exception.
                if (e is BizHttpException) {
                    _listData.value = StateData.Fail(e.code(), e.message, e)
                } else {
                    _listData.value = StateData.Fail(error = e)
                }
                return@subscribe
            }
            updateUserInfo(mine.userInfo)
            _listData.value = StateData.success(buildList(mine))
            // Events are posted only for positive values, e.g. newAddCoinCount 0 posts nothing
            // while 5 posts one coin event.
            if (mine.userInfo != null && mine.userInfo!!.newAddCoinCount > 0) {
                _coinData.value = SingleLiveEvent(mine.userInfo!!.newAddCoinCount)
            }
            if (mine.dividePointPop != null && mine.dividePointPop!!.points > 0) {
                _dividePointPopData.value = SingleLiveEvent(mine.dividePointPop!!)
            }
        }
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun updateUserInfo(userInfo: FeatureItemUser?) {
        // Only a logged-in user is overwritten, and the edited user object is handed back to the
        // store's set so the store holds the new values.
        if (userInfo != null && UserStore.getUser().isLogin) {
            val user = UserStore.getUser()
            user.userId = userInfo.userId
            user.inviteCode = userInfo.inviteCode
            user.inviteCodeUrl = userInfo.inviteCodeUrl
            user.packetCount = userInfo.packetCount
            user.packetAmount = userInfo.packetAmount
            user.takeNewUserPackage = userInfo.takeNewUserPackage
            user.openId = userInfo.openId
            user.unionId = userInfo.unionId
            user.headUrl = userInfo.headUrl
            user.name = userInfo.name
            user.headUrl = userInfo.headUrl
            user.mobile = userInfo.mobile
            UserStore.getStore().set(user)
        }
    }

    /**
     * Builds rows in display order: a message item with no count first, then the user item and its
     * menu list when present, then feature and ad groups.
     */
    private fun buildList(data: Mine) : List<Any> {
        val list = ArrayList<Any>()
        val message = FeatureItemMessage()
        message.messageCount = null
        list.add(message)

        // user
        var userInfo = data.userInfo
        if (userInfo != null) {
            userInfo.isLogin = UserStore.getUser().isLogin
            list.add(userInfo)

            list.add(FeatureItemList(-2, userInfo.userMenu))
        }

        val featureGroups = data.featureGroups
        val adGroups = data.adGroups
        // When both lists are present but empty, the result holds only the message and user rows.
        if (featureGroups != null && featureGroups.isEmpty() && adGroups != null && adGroups.isEmpty()) {
            return list
        }
        // Without feature groups, ads are appended in their given order and their index is
        // ignored.
        if (featureGroups == null) {
            if (adGroups != null) {
                list.addAll(adGroups)
            }
            return list
        }

        // ads replace the group at their index, or are appended when the index is past the end
        val dataList: MutableList<Any> = LinkedList(featureGroups)
        if (adGroups != null) {
            for (item in adGroups) {
                // Trace with groups [A, B, C]: an ad at index 1 gives [A, ad, C], one at index 5
                // gives [A, B, C, ad], and a negative index is skipped; each append grows the size
                // that later ads are compared against.
                if (item.index >= 0) {
                    if (item.index >= dataList.size) {
                        dataList.add(item)
                    } else {
                        dataList[item.index] = item
                    }
                }
            }
        }
        for (item in dataList) {
            if (item is FeatureGroup) {
                item.toList(list)
            } else {
                list.add(item)
            }
        }
        // Whatever item.toList adds, every FeatureGroup object is removed here, so the returned
        // list never contains one.
        list.removeAll { it is FeatureGroup }
        return list
    }
}
