/*
 * Shows images found by a background loader in a three-column grid and lets the user check entries
 * and delete them. initView binds the views and wires the select-all toggle, the delete button and
 * the adapter's check and camera callbacks. initData starts LoadImageTask on a new thread, and
 * CallBackData moves its result onto the UI thread as mediaFileArrayList. Selection is the isCheck
 * flag on each MediaFile; each change recounts the list and gives it back to the adapter. A popup
 * confirms deletion, which removes checked entries from the image MediaStore table or from disk,
 * and then resets the footer.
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
import com.ixnolia.qjs.cleaner.deepclean.task.LoadImageTask;
import com.ixnolia.qjs.cleaner.deepclean.task.MediaCallBack;
import com.ixnolia.qjs.cleaner.deepclean.util.ToastUtil;
import com.ixnolia.qjs.cleaner.deepclean.view.DeletePopupWindow;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ImageFragment extends BaseFragment {
    private DeepCleanAdapter adapter;
    private View rootView;
    private TextView selectAllView, selectContent;
    private DeletePopupWindow mDeletePopupWindow;
    /**
     * Filled only by CallBackData; it is null before loading completes, which the select-all
     * handler checks.
     */
    private ArrayList<MediaFile> mediaFileArrayList;
    /**
     * Tracks whether every image is checked; the select-all tap toggles it and onCheck recomputes
     * it.
     */
    private boolean isAllSelect;

    @Override
    protected int getInflateLayout() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    public void initView(View rootView) {
        // The field holds the inner root_view for anchoring the popup; the other lookups search
        // the inflated layout parameter.
        this.rootView = rootView.findViewById(R.id.root_view);
        selectAllView = rootView.findViewById(R.id.select_all);
        selectContent = rootView.findViewById(R.id.select_content);
        noDadaLayout = rootView.findViewById(R.id.no_data_layout);
        selectAllView.setOnClickListener(v -> {
            // With no images loaded the tap is ignored and the flag keeps its value.
            if (mediaFileArrayList == null || mediaFileArrayList.isEmpty()) return;
            isAllSelect = !isAllSelect;
            long selectSize = 0;
            for (MediaFile mediaFile : mediaFileArrayList) {
                mediaFile.isCheck = isAllSelect;
                // Every size is added whichever way the flag flips, but only a select shows the
                // total; a deselect reports zero.
                selectSize += mediaFile.size;
            }
            // Giving the list back to the adapter redraws the changed checks.
            adapter.setMediaFiles(mediaFileArrayList);
            if (isAllSelect) {
                updateSelectAllUI(true, mediaFileArrayList.size(), selectSize);
            } else
                updateSelectAllUI(false, 0, 0);
        });
        // Starts disabled; updateSelectContentUI enables it once something is checked.
        selectContent.setEnabled(false);
        selectContent.setOnClickListener(v -> showPopWindow());
        RecyclerView imageList = rootView.findViewById(R.id.rv_list);
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new DeepCleanAdapter(getActivity());
        imageList.setAdapter(adapter);
        imageList.setLayoutManager(layoutManager);
        imageList.setHasFixedSize(true);
        // Up to 60 off-screen cells stay bound before going to the recycled pool.
        imageList.setItemViewCacheSize(60);
        adapter.setOnTouchEventListener(new DeepCleanAdapter.onTouchEventListener() {
            @Override
            public void onClick(int position) {
            }

            @Override
            public void onCheck(int position, ArrayList<MediaFile> mediaFiles) {
                // Totals come from the whole list, not the callback's arguments. For example, with
                // images of 100 and 300 bytes and only the second checked, selected is 1 and size
                // 300, so select-all stays off.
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
            // CollectionManage decides whether another pick is allowed; otherwise a toast shows
            // the limit from ConfigManage.
            if (CollectionManage.getInstance().isCanChoose()) {
                showCamera();
            } else {
                ToastUtil.show(getActivity(), "最多可以选择" + ConfigManage.getInstance().getMaxCount() + "个文件！");
            }
        });
    }

    private void updateSelectAllUI(boolean isAllSelect, int selectSize, long totalSelectSize) {
        // The parameter shadows the field and only sets the select-all look: blue with the select
        // icon, or grey with the unselect icon. The count and bytes go on unchanged.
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
        // A count above zero enables the button and formats the byte total with
        // StorageUtil.convertStorage into the image string; zero disables it with the plain delete
        // text.
        if (selectSize > 0) {
            selectContent.setEnabled(true);
            selectContent.setBackgroundColor(Color.parseColor("#2095FE"));
            selectContent.setTextColor(Color.parseColor("#FFFFFF"));
            String deleteSize = StorageUtil.convertStorage(totalSelectSize);
            selectContent.setText(getString(R.string.select_content_image_delete, selectSize, deleteSize));
        } else {
            selectContent.setEnabled(false);
            selectContent.setBackgroundColor(Color.parseColor("#F5F5F5"));
            selectContent.setTextColor(Color.parseColor("#BFBFBF"));
            selectContent.setText(getString(R.string.select_content_delete));
        }
    }

    private void showPopWindow() {
        // A new popup is made per tap. Its handler dismisses it first, so only the delete item
        // proceeds.
        mDeletePopupWindow = new DeletePopupWindow(getContext(), v -> {
            mDeletePopupWindow.dismiss();
            if (v.getId() == R.id.item_popup_windows_delete) {
                // Rows are matched in the external image table by the DATA column, the file path.
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getActivity().getContentResolver();
                Iterator<MediaFile> iterator = mediaFileArrayList.iterator();
                while (iterator.hasNext()) {
                    MediaFile mediaFile = iterator.next();
                    if (mediaFile.isCheck) {
                        // When no MediaStore row is removed, the file on disk is deleted instead,
                        // if present.
                        if (resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{mediaFile.path}) == 0) {
                            File file = new File(mediaFile.path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // The entry leaves the list even if neither delete worked; the iterator's
                        // remove avoids a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                // The list is checked again, since deleting may have emptied it.
                checkIfEmpty(mediaFileArrayList);
                updateSelectAllUI(false, 0, 0);
            }
        });
        mDeletePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void initData() {
        // The task runs on a new thread and answers through CallBackData, which needs the adapter
        // built in initView.
        LoadImageTask loadImageTask = new LoadImageTask(getActivity(), new CallBackData());
        new Thread(loadImageTask).start();
    }

    class CallBackData implements MediaCallBack {
        @Override
        public void resultArrayList(ArrayList<MediaFile> list) {
            Activity activity = getActivity();
            // If the fragment is detached when loading ends, the result is ignored.
            if (activity == null) return;
            // All updates happen on the UI thread, and the one list object is shared with
            // CollectionManage and the adapter.
            activity.runOnUiThread(() -> {
                CollectionManage.getInstance().setAllList(list);
                mediaFileArrayList = list;
                adapter.setMediaFiles(list);
                checkIfEmpty(list);
            });
        }
    }
}
