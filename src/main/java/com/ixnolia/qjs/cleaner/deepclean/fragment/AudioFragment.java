/*
 * Lists audio files found by a background loader and lets the user check entries and delete them.
 * initView binds the views and wires the select-all toggle, the delete button and the adapter's
 * check and camera callbacks. initData then starts LoadAudioTask on a new thread, and its result
 * arrives through CallBackData and becomes mediaFileArrayList on the UI thread. Selection lives in
 * each MediaFile's isCheck flag, and every change recounts that list and hands it back to the
 * adapter. Deleting goes through a popup that removes the checked entries from MediaStore, or from
 * disk when no row matched, and then resets the footer.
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
import com.ixnolia.qjs.cleaner.deepclean.adapter.DeepCleanAdapter;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.manage.ConfigManage;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.task.LoadAudioTask;
import com.ixnolia.qjs.cleaner.deepclean.task.MediaCallBack;
import com.ixnolia.qjs.cleaner.deepclean.util.ToastUtil;
import com.ixnolia.qjs.cleaner.deepclean.view.DeletePopupWindow;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AudioFragment extends BaseFragment {
    private DeepCleanAdapter adapter;
    private View rootView;
    private TextView selectAllView, selectContent;
    private DeletePopupWindow mDeletePopupWindow;
    /**
     * Set only by CallBackData once loading finishes; it is null until then, which is why the
     * select-all handler checks it before use.
     */
    private ArrayList<MediaFile> mediaFileArrayList;
    /**
     * Tracks whether every entry is checked; the select-all tap toggles it and onCheck recomputes
     * it, so the two paths agree.
     */
    private boolean isAllSelect;

    @Override
    protected int getInflateLayout() {
        return R.layout.fragment_deep_clean;
    }

    @Override
    public void initView(View rootView) {
        // The field keeps the inner root_view, which later anchors the delete popup, while the
        // parameter is the inflated layout that the other lookups search.
        this.rootView = rootView.findViewById(R.id.root_view);
        selectAllView = rootView.findViewById(R.id.select_all);
        selectContent = rootView.findViewById(R.id.select_content);
        noDadaLayout = rootView.findViewById(R.id.no_data_layout);
        selectAllView.setOnClickListener(v -> {
            // With nothing loaded the tap is ignored, so isAllSelect cannot flip without data.
            if (mediaFileArrayList == null || mediaFileArrayList.isEmpty()) return;
            isAllSelect = !isAllSelect;
            long selectSize = 0;
            for (MediaFile mediaFile : mediaFileArrayList) {
                mediaFile.isCheck = isAllSelect;
                // Sizes are summed for every entry whichever way the flag went, but the total is
                // only shown when selecting; deselecting passes zero.
                selectSize += mediaFile.size;
            }
            // Handing the same list back makes the adapter redraw the changed check marks.
            adapter.setMediaFiles(mediaFileArrayList);
            if (isAllSelect) {
                updateSelectAllUI(true, mediaFileArrayList.size(), selectSize);
            } else
                updateSelectAllUI(false, 0, 0);
        });
        // Stays disabled until something is checked; updateSelectContentUI turns it back on.
        selectContent.setEnabled(false);
        selectContent.setOnClickListener(v -> showPopWindow());
        RecyclerView audioList = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new DeepCleanAdapter(getActivity());
        audioList.setAdapter(adapter);
        audioList.setLayoutManager(layoutManager);
        audioList.setHasFixedSize(true);
        // Keeps up to 60 off-screen rows bound before they go to the shared recycled pool.
        audioList.setItemViewCacheSize(60);
        adapter.setOnTouchEventListener(new DeepCleanAdapter.onTouchEventListener() {
            @Override
            public void onClick(int position) {
            }

            @Override
            public void onCheck(int position, ArrayList<MediaFile> mediaFiles) {
                // Counts are rebuilt from the whole list rather than from the callback arguments.
                // For example, three files of 10, 20 and 30 bytes with the first two checked give
                // selected 2 and size 30, a partial selection that leaves select-all off.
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
            // CollectionManage decides whether another file may be chosen; when it refuses, a
            // toast quotes the limit from ConfigManage.
            if (CollectionManage.getInstance().isCanChoose()) {
                showCamera();
            } else {
                ToastUtil.show(getActivity(), "最多可以选择" + ConfigManage.getInstance().getMaxCount() + "个文件！");
            }
        });
    }

    private void showPopWindow() {
        // A new popup is built on each tap. Its handler closes it first, so any button dismisses
        // it, and only the delete item goes on to remove files.
        mDeletePopupWindow = new DeletePopupWindow(getContext(), v -> {
            mDeletePopupWindow.dismiss();
            if (v.getId() == R.id.item_popup_windows_delete) {
                // Rows are matched in the audio MediaStore table by the DATA column, which holds
                // the file's path.
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getActivity().getContentResolver();
                Iterator<MediaFile> iterator = mediaFileArrayList.iterator();
                while (iterator.hasNext()) {
                    MediaFile mediaFile = iterator.next();
                    if (mediaFile.isCheck) {
                        // When the resolver removes no row, the file is deleted directly on disk
                        // if it still exists.
                        if (resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{mediaFile.path}) == 0) {
                            File file = new File(mediaFile.path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // The entry leaves the list whether or not either delete succeeded;
                        // removing through the iterator avoids a ConcurrentModificationException
                        // during the loop.
                        iterator.remove();
                    }
                }
                adapter.setMediaFiles(mediaFileArrayList);
                // The list is checked again after removal, since a delete can leave it empty.
                checkIfEmpty(mediaFileArrayList);
                // Nothing stays checked after deletion, so the footer returns to its zero state.
                updateSelectAllUI(false, 0, 0);
            }
        });
        mDeletePopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The boolean parameter shadows the field and only drives the look of the select-all control:
     * blue text with the select icon, or grey with the unselect icon. Both branches pass the count
     * and byte total on unchanged.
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
        // A count above zero enables the button and shows the count with the byte total formatted
        // by StorageUtil.convertStorage; zero disables it and shows the plain delete text.
        if (selectSize > 0) {
            selectContent.setEnabled(true);
            selectContent.setBackgroundColor(Color.parseColor("#2095FE"));
            selectContent.setTextColor(Color.parseColor("#FFFFFF"));
            String deleteSize = StorageUtil.convertStorage(totalSelectSize);
            selectContent.setText(getString(R.string.select_content_audio_delete, selectSize, deleteSize));
        } else {
            selectContent.setEnabled(false);
            selectContent.setBackgroundColor(Color.parseColor("#F5F5F5"));
            selectContent.setTextColor(Color.parseColor("#BFBFBF"));
            selectContent.setText(getString(R.string.select_content_delete));
        }
    }

    @Override
    public void initData() {
        // The loader runs on a plain new thread. Its result comes back through CallBackData, which
        // uses adapter, so initView must have run first.
        LoadAudioTask loadAudioTask = new LoadAudioTask(getActivity(), new CallBackData());
        new Thread(loadAudioTask).start();
    }

    class CallBackData implements MediaCallBack {
        @Override
        public void resultArrayList(ArrayList<MediaFile> list) {
            Activity activity = getActivity();
            // If the fragment has no activity by the time loading ends, the result is dropped.
            if (activity == null) return;
            // Posting to the UI thread keeps the field, the adapter and the views touched only
            // from there. The same list object goes to CollectionManage, this fragment and the
            // adapter.
            activity.runOnUiThread(() -> {
                CollectionManage.getInstance().setAllList(list);
                mediaFileArrayList = list;
                adapter.setMediaFiles(list);
                checkIfEmpty(list);
            });
        }
    }
}
