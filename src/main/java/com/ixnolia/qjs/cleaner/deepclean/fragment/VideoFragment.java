/*
 * Shows device videos in a three-column grid where the user checks items and deletes them.
 * initData runs LoadVideoTask on a new thread. Its CallBackData result is posted to the UI thread,
 * stored in CollectionManage and mediaFileArrayList, and handed to the adapter. Checkbox
 * callbacks, the select-all button and the delete popup all read and write mediaFileArrayList and
 * isAllSelect, then call updateSelectAllUI so the header and delete button match the selection.
 * The callback uses the adapter built in initView, so initView has to run before results arrive.
 */
package com.ixnolia.qjs.cleaner.deepclean.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.adapter.DeepCleanAdapter;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.manage.ConfigManage;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.task.LoadVideoTask;
import com.ixnolia.qjs.cleaner.deepclean.task.MediaCallBack;
import com.ixnolia.qjs.cleaner.deepclean.util.ToastUtil;
import com.ixnolia.qjs.cleaner.deepclean.view.DeletePopupWindow;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoFragment extends BaseFragment {

    private View rootView;
    private TextView selectAllView,selectContent;
    private DeepCleanAdapter adapter;
    private DeletePopupWindow mDeletePopupWindow;

    /**
     * The list behind the grid. onCheck replaces it with the adapter's list, scan results replace
     * it too, and deletion shrinks it in place.
     */
    private ArrayList<MediaFile> mediaFileArrayList;
    /**
     * Whether every item is checked. The select-all button flips it, and each checkbox change
     * recomputes it from the list.
     */
    private boolean isAllSelect;

    @Override
    protected int getInflateLayout() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    public void initView(View view) {
        rootView = view.findViewById(R.id.root_view);
        selectAllView = view.findViewById(R.id.select_all);
        selectContent = view.findViewById(R.id.select_content);
        noDadaLayout = view.findViewById(R.id.no_data_layout);

        selectAllView.setOnClickListener(v -> {
            // Nothing can be selected before the scan returns or after the list is emptied, so the
            // toggle state is left untouched.
            if (mediaFileArrayList == null || mediaFileArrayList.isEmpty()) {
                return;
            }
            isAllSelect = !isAllSelect;
            long selectSize = 0;
            // Every file gets the same check state. The size total covers all files even when
            // deselecting, and is then ignored. For example, sizes 10, 20 and 30 give 3 selected
            // and 60 bytes.
            for (MediaFile file : mediaFileArrayList) {
                file.isCheck = isAllSelect;
                selectSize += file.size;
            }

            adapter.setMediaFiles(mediaFileArrayList);
            if (isAllSelect) {
                updateSelectAllUI(true, mediaFileArrayList.size(), selectSize);
            } else {
                updateSelectAllUI(false, 0, 0);
            }
        });
        // The delete button stays disabled until updateSelectContentUI sees at least one checked
        // item.
        selectContent.setEnabled(false);
        selectContent.setOnClickListener(v -> showPopWindow());

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new DeepCleanAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 60 off-screen item views, so scrolling back can reuse them without
        // rebinding.
        recyclerView.setItemViewCacheSize(60);

        adapter.setOnTouchEventListener(new DeepCleanAdapter.onTouchEventListener() {
            @Override
            public void onCheck(int position, ArrayList<MediaFile> list) {
                // The adapter passes its own list, which becomes the fragment's list so later
                // deletes act on the same checked state.
                mediaFileArrayList = list;
                int selectCount = 0;
                long selectSize = 0;
                // Counts are rebuilt from scratch on each change, so they cannot drift from the
                // list. For example, 2 of 3 checked gives a count of 2 with partial styling, while
                // 3 of 3 turns on all-select.
                for (MediaFile file : mediaFileArrayList) {
                    if (file.isCheck) {
                        selectCount++;
                        selectSize += file.size;
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                if (selectCount > 0) {
                    if (selectCount == mediaFileArrayList.size()) {
                        isAllSelect = true;
                        updateSelectAllUI(true, selectCount, selectSize);
                    } else {
                        isAllSelect = false;
                        updateSelectAllUI(false, selectCount, selectSize);
                    }
                } else {
                    isAllSelect = false;
                    updateSelectAllUI(false, 0, 0);
                }
            }

            @Override
            public void onClick(int position) {

            }
        });

        adapter.setOnClickCameraLister(position -> {
            // The camera tile is refused once CollectionManage reports no more choices, and the
            // toast shows the limit from ConfigManage.
            if (!CollectionManage.getInstance().isCanChoose()) {
                ToastUtil.show(getActivity(), "最多可以选择" + ConfigManage.getInstance().getMaxCount() + "个文件！");
            } else {
                showCamera();
            }
        });
    }

    private void showPopWindow() {
        // A new popup is built each time. Its listener dismisses it first and acts only when the
        // delete item was tapped.
        mDeletePopupWindow = new DeletePopupWindow(getContext(), v -> {
            mDeletePopupWindow.dismiss();
            int w_status = v.getId();
            if (w_status == R.id.item_popup_windows_delete) {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getActivity().getContentResolver();
                // MediaStore rows are matched by their stored file path, with one delete call per
                // checked file.
                String where = MediaStore.Video.Media.DATA + "=?";
                Iterator<MediaFile> iterator = mediaFileArrayList.iterator();
                while (iterator.hasNext()) {
                    MediaFile file = iterator.next();
                    if (file.isCheck) {
                        int result = resolver.delete(uri, where, new String[]{file.path});
                        if (result == 0) {
                            // 媒体库中没有删除记录时，直接删除本地文件
                            File pictureF = new File(file.path);
                            if (pictureF.exists()) {
                                pictureF.delete();
                            }
                        }
                        // Removing through the iterator avoids ConcurrentModificationException.
                        // Each checked entry leaves the list whatever the delete calls returned.
                        iterator.remove();
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                checkIfEmpty(mediaFileArrayList);
                // Nothing is checked any more, so the header and delete button return to their
                // empty state.
                updateSelectAllUI(false, 0, 0);
            }
        });
        mDeletePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Both branches pass the same count and size on; only the select-all text color and icon
     * depend on isSelect.
     */
    private void updateSelectAllUI(boolean isSelect, int selectCount, long selectSize) {
        if (isSelect) {
            selectAllView.setTextColor(Color.parseColor("#2095FE"));
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
            updateSelectContentUI(selectCount, selectSize);
        } else {
            selectAllView.setTextColor(Color.parseColor("#BFBFBF"));
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
            updateSelectContentUI(selectCount, selectSize);
        }
    }

    private void updateSelectContentUI(int selectCount, long selectSize) {
        if (selectCount > 0) {
            selectContent.setEnabled(true);
            selectContent.setBackgroundColor(Color.parseColor("#2095FE"));
            selectContent.setTextColor(Color.parseColor("#FFFFFF"));
            String size = StorageUtil.convertStorage(selectSize);
            String tip = getString(R.string.select_content_video_delete, selectCount, size);
            selectContent.setText(tip);
        } else {
            selectContent.setEnabled(false);
            selectContent.setBackgroundColor(Color.parseColor("#F5F5F5"));
            selectContent.setTextColor(Color.parseColor("#BFBFBF"));
            selectContent.setText(getString(R.string.select_content_delete));
        }
    }

    @Override
    public void initData() {
        LoadVideoTask loadVideoTask = new LoadVideoTask(getActivity(), new CallBackData());
        new Thread(loadVideoTask).start();
    }

    class CallBackData implements MediaCallBack {

        @Override
        public void resultArrayList(ArrayList<MediaFile> resultList) {
            Activity activity = getActivity();
            // A null activity means the fragment is detached, so the results are dropped.
            if (activity == null) {
                return;
            }
            // Views and the adapter are touched only on the UI thread, since the callback may
            // arrive on the scan thread.
            activity.runOnUiThread(() -> {
                CollectionManage.getInstance().setAllList(resultList);
                mediaFileArrayList = resultList;
                adapter.setMediaFiles(resultList);
                checkIfEmpty(resultList);
            });
        }
    }
}
