/*
 * Hosts a bottom-tab home screen whose tabs are IHomeModule implementations found through
 * ServiceLoader. onCreate normally calls showModules, which loads the module list and lets
 * handleModules filter it. cleanRemovedModule then reconciles fragments and rebuilds the bottom
 * views, and switchModule selects the default tab. The fields modules, fragments and currentIndex
 * are shared state: currentIndex indexes modules and the bottom group's children in parallel, and
 * fragments maps each module to the fragment tagged with its id. The tags saved in
 * onSaveInstanceState let a recreated activity find restored fragments and either reuse or drop
 * them.
 */
package com.garverix.component.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garverix.component.sdk.core.AbsBaseActivity;
import com.garverix.component.sdk.core.AbsBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.quarevan.android.spi.ServiceLoader;

public abstract class AbsHomeActivity extends AbsBaseActivity {
    /**
     * Bundle key for the list of module ids, which double as fragment tags, saved across activity
     * recreation.
     */
    private static final String KEY_BUNDLE_FRAGMENT_LIST_TAG = "abs_splash_fragment_list";

    /**
     * Full list loaded once from ServiceLoader; modules is rebuilt from it on each loadModules, so
     * handleModules always filters the complete set.
     */
    private List<IHomeModule> originModules;
    private List<IHomeModule> modules;
    /**
     * Entries appear only once a module's fragment has been found or added, so a module without an
     * entry has no fragment yet.
     */
    private ArrayMap<IHomeModule, AbsBaseFragment> fragments;

    private IHomeModuleContext moduleContext;

    private ViewGroup bottomGroup;

