package com.garverix.component.feature.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

import java.util.List;

public abstract class AbsListItemAdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<List<T>> {
    @Override
    protected boolean isForViewType(@NonNull List<T> items, int position) {
        // The item at position is looked up once, and the list and position are passed on so
        // subclasses can inspect neighbours.
        return isForViewType(items.get(position), items, position);
    }

    protected abstract boolean isForViewType(@NonNull T item, @NonNull List<T> items, int position);

    @NonNull
    @Override
    protected abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    @Override
    protected void onBindViewHolder(@NonNull List<T> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        onBindViewHolder(items, (I)items.get(position), (VH)holder, payloads);
    }

    protected abstract void onBindViewHolder(@NonNull List<T> items, @NonNull I item, @NonNull VH holder, @NonNull List<Object> payloads);
}
