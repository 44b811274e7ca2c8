package com.garverix.component.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garverix.component.sdk.core.AbsBaseFragment;

/**
 * 首页底部菜单的定义
 */
public abstract class IHomeModule<F extends AbsBaseFragment> {

    /**
     * 模块的id，需要保证唯一性
     *
     * @return 模块的id
     */
    @NonNull
    public abstract String getId();

    /**
     * 底部菜单的View
     *
     * @param context   IHomeModuleContext
     * @param container 底部菜单的父布局
     * @param isSelect  是否为选中状态
     * @return 底部的View
     */
    @NonNull
    public abstract View getBottomView(@NonNull IHomeModuleContext context,
                                       @NonNull ViewGroup container, boolean isSelect);

    /**
     * 底部菜单对应的内容Fragment，可以是指定的某个Fragment或者重建的，
     * 如果是指定的Fragment，一定要和oldFragment一样，不能是新生成的
     *
     * @param context     IHomeModuleContext
     * @param oldFragment 之前生成的该菜单的fragment
     * @return 底部菜单对应的内容Fragment
     */
    @NonNull
    public abstract F getContentFragment(@NonNull IHomeModuleContext context,
                                         @Nullable F oldFragment);

    /**
     * 点击菜单的时候选择，如果是未选择的状态下有点击事件产生，先调用onFragmentShow再调用本方法
     *
     * @param context IHomeModuleContext
     * @param fragment 点击之前这个菜单对应的fragment
     */
    @CallSuper
    public void onBottomViewClick(@NonNull IHomeModuleContext context,
                                  @Nullable F fragment) {

    }

    /**
     * 切换的时候,前置工作(比如未登录)
     *
     * @param context  IHomeModuleContext
     * @param fragment 当前菜单对应的fragment
     * @return 是否阻断切换,true会阻断，发生在登录拦截等类似事件
     */
    @CallSuper
    public boolean onPreSwitch(@NonNull IHomeModuleContext context,
                               @Nullable F fragment) {
        // The default never blocks. Returning true cancels the switch before any bottom view or
        // fragment changes, so the previous tab stays selected. The fragment is null when this
        // module has no fragment yet.
        return false;
    }

    /**
     * Fragment显示，在AbsHomeActivity#switchModule中提交事务之后调用
     *
     * @param context  IHomeModuleContext
     * @param fragment 当前要显示的fragment
     */
    @CallSuper
    public void onFragmentShow(@NonNull IHomeModuleContext context,
                               @NonNull F fragment) {

    }

    /**
     * Fragment隐藏，在AbsHomeActivity#switchModule中提交事务之后调用
     *
     * @param context  IHomeModuleContext
     * @param fragment 之前显示的fragment
     */
    @CallSuper
    public void onFragmentHide(@NonNull IHomeModuleContext context,
                               @NonNull F fragment) {

    }

    /**
     * 菜单展示，用来初始化等工作，onFragmentShow之前调用
     *
     * @param context IHomeModuleContext
     */
    @CallSuper
    public void onModuleLoad(@NonNull IHomeModuleContext context) {

    }

    /**
     * 菜单移除，onModuleLoad的逆向操作
     *
     * @param context IHomeModuleContext
     */
    public void onModuleDestroy(@NonNull IHomeModuleContext context) {

    }

}