    /**
     * Index into modules of the selected tab, or -1 while no tab is selected.
     */
    private int currentIndex = -1;
    private int contentGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayout());

        // With auto-show off, fragments the system restored would stay attached with no module
        // tracking them, so the saved tags are used to remove them.
        if (isAutoShowModule()) {
            showModules();
        } else if (savedInstanceState != null){
            // 是否清除gc回收的碎片
            cleanRecreateFragment(savedInstanceState);
        }
    }

    /**
     * 获取activity的contentView的layout
     *
     * @return R.layout.xxx
     */
    @LayoutRes
    protected int getContentViewLayout() {
        return R.layout.home_activity_default;
    }

    /**
     * 清除gc回收的碎片
     */
    protected void cleanRecreateFragment(Bundle savedInstanceState) {
        ArrayList<String> tags =
                savedInstanceState.getStringArrayList(KEY_BUNDLE_FRAGMENT_LIST_TAG);
        if (tags == null || tags.isEmpty()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        for (String tag : tags) {
            // Tags are module ids, the same tags switchModule adds fragments under.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // fragments stays null until cleanRemovedModule runs, so nothing is saved if modules were
        // never shown.
        if (fragments != null) {
            Set<IHomeModule> modules = fragments.keySet();
            ArrayList<String> fragmentTags = new ArrayList<>(modules.size());
            for (IHomeModule module : modules) {
                fragmentTags.add(module.getId());
            }
            outState.putStringArrayList(KEY_BUNDLE_FRAGMENT_LIST_TAG, fragmentTags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Modules filtered out by handleModules already received onModuleDestroy in
        // cleanRemovedModule; this covers the ones still listed.
        if (modules != null) {
            for (IHomeModule module : modules) {
                module.onModuleDestroy(moduleContext);
            }
        }
    }

    /**
     * 底部菜单的id
     *
     * @return R.id.xxx
     */
    @IdRes
    protected int getBottomGroupId() {
        return R.id.bottom;
    }

    /**
     * 内容区域group的id
     * @return R.id.xxx
     */
    @IdRes
    protected int getContentGroupId() {
        return R.id.content;
    }

    /**
     * 展示所有菜单，切换到默认菜单
     */
    protected void showModules() {
        // 切换到默认的菜单
        if (currentIndex != -1) {
            // Hiding the current fragment and resetting currentIndex to -1 makes the default index
            // a fresh selection after a reload, not a repeat click.
            switchModule(-1, false);
        }

        loadModules();

        contentGroupId = getContentGroupId();

        switchModule(getDefaultModuleIndex(), false);
    }

    /**
     * 加载菜单
     */
    protected void loadModules() {
        // 加载菜单 只在初始化的时调用一次
        if (originModules == null) {
            // ServiceLoader is only queried on the first call; later reloads reuse this list.
            originModules = ServiceLoader.load(IHomeModule.class).list();
            if (originModules.isEmpty()) {
                finish();
            }
        }

        if (moduleContext == null) {
            moduleContext = new HomeContext();
        }

        // 获取菜单
        if (modules == null) {
            // A copy, so handleModules can remove entries without altering originModules.
            modules = new ArrayList<>(originModules);
        } else {
            modules.clear();
            modules.addAll(originModules);
        }

        handleModules(modules);

        cleanRemovedModule();
    }

    /**
     * 清理被移除的菜单，并重建底部菜单的View
     */
    protected void cleanRemovedModule() {
        FragmentManager fm = getSupportFragmentManager();

        if (fragments == null) {
            fragments = new ArrayMap<>(modules.size());
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // Walks originModules rather than modules, so filtered-out modules are also visited and
        // their fragments removed. Kept modules get any restored fragment registered and hidden,
        // leaving visibility to switchModule, and receive onModuleLoad on every reload.
        for (IHomeModule module : originModules) {
            if (modules.contains(module)) {
                AbsBaseFragment fragment = (AbsBaseFragment) fm.findFragmentByTag(module.getId());
                if (fragment != null) {
                    fragments.put(module, fragment);
                    transaction.hide(fragment);
                }

                module.onModuleLoad(moduleContext);
            } else {
                fragments.remove(module);

                Fragment fragmentToRemove = fm.findFragmentByTag(module.getId());
                if (fragmentToRemove != null) {
                    transaction.remove(fragmentToRemove);
                }

                module.onModuleDestroy(moduleContext);
            }
        }
        // All hides and removals go into this one transaction.
        transaction.commit();

        if (bottomGroup == null) {
            bottomGroup = findViewById(getBottomGroupId());
        }

        // 清理下缓存，防止当之前旧的View添加了，不然这里会crash
        for (int i = 0; i < bottomGroup.getChildCount(); i++) {
            ViewGroup childAt = (ViewGroup) bottomGroup.getChildAt(i);
            childAt.removeAllViews();
        }
        bottomGroup.removeAllViews();

        // Child position i in bottomGroup corresponds to index i in modules, which switchModule
        // and the click listener depend on.
        for (int i = 0; i < modules.size(); i++) {
            IHomeModule module = modules.get(i);
            setBottomViewByPosition(moduleContext, module, bottomGroup, i);
        }
    }

    /**
     * 设置指定菜单的底部View
     *
     * @param context     IHomeModuleContext
     * @param module      底部菜单的model
     * @param bottomGroup 底部view的父布局
     * @param position    底部view的位置
     */
    protected void setBottomViewByPosition(IHomeModuleContext context, IHomeModule module,
                                           ViewGroup bottomGroup, int position) {
        ViewGroup group = (ViewGroup) bottomGroup.getChildAt(position);
        // A wrapper is only created when none exists at this position; after cleanRemovedModule
        // empties bottomGroup, every position gets a new one. Zero width with weight 1 gives each
        // wrapper an equal share of the row.
        if (group == null) {
            FrameLayout wrapper = new FrameLayout(context.getContext());
            wrapper.setClipChildren(false);
            bottomGroup.addView(wrapper, position, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            group = wrapper;

            group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time from the wrapper's current position in
                    // bottomGroup rather than captured in the closure.
                    switchModule(bottomGroup.indexOfChild(v), true);
                }
            });
        }

        // Tabs start with the unselected view; switchModule swaps in the selected one.
        group.addView(module.getBottomView(moduleContext, group, false));
    }

    /**
     * 切换菜单
     *
     * @param index       菜单的index -1表示不切换任何菜单 即所有菜单隐藏
     * @param isClickItem 是否由菜单点击触发
     */
    protected void switchModule(final int index, boolean isClickItem) {
        // 没有菜单选择
        if (index == -1) {
            // Only the fragment is hidden here; the bottom view is left as it was.
            if (currentIndex != -1) {
                IHomeModule module = modules.get(currentIndex);
                AbsBaseFragment fragment = fragments.get(module);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                }
                currentIndex = -1;
            }

            return;
        }

        // 检查是否是重复点击
        if (index == currentIndex) {
            // Re-selecting the current tab only reports the click; nothing is hidden, shown or
            // rebuilt.
            if (isClickItem) {
                IHomeModule module = modules.get(currentIndex);
                module.onBottomViewClick(moduleContext, fragments.get(module));
            }

            return;
        }

        // 检查index是否越界
        // 经过菜单刷新,可能存在选中的index不存了
        if (index >= modules.size()) {
            // After a reload leaves fewer modules, an index such as 3 with 2 modules left does
            // nothing and currentIndex is kept.
            return;
        }

        IHomeModule module = modules.get(index);
        AbsBaseFragment fragment = fragments.get(module);
        // A true result cancels before any view or fragment changes, so currentIndex and the
        // bottom views stay as they were.
        if (module.onPreSwitch(moduleContext, fragment)) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 将上个Fragment隐藏
        IHomeModule oldModule = null;
        AbsBaseFragment oldFragment = null;
        if (currentIndex != -1) {
            oldModule = modules.get(currentIndex);

            // The previous tab's bottom view is replaced with its unselected version.
            ViewGroup group = (ViewGroup) bottomGroup.getChildAt(currentIndex);
            group.removeAllViews();
            group.addView(oldModule.getBottomView(moduleContext, group, false));

            // 有可能已经隐藏
            oldFragment = fragments.get(oldModule);
            if (oldFragment != null) {
                transaction.hide(oldFragment);
            }
        }

        // 设置当前的View
        ViewGroup group = (ViewGroup) bottomGroup.getChildAt(index);
        group.removeAllViews();
        group.addView(module.getBottomView(moduleContext, group, true));

        // 添加当前的Fragment，没有的话添加，有的话显示出来
        AbsBaseFragment fragmentToAdd =
                module.getContentFragment(moduleContext, fragment);
        if (fragment == null) {
            transaction.add(contentGroupId, fragmentToAdd, module.getId());
            fragments.put(module, fragmentToAdd);
        } else {
            // The same instance is simply shown; a new instance replaces the old one under the
            // same tag within this transaction, so one tag never names two fragments.
            if (fragmentToAdd == fragment) {
                transaction.show(fragment);
            } else {
                // 防止上下层的fragment一样了还show
                transaction.remove(fragment);
                transaction.add(contentGroupId, fragmentToAdd, module.getId());
                fragments.put(module, fragmentToAdd);
            }
        }

        transaction.commit();

        // 回调事件
        if (oldFragment != null) {
            // These callbacks run right after commit, which only schedules the transaction.
            oldModule.onFragmentHide(moduleContext, oldFragment);
        }
        module.onFragmentShow(moduleContext, fragmentToAdd);
        if (isClickItem) {
            // Receives the fragment from before the switch, which is null the first time a tab is
            // shown.
            module.onBottomViewClick(moduleContext, fragment);
        }

        // Updated after the callbacks, so isSelected called from them still reports the previous
        // tab.
        currentIndex = index;
    }

    /**
     * 是否在onCreate的时候默认调用{@link #showModules()}
     *
     * @return true为调用 否则不调用
     */
    protected boolean isAutoShowModule() {
        return true;
    }

    /**
     * 获取默认显示的index，默认为第一个
     *
     * @return 底部菜单的index
     */
    protected int getDefaultModuleIndex() {
        return 0;
    }

    /**
     * 过滤菜单的显示 将不需要显示的菜单移除
     *
     * @param moduleList 所有的菜单
     */
    protected void handleModules(List<IHomeModule> moduleList) {
    }

    /**
     * Context handed to modules; as an inner class it reads the activity's live modules and
     * currentIndex.
     */
    class HomeContext implements IHomeModuleContext {

        @Override
        public Context getContext() {
            return AbsHomeActivity.this;
        }

        @Override
        public Activity getActivity() {
            return AbsHomeActivity.this;
        }

        @Override
        public boolean isSelected(IHomeModule module) {
            return currentIndex == modules.indexOf(module);
        }

        @Override
        public boolean showModule(String moduleId) {
            // The first module with a matching id is selected as a non-click switch; false means
            // no module in the current filtered list has that id.
            int moduleSize = modules.size();

            for (int i = 0; i < moduleSize; i++) {
                String id = modules.get(i).getId();
                if (TextUtils.equals(moduleId, id)) {
                    switchModule(i, false);
                    return true;
                }
            }

            return false;
        }
    }

}
