/*
 * Shows a medal award dialog configured through its Builder: a name, a time line, a button label
 * with a gold count, an award image and an SVGA background decoded from assets. onCreate binds
 * every view from the fields copied out of the Builder. The award button calls the supplied
 * DialogInterface listener with BUTTON_POSITIVE and then dismisses; the cancel button stops the
 * background and dismisses.
 */
package com.ixnolia.qjs.cleaner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.cleaner.R;

/**
 * 功能描述：任务勋章达标领奖Dialog
 */
public class MedalAwardDialog extends Dialog {

    private Context mContext;

    private DialogInterface.OnClickListener onClickListener;

    private String awardName, awardTime, awardImageUrl;
    private int goldNum;

    private SVGAImageView dialogBg;

    /**
     * Private, so instances come only from Builder.build; cancelable is false unless the builder
     * sets it.
     */
    private MedalAwardDialog(Context context, Builder builder) {
        super(context, R.style.AwardDialog);
        mContext = context;
        setCancelable(builder.cancelable);
        onClickListener = builder.onClickListener;
        awardName = builder.awardName;
        awardTime = builder.awardTime;
        goldNum = builder.goldNum;
        awardImageUrl = builder.awardImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_award_dialog_layout);
        ((TextView) findViewById(R.id.award_name)).setText(awardName);
        ((TextView) findViewById(R.id.award_time)).setText(mContext.getString(R.string.medal_award_time, awardTime));
        // The time goes into the medal_award_time string; the button text is medal_award_button
        // formatted with goldNum, passed to ConvertUtils.toColorSpanned with the marker "###" and
        // the color "#FFFF00".
        TextView awardBtn = findViewById(R.id.go_award);
        awardBtn.setText(ConvertUtils.toColorSpanned(mContext.getString(R.string.medal_award_button,
                goldNum), "###", "#FFFF00"));
        awardBtn.setOnClickListener(clickListener);

        TextView cancelBtn = findViewById(R.id.cancel_award);
        // dialogBg is looked up a few lines below, but this listener only runs on a click after
        // onCreate has returned, so the field is set by then.
        cancelBtn.setOnClickListener((v) -> {
            dialogBg.stopAnimation(true);
            dismiss();
        });
        ImageView awardImage = findViewById(R.id.award_image);
        ImageLoadUtils.intoNullPlace(mContext, awardImage, awardImageUrl);
        dialogBg = findViewById(R.id.dialog_bg);
        SVGAParser parser = new SVGAParser(mContext);
        // Decoding reports back through this callback: on success it shows the drawable, steps to
        // frame 1 and starts playing; on error the background stays empty.
        parser.decodeFromAssets("medal_award_bg.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                dialogBg.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                dialogBg.stepToFrame(1, false);
                dialogBg.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Bound only to go_award. With no onClickListener the dialog just dismisses without stopping
     * the background; with one, the animation stops and the callback runs before dismiss.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (onClickListener != null && id == R.id.go_award) {
            dialogBg.stopAnimation(true);
            onClickListener.onClick(MedalAwardDialog.this, DialogInterface.BUTTON_POSITIVE);
        }
        dismiss();
    };

    public static class Builder {
        private boolean cancelable;
        private DialogInterface.OnClickListener onClickListener;
        private String awardImage, awardName, awardTime;
        private int goldNum;

        public Builder setAwardImage(String awardImage) {
            this.awardImage = awardImage;
            return this;
        }

        public Builder setAwardName(String awardName) {
            this.awardName = awardName;
            return this;
        }

        public Builder setAwardTime(String awardTime) {
            this.awardTime = awardTime;
            return this;
        }

        /**
         * Stores the gold count that fills the button label's format string, not literal text.
         */
        public Builder setBtnText(int goldNum) {
            this.goldNum = goldNum;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Only constructs the dialog; its views are bound later, when onCreate runs on the first
         * show.
         */
        public MedalAwardDialog build(Context context) {
            return new MedalAwardDialog(context, this);
        }

    }

}
