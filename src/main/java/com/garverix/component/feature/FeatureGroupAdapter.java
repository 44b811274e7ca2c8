/*
 * Base adapter for the feature screen's mixed list of beans: AsyncListDiffer diffs each submitted
 * list on a background thread using DefaultDiffUtilCallback, and every row is handed to the
 * delegate that claims it. The constructor registers delegates for the message bar, logged-out and
 * logged-in user headers, points, group titles and group types 0, 2 and 3, passing each only the
 * click listeners it needs.
 */
package com.garverix.component.feature;

import android.view.View;

import com.hannesdorfmann.adapterdelegates3.AsyncListDifferDelegationAdapter;
import com.garverix.component.feature.delegate.FeatureGroupTitleDelegate;
import com.garverix.component.feature.delegate.FeatureGroupType0Delegate;
import com.garverix.component.feature.delegate.FeatureGroupType2Delegate;
import com.garverix.component.feature.delegate.FeatureGroupType3Delegate;
import com.garverix.component.feature.delegate.FeatureMessageDelegate;
import com.garverix.component.feature.delegate.FeaturePointsDelegate;
import com.garverix.component.feature.delegate.FeatureUserLoggedInDelegate;
import com.garverix.component.feature.delegate.FeatureUserNotLoggedInDelegate;

public abstract class FeatureGroupAdapter extends AsyncListDifferDelegationAdapter<Object> {

    public FeatureGroupAdapter(OnFeatureItemClick click,
                               View.OnClickListener messageClick,
                               View.OnClickListener settingMessageClick,
                               View.OnClickListener loginClick,
                               View.OnClickListener signInClick,
                               View.OnClickListener pointsClick
    ) {
        // The super constructor keeps this manager as delegatesManager, which addDelegates then
        // fills.
        super(new DefaultDiffUtilCallback(), new DelegatesManager());
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        addDelegates(click, messageClick, settingMessageClick, loginClick, signInClick, pointsClick);
    }

    protected void addDelegates(OnFeatureItemClick click,
                                View.OnClickListener messageClick,
                                View.OnClickListener settingMessageClick,
                                View.OnClickListener loginClick,
                                View.OnClickListener signInClick,
                                View.OnClickListener pointsClick
    ) {
        // The delegates manager gives each delegate a view type by registration order and, when
        // several accept an item, the earliest one wins, so reordering these calls changes both.
        delegatesManager
                .addDelegate(new FeatureMessageDelegate(messageClick, settingMessageClick))
                .addDelegate(new FeatureUserNotLoggedInDelegate(loginClick))
                .addDelegate(new FeatureUserLoggedInDelegate(signInClick, pointsClick))
                .addDelegate(new FeaturePointsDelegate(click))
                .addDelegate(new FeatureGroupTitleDelegate())
                .addDelegate(new FeatureGroupType0Delegate(click))
                .addDelegate(new FeatureGroupType2Delegate(click))
                .addDelegate(new FeatureGroupType3Delegate(click))
        ;
    }
}
