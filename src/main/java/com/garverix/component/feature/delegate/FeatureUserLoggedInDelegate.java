/*
 * Renders a FeatureItemUser for a logged-in user: the avatar loaded from headUrl, the name, and
 * one tip line. The tip line shows either an account notice or the invite code. The row click and
 * tip click listeners are attached once when each holder is created. Each bind chooses between the
 * two tip styles according to userStatus.
 */
package com.garverix.component.feature.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItemUser;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.ImageLoadUtils;

import java.util.List;

public class FeatureUserLoggedInDelegate extends AbsListItemAdapterDelegate<FeatureItemUser, Object, FeatureUserLoggedInDelegate.ViewHolder> {
    private View.OnClickListener itemClick;
    private View.OnClickListener tipClick;

    public FeatureUserLoggedInDelegate(View.OnClickListener itemClick, View.OnClickListener tipClick) {
        this.itemClick = itemClick;
        this.tipClick = tipClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // The not-logged-in delegate claims FeatureItemUser only when isLogin is false, so every
        // FeatureItemUser is handled by exactly one of the two delegates.
        return item instanceof FeatureItemUser && ((FeatureItemUser) item).isLogin;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item_user_logged_in, parent, false));

        viewHolder.itemView.setOnClickListener(itemClick);
        viewHolder.tipTextView.setOnClickListener(tipClick);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemUser item, @NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        Context context = holder.itemView.getContext();
        ImageLoadUtils.intoUserPhoto(holder.imageView.getContext(), holder.imageView, item.headUrl);

        holder.nameTextView.setText(item.name);

        // Any non-zero userStatus shows userCongeal with the warning color and a 20dp icon on the
        // left. A status of 0 shows the invite code, formatted through a string resource, with a
        // 12dp icon on the right.
        if (item.userStatus != 0) {
            // 账号异常提示
            holder.tipTextView.setText(item.userCongeal);
            holder.tipTextView.setTextColor(0xffffdf37);
            holder.tipTextView.setTextColor(ContextCompat.getColor(holder.tipTextView.getContext(), R.color.feature_user_account_warn));
            Drawable mineStatus = context.getResources().getDrawable(R.drawable.feature_icon_account_warn);
            // dp2px converts 20dp to pixels for the current screen density, so the icon's size
            // stays the same across devices.
            int size = ConvertUtils.dp2px(20.0F, holder.itemView.getContext());
            // setCompoundDrawables draws a drawable using the bounds it already has, so the bounds
            // must be set before the call for the icon to appear at the intended size.
            mineStatus.setBounds(0, 0, size, size);
            // Passing null for the right side clears the invite-code icon that an earlier bind may
            // have left on this recycled holder. The normal branch likewise clears the left side.
            holder.tipTextView.setCompoundDrawables(mineStatus, null, null, null);
        } else {
            // 正常邀请码
            holder.tipTextView.setText(context.getString(R.string.feature_invite_code_format, item.inviteCode));
            holder.tipTextView.setTextColor(ContextCompat.getColor(holder.tipTextView.getContext(), R.color.feature_user_account_normal));
            Drawable mineStatus = context.getResources().getDrawable(R.drawable.feature_icon_invite_code);
            int size = ConvertUtils.dp2px(12.0F, holder.itemView.getContext());
            mineStatus.setBounds(0, 0, size, size);
            holder.tipTextView.setCompoundDrawables(null, null, mineStatus, null);
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;

        protected TextView nameTextView;

        protected TextView tipTextView;

        protected ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image1);

            nameTextView = itemView.findViewById(R.id.text1);
            tipTextView = itemView.findViewById(R.id.text2);
        }
    }
}
