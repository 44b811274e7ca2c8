package com.garverix.component.home;

import android.app.Activity;
import android.content.Context;

/**
 * 菜单的上下文
 */
public interface IHomeModuleContext {

    /**
     * 获取Context
     *
     * @return context
     */
    Context getContext();

    /**
     * 获取Activity
     *
     * @return Activity
     */
    Activity getActivity();

    /**
     * 判断某个菜单是否选中
     *
     * @param module 菜单
     * @return true选中了
     */
    boolean isSelected(IHomeModule module);

    /**
     * 显示指定ID的菜单
     *
     * @param moduleId 菜单的id
     * @return 是否显示成功
     */
    boolean showModule(String moduleId);
}
