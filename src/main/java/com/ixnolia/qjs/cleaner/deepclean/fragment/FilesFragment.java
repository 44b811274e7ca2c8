/*
 * Lists general files found by a background loader, lets the user check entries, preview one by
 * tapping it, and delete the checked ones. initView binds the views and wires the select-all
 * toggle, the delete button and the adapter's tap, check and camera callbacks. initData then
 * starts LoadFilesTask on a new thread, and its result arrives through CallBackData and becomes
 * mediaFileArrayList on the UI thread. Selection lives in each MediaFile's isCheck flag, and every
 * change recounts that list and hands it back to the adapter. Deleting goes through a popup that
 * removes checked entries from MediaStore, or from disk when no row matched, and then resets the
 * footer.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.activity.PicturePreImgActivity;
import com.ixnolia.qjs.cleaner.deepclean.adapter.DeepCleanAdapter;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.manage.ConfigManage;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.task.LoadFilesTask;
import com.ixnolia.qjs.cleaner.deepclean.task.MediaCallBack;
import com.ixnolia.qjs.cleaner.deepclean.util.ToastUtil;
import com.ixnolia.qjs.cleaner.deepclean.view.DeletePopupWindow;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FilesFragment extends BaseFragment {
    private DeepCleanAdapter adapter;
    private View rootView;
    private TextView selectAllView, selectContent;
    private DeletePopupWindow mDeletePopupWindow;
    /**
     * Set only by CallBackData after loading; it is null before then, so the select-all handler
     * guards against that.
     */
    private ArrayList<MediaFile> mediaFileArrayList;
    /**
     * Tracks whether every entry is checked; the select-all tap toggles it and onCheck recomputes
     * it.
     */
    private boolean isAllSelect;

    @Override
    protected int getInflateLayout() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    public void initView(View rootView) {
        // The field keeps the inner root_view, used later as the popup anchor, while the other
        // lookups search the inflated layout passed in.
        this.rootView = rootView.findViewById(R.id.root_view);
        selectAllView = rootView.findViewById(R.id.select_all);
        selectContent = rootView.findViewById(R.id.select_content);
        noDadaLayout = rootView.findViewById(R.id.no_data_layout);
        selectAllView.setOnClickListener(v -> {
            // With no data the tap does nothing, so the flag cannot flip on an empty screen.
            if (mediaFileArrayList == null || mediaFileArrayList.isEmpty()) return;
            isAllSelect = !isAllSelect;
            long selectSize = 0;
            for (MediaFile mediaFile : mediaFileArrayList) {
                mediaFile.isCheck = isAllSelect;
                // The byte total is summed either way, but it is only displayed when selecting;
                // deselecting reports zero.
                selectSize += mediaFile.size;
            }
            // Handing the list back lets the adapter redraw the new check states.
            adapter.setMediaFiles(mediaFileArrayList);
            if (isAllSelect) {
                updateSelectAllUI(true, mediaFileArrayList.size(), selectSize);
            } else
                updateSelectAllUI(false, 0, 0);
        });
        // Disabled until a selection exists; updateSelectContentUI enables it again.
        selectContent.setEnabled(false);
        selectContent.setOnClickListener(v -> showPopWindow());
        RecyclerView audioList = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new DeepCleanAdapter(getActivity());
        audioList.setAdapter(adapter);
        audioList.setLayoutManager(layoutManager);
        audioList.setHasFixedSize(true);
        // Keeps up to 60 off-screen rows bound before they go to the recycled pool.
        audioList.setItemViewCacheSize(60);
        adapter.setOnTouchEventListener(new DeepCleanAdapter.onTouchEventListener() {

            @Override
            public void onClick(int position) {
                // The tapped row's position is passed to
                // PicturePreImgActivity.startPicturePreImgActivity.
                PicturePreImgActivity.startPicturePreImgActivity(getActivity(), position);
            }

            @Override
            public void onCheck(int position, ArrayList<MediaFile> mediaFiles) {
                // Totals come from a full pass over mediaFileArrayList, not from the callback's
                // own list. For example, four files of 5, 5, 10 and 20 bytes with all four checked
                // give selected 4, equal to the list size, so select-all turns on with size 40.
                long size = 0;
                int selected = 0;
                for (MediaFile mediaFile : mediaFileArrayList) {
                    if (mediaFile.isCheck) {
                        selected++;
                        size += mediaFile.size;
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                if (selected > 0) {
                    if (selected == mediaFileArrayList.size()) {
                        isAllSelect = true;
                        updateSelectAllUI(true, selected, size);
                    } else {
                        isAllSelect = false;
                        updateSelectAllUI(false, selected, size);
                    }
                } else {
                    isAllSelect = false;
                    updateSelectAllUI(false, 0, 0);
                }
            }
        });
        adapter.setOnClickCameraLister(position -> {
            // CollectionManage gates further choices; when it refuses, a toast shows the maximum
            // count from ConfigManage.
            if (CollectionManage.getInstance().isCanChoose()) {
                showCamera();
            } else {
                ToastUtil.show(getActivity(), "最多可以选择" + ConfigManage.getInstance().getMaxCount() + "个文件！");
            }
        });
    }

    private void showPopWindow() {
        // A fresh popup is created on every tap. Its handler dismisses it first, so only the
        // delete item continues.
        mDeletePopupWindow = new DeletePopupWindow(getContext(), v -> {
            mDeletePopupWindow.dismiss();
            if (v.getId() == R.id.item_popup_windows_delete) {
                // This is the general files table on the external volume, matched by the DATA path
                // column.
                Uri uri = MediaStore.Files.getContentUri("external");
                ContentResolver resolver = getActivity().getContentResolver();
                Iterator<MediaFile> iterator = mediaFileArrayList.iterator();
                while (iterator.hasNext()) {
                    MediaFile mediaFile = iterator.next();
                    if (mediaFile.isCheck) {
                        // A zero row count from the resolver falls back to deleting the file on
                        // disk, if it exists.
                        if (resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{mediaFile.path}) == 0) {
                            File file = new File(mediaFile.path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // The entry is removed from the list regardless of either delete's
                        // outcome; the iterator's remove keeps the loop free of
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                // The list is rechecked after removal, because deleting may empty it.
                checkIfEmpty(mediaFileArrayList);
                // Nothing is checked any more, so the footer is reset to zero.
                updateSelectAllUI(false, 0, 0);
            }
        });
        mDeletePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The parameter shadows the field and only picks the select-all styling: blue with the select
     * icon, or grey with the unselect icon. The count and bytes pass through unchanged.
     */
    private void updateSelectAllUI(boolean isAllSelect, int selectSize, long totalSelectSize) {
        if (isAllSelect) {
            selectAllView.setTextColor(Color.parseColor("#2095FE"));
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
            updateSelectContentUI(selectSize, totalSelectSize);
        } else {
            selectAllView.setTextColor(Color.parseColor("#BFBFBF"));
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
            updateSelectContentUI(selectSize, totalSelectSize);
        }
    }

    private void updateSelectContentUI(int selectSize, long totalSelectSize) {
        // A positive count enables the button and fills the files string with the count and the
        // size from StorageUtil.convertStorage; zero disables it with the plain delete text.
        if (selectSize > 0) {
            selectContent.setEnabled(true);
            selectContent.setBackgroundColor(Color.parseColor("#2095FE"));
            selectContent.setTextColor(Color.parseColor("#FFFFFF"));
            String deleteSize = StorageUtil.convertStorage(totalSelectSize);
            selectContent.setText(getString(R.string.select_content_files_delete, selectSize, deleteSize));
        } else {
            selectContent.setEnabled(false);
            selectContent.setBackgroundColor(Color.parseColor("#F5F5F5"));
            selectContent.setTextColor(Color.parseColor("#BFBFBF"));
            selectContent.setText(getString(R.string.select_content_delete));
        }
    }

    @Override
    public void initData() {
        // The loader runs on a new thread and reports through CallBackData, which relies on
        // adapter from initView.
        LoadFilesTask loadFilesTask = new LoadFilesTask(getActivity(), new CallBackData());
        new Thread(loadFilesTask).start();
    }

    class CallBackData implements MediaCallBack {
        @Override
        public void resultArrayList(ArrayList<MediaFile> list) {
            Activity activity = getActivity();
            // A fragment without an activity when the result lands discards it.
            if (activity == null) return;
            // The UI-thread post keeps the field, the adapter and the views on one thread. The
            // same list is shared with CollectionManage and the adapter.
            activity.runOnUiThread(() -> {
                CollectionManage.getInstance().setAllList(list);
                mediaFileArrayList = list;
                adapter.setMediaFiles(list);
                checkIfEmpty(list);
            });
        }
    }
}
