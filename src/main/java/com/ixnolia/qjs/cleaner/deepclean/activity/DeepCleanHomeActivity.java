/*
 * Shows storage use and a preview of local media in a four-column grid built from a delegate
 * adapter. Each onResume recomputes the storage totals and starts LoadAllTask on a new thread. Its
 * result returns through CallBackData, which posts the list to the main thread, stores it in
 * CollectionManage and groups it by media type. Each group gets a title row and at most four
 * preview items. Tapping a title or a preview opens DeepCleanSelectActivity on that type's page.
 * The loader and a three-second delay apply only until the first result has been shown.
 */
package com.ixnolia.qjs.cleaner.deepclean.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.SDCardInfo;
import com.ixnolia.qjs.cleaner.deepclean.adapter.ResourceDelegate;
import com.ixnolia.qjs.cleaner.deepclean.adapter.TitleDelegate;
import com.ixnolia.qjs.cleaner.deepclean.adapter.TopDelegate;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.media.LocalResourceTitle;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.media.StorageInfo;
import com.ixnolia.qjs.cleaner.deepclean.task.LoadAllTask;
import com.ixnolia.qjs.cleaner.deepclean.task.MediaCallBack;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;
import com.ixnolia.qjs.cleaner.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanHomeActivity extends AppCompatActivity {
    /**
     * 媒体文件
     */
    private RecyclerView mRecyclerView;

    private LoadingView mLoadingView;

    private ListDelegationAdapter<List<Object>> mListListDelegationAdapter;

    /**
     * True from onCreate until the first showProgressBar(false); later resumes skip the loader and
     * the delay.
     */
    private boolean  isFirstLoad;

    /**
     * 存储空间总大小
     */
    private long totalBlocks;
    /**
     * 存储空间已使用大小
     */
    private long useSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deep_clean_home);
        isFirstLoad = true;

        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.deep_clean_recycler_view);
        mLoadingView = findViewById(R.id.loading);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Preview items take one of the four columns, so four previews fill one row; the storage
        // row and the title rows take the whole width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object object = mListListDelegationAdapter.getItems().get(position);
                return object instanceof MediaFile ? 1 : 4;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        AdapterDelegatesManager<List<Object>> adapterDelegatesManager = new AdapterDelegatesManager<>();
        adapterDelegatesManager.addDelegate(new TopDelegate(this, v -> {
            finish();
        }));

        adapterDelegatesManager.addDelegate(new TitleDelegate(this, mediaType -> {
            DeepCleanSelectActivity.goToDeepCleanSelectActivity(DeepCleanHomeActivity.this, mediaType);
        }));

        adapterDelegatesManager.addDelegate(new ResourceDelegate(this, mediaType -> {
            DeepCleanSelectActivity.goToDeepCleanSelectActivity(DeepCleanHomeActivity.this, mediaType);
        }));

        mListListDelegationAdapter = new ListDelegationAdapter(adapterDelegatesManager);
        mRecyclerView.setAdapter(mListListDelegationAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the select screen reloads the media and the
        // storage figures.
        initData();
    }

    public void initData(){
        SDCardInfo internalSDCardInfo = StorageUtil.getSDCardInfo();
        SDCardInfo externalSDCardInfo = StorageUtil.getSystemSpaceInfo(this);
        // Example: internal total 64 and free 20, system total 4 and free 1, gives totalBlocks 68
        // and useSize 68 - 20 - 1 = 47; without internal info only the system space counts.
        if (internalSDCardInfo!=null) {
            totalBlocks = internalSDCardInfo.total+externalSDCardInfo.total;
            useSize = totalBlocks-internalSDCardInfo.free-externalSDCardInfo.free;
        }else {
            totalBlocks = externalSDCardInfo.total;
            useSize = totalBlocks-externalSDCardInfo.free;
        }

        CallBackData callBackData = new CallBackData();
        LoadAllTask loadAllTask = new LoadAllTask(this, callBackData);
        showProgressBar(true);
        new Thread(loadAllTask).start();
    }

    private void showProgressBar(boolean show) {
        // The loader shows only on the first load; any other call hides it and clears isFirstLoad
        // for good.
        if (show && isFirstLoad) {
            mLoadingView.setScanningPic(getDrawable(R.drawable.deep_clean_loading));
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            isFirstLoad = false;
            mLoadingView.setVisibility(View.GONE);
        }
    }

    class CallBackData implements MediaCallBack {
        @Override
        public void resultArrayList(ArrayList<MediaFile> resultArrayList) {
            // postDelayed runs the update on the main thread whichever thread delivers the result.
            // The delay is worked out now, while isFirstLoad is still true on the first load, so
            // the first result waits 3000 ms and later ones run at once.
            mLoadingView.postDelayed(() -> {
                showProgressBar(false);
                // The full list goes to CollectionManage before grouping, including types that are
                // not shown here.
                CollectionManage.getInstance().setAllList(resultArrayList);

                List data = new ArrayList<>();
                if (totalBlocks > 0) {
                    StorageInfo storageInfo = new StorageInfo(totalBlocks, useSize);
                    data.add(storageInfo);
                }

                // With no media the grid shows only the storage row, or nothing if totalBlocks is
                // 0.
                if (null == resultArrayList || resultArrayList.isEmpty()) {
                    mListListDelegationAdapter.setItems(data);
                    mListListDelegationAdapter.notifyDataSetChanged();
                    return;
                }

                List<MediaFile> imageList = new ArrayList<>();
                List<MediaFile> videoList = new ArrayList<>();
                List<MediaFile> audioList = new ArrayList<>();
                List<MediaFile> fileList = new ArrayList<>();

                long imageSize = 0;
                long videoSize = 0;
                long audio = 0;
                long fileSize = 0;
                for (MediaFile mediaFile : resultArrayList) {
                    // Type 2 is images, 3 video, 4 audio and 5 files, the same codes
                    // DeepCleanSelectActivity maps to its pages; items of any other type are
                    // skipped here.
                    if (mediaFile.mediaType == 2) {
                        imageList.add(mediaFile);
                        imageSize += mediaFile.size;
                    } else if (mediaFile.mediaType == 3) {
                        videoList.add(mediaFile);
                        videoSize += mediaFile.size;
                    } else if (mediaFile.mediaType == 4) {
                        audioList.add(mediaFile);
                        audio += mediaFile.size;
                    } else if (mediaFile.mediaType == 5) {
                        fileList.add(mediaFile);
                        fileSize += mediaFile.size;
                    }
                }

                // Matches the four grid columns, so each group shows one row of previews.
                int MAX = 4; //显示的数量

                if (imageList.size() > 0) {
                    // Example: seven images totalling 35 MB give a title with count 7 and size 35
                    // MB, followed by only the first four images.
                    LocalResourceTitle localResourceTitle = new LocalResourceTitle(2, imageList.size(), imageSize);
                    data.add(localResourceTitle);
                    List<MediaFile> temp = imageList.subList(0, Math.min(imageList.size(), MAX));
                    data.addAll(temp);
                }
                if (videoList.size() > 0) {
                    LocalResourceTitle localResourceTitle = new LocalResourceTitle(3, videoList.size(), videoSize);
                    data.add(localResourceTitle);
                    List<MediaFile> temp = videoList.subList(0, Math.min(videoList.size(), MAX));
                    data.addAll(temp);
                }

                if (audioList.size() > 0) {
                    LocalResourceTitle localResourceTitle = new LocalResourceTitle(4, audioList.size(), audio);
                    data.add(localResourceTitle);

                    List<MediaFile> temp = audioList.subList(0, Math.min(audioList.size(), MAX));
                    data.addAll(temp);
                }

                if (fileList.size() > 0) {
                    LocalResourceTitle localResourceTitle = new LocalResourceTitle(5, fileList.size(), fileSize);
                    data.add(localResourceTitle);

                    List<MediaFile> temp = fileList.subList(0, Math.min(fileList.size(), MAX));
                    data.addAll(temp);
                }

                mListListDelegationAdapter.setItems(data);
                mListListDelegationAdapter.notifyDataSetChanged();
            }, isFirstLoad ? 3000 : 0);

        }
    }
}
