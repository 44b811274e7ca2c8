package com.ixnolia.qjs.cleaner.deepclean.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;

import java.util.List;

/**
 * A deep-clean tab: inflates its layout, binds it, and loads its data the first time it is resumed
 * (the pager resumes only the tab on show).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Shown when the list is empty; set by the subclass in initView.
     */
    protected View noDadaLayout;

    private boolean dataLoaded;

    protected abstract int getInflateLayout();

    public abstract void initView(View view);

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getInflateLayout(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    protected void checkIfEmpty(List<MediaFile> list) {
        if (noDadaLayout != null) {
            noDadaLayout.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    protected void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
