/*
 * Renders a FeatureItemUser whose isLogin is false as a fixed login prompt. The only behaviour is
 * the login click listener, which is attached once to the text3 view when each holder is created.
 * Nothing is read from the item when binding.
 */
package com.garverix.component.feature.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItemUser;

import java.util.List;

public class FeatureUserNotLoggedInDelegate extends AbsListItemAdapterDelegate<FeatureItemUser, Object, FeatureUserNotLoggedInDelegate.ViewHolder> {
    private View.OnClickListener loginClick;

    public FeatureUserNotLoggedInDelegate(View.OnClickListener loginClick) {
        this.loginClick = loginClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof FeatureItemUser && !((FeatureItemUser) item).isLogin;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item_user_not_logged_in, parent, false));

        viewHolder.loginView.setOnClickListener(loginClick);
        return viewHolder;
    }

    /**
     * Left empty because the layout shows no item data. Rebinding a recycled holder needs no work,
     * and its listener is already in place from creation.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemUser item, @NonNull ViewHolder holder, @NonNull List<Object> payloads) {

    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected View loginView;

        protected ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The only view kept is the tap target for the login listener. The rest of the layout
            // is not referenced in code.
            loginView = itemView.findViewById(R.id.text3);
        }
    }
}
