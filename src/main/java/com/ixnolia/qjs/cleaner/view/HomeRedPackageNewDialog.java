/*
 * Shows a full-screen, non-cancelable reward dialog in which tapping an animated opening image
 * fetches reward content and then plays a staged reveal. The open button requires a logged-in
 * user, starts the SVGA loop and sends the request; a successful result is shown no sooner than
 * 1.5 seconds after the tap. An incrementing openId drops responses and delayed posts that belong
 * to an earlier open or arrive after dismissal. On success the welcome image slides up; at 20% of
 * that slide the more-money fade and pulse start, and when the fade ends the coin and star burst
 * starts. Results reach the caller only through NewRedPackageListener.
 */
package com.ixnolia.qjs.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garverix.component.intent.IntentHelper;
import com.garverix.component.model.ActivityData;
import com.garverix.component.model.RouteAction;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.HomeRedPackageBean;
import com.ixnolia.qjs.cleaner.http.JunkHttpHelper;
import com.ixnolia.qjs.store.user.UserStore;

import java.util.concurrent.TimeUnit;

/**
 * Animators are created lazily on first use and kept in fields, so later opens reuse them along
 * with the sizes and offsets captured when they were built.
 */
public class HomeRedPackageNewDialog extends Dialog {

    private Context                  mContext;
    private ImageView                imgBg;
    private ImageView                imgBgStar;
    private ImageView                imgGoldLeft;
    private ImageView                imgGoldRight;
    private TextView                 tvTitle;
    private TextView                 tvNumber;
    private TextView                 tvNumberUnit;
    private SVGAImageView            imgOpen;
    private ImageView                imgWelcome;
    private ImageView                imgMoreMoney;
    private TextView                 tvGetMoney;
    private ImageView                imgClose;

    /**
     * Time of the latest open tap, used to hold the opening animation for a minimum duration.
     */
    private long                     startTime;
    private NewRedPackageListener    newRedPackageListener;

    private AnimatorSet              moreMoneyAnimatorSet;
    private ObjectAnimator           imgMoreMoneyAlpha;
    private ObjectAnimator           imgMoreMoenyAlphaScaleX;
    private ObjectAnimator           imgMoreMoenyAlphaScaleY;

    private AnimatorSet              goldAnimatorSet;
    private ObjectAnimator           imgGoldLeftAlpha;
    private ObjectAnimator           imgGoldLeftTranslationX;
    private ObjectAnimator           imgGoldLeftTranslationY;
    private ObjectAnimator           imgGoldRightAlpha;
    private ObjectAnimator           imgGoldRightTranslationX;
    private ObjectAnimator           imgGoldRightTranslationY;
    private ObjectAnimator           imgStarAlpha;
    private ObjectAnimator           imgStarScaleX;
    private ObjectAnimator           imgStarScaleY;
    private ObjectAnimator           imgWebcomeTranslationY;

    /**
     * Decoded opening animation; null until the asset finishes decoding and again after
     * imgOpenAnimCancel, which makes the next load decode it again.
     */
    private SVGADrawable drawable;
    /**
     * Generation counter: open and dismiss each increment it, and a callback acts only while its
     * captured id still matches.
     */
    private int openId;
    /**
     * Button count of the latest reward, read by animation callbacks that run after requestSuccess
     * has returned.
     */
    private int buttonCount;

    public HomeRedPackageNewDialog(Context context, NewRedPackageListener listener) {
        this(context, null, listener);
    }

    /**
     * The ActivityData argument is not stored; only the context and listener are kept.
     */
    public HomeRedPackageNewDialog(Context context, ActivityData data, NewRedPackageListener listener) {
        super(context, R.style.RedPackageDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        newRedPackageListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_red_package_new);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // With back and outside touches disabled, the dialog closes only through the close button,
        // the more-money button, a bad result or an external dismiss call.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);


        imgBg = (ImageView)findViewById(R.id.img_bg);
        imgBgStar = (ImageView)findViewById(R.id.img_bg_star);

        imgGoldLeft = (ImageView)findViewById(R.id.img_gold_left);
        imgGoldRight = (ImageView)findViewById(R.id.img_gold_right);

        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvNumber = (TextView)findViewById(R.id.tv_number);
        tvNumberUnit = (TextView)findViewById(R.id.tv_number_unit);
        imgWelcome = (ImageView)findViewById(R.id.img_welcome);
        imgMoreMoney = (ImageView)findViewById(R.id.img_more_money);
        tvGetMoney = (TextView)findViewById(R.id.tv_get_money);

        imgOpen = (SVGAImageView) findViewById(R.id.img_open);
        // throttleFirst ignores repeat taps within one second. A logged-out user is sent to login
        // and the dialog stays open without a request.
        RxView.clicks(imgOpen).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            if (!UserStore.getUser().isLogin()) {
                mContext.startActivity(IntentHelper.getLoginIntent(mContext));
                return;
            }
            open();
        }, Throwable::printStackTrace);

        imgClose = (ImageView)findViewById(R.id.img_close);
        // The close button is the only path that reports closeRedPackage to the listener.
        RxView.clicks(imgClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            reset();
            dismiss();
            if (newRedPackageListener != null) {
                newRedPackageListener.closeRedPackage();
            }
        }, Throwable::printStackTrace);

        // Must run after every findViewById above, because reset dereferences these views
        // directly.
        reset();
    }

    @Override
    public void show() {
        super.show();
    }


    private void imgOpenStartAnim() {

        // If the tap lands before decoding has finished, drawable is still null and no animation
        // plays, but the request is still sent.
        if (imgOpen != null && drawable != null) {
            imgOpen.startAnimation();
        }
    }

    /**
     * setLoops(-1) makes the animation loop until it is stopped. Decoding is asynchronous, so the
     * drawable is set only once onComplete runs.
     */
    private void imgOpenAnimLoad() {
        if (imgOpen != null) {
            if (drawable == null) {
                imgOpen.setLoops(-1);
                SVGAParser parser = new SVGAParser(getContext());
                parser.decodeFromAssets("home_red_package_open.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        drawable = new SVGADrawable(svgaVideoEntity);
                        imgOpen.setImageDrawable(drawable);
                        // Shows frame 1 without playing, so the idle button appears as a still
                        // image until open starts it.
                        imgOpen.stepToFrame(1, false);
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                imgOpen.stopAnimation();
                imgOpen.setImageDrawable(drawable);
                imgOpen.stepToFrame(1, false);
            }
        }
    }

    /**
     * Clearing drawable also makes imgOpenStartAnim a no-op until a new decode completes.
     */
    private void imgOpenAnimCancel() {

        if (imgOpen != null && drawable != null) {
            imgOpen.stopAnimation(true);
            drawable = null;
        }
    }

    /**
     * cancelAnim runs first; it clears the cached drawable, so the load call that follows decodes
     * the asset again before the button can animate.
     */
    private void reset() {
        cancelAnim();
        imgOpenAnimLoad();
        imgOpen.setVisibility(View.VISIBLE);
        imgBgStar.setVisibility(View.GONE);

        imgGoldLeft.setVisibility(View.GONE);
        imgGoldRight.setVisibility(View.GONE);

        imgWelcome.setVisibility(View.VISIBLE);
        imgMoreMoney.setVisibility(View.GONE);
        tvGetMoney.setVisibility(View.GONE);
        imgClose.setVisibility(View.VISIBLE);
        // Undoes the slide-up from requestSuccess; the welcome animator always starts from 0.
        imgWelcome.setTranslationY(0);
    }

    public void open() {
        imgOpenStartAnim();
        startTime = System.currentTimeMillis();
        // Captured per tap; a later tap or a dismiss changes openId and turns this response into a
        // no-op.
        final int id = ++openId;
        JunkHttpHelper.getJunkApi().newPacketContent()
                .subscribe(result -> {
                    if (id != openId) {
                        return;
                    }
                    if (result != null && result.isOKResult() && result.data != null) {
                        // The close button is hidden when a reward arrives, and shown again if it
                        // has no button. A bad result dismisses the dialog without calling
                        // closeRedPackage. An error stops the animation, reloads the opening image
                        // and leaves the dialog open.
                        imgClose.setVisibility(View.GONE);
                        // Keep the opening animation running for at least 1.5 seconds
                        long useTime = System.currentTimeMillis() - startTime;
                        if (useTime >= 1500) {
                            requestSuccess(result.data);
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> {
                                // Checked again because a dismiss or a new tap can happen during
                                // the delay.
                                if (id == openId) {
                                    requestSuccess(result.data);
                                }
                            }, 1500 - useTime);
                        }

                    } else {
                        imgOpenAnimCancel();
                        dismiss();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (id != openId) {
                        return;
                    }
                    imgOpenAnimCancel();
                    imgOpenAnimLoad();
                }).isDisposed();

    }

    /**
     * The more-money animators are cancelled before the gold set. Cancelling the alpha fade fires
     * its end callback, which starts goldAnimation, so the gold cancel that follows stops that
     * late start as well.
     */
    private void cancelAnim() {

        if (moreMoneyAnimatorSet != null) {
            moreMoneyAnimatorSet.cancel();
        }
        if (imgMoreMoneyAlpha != null) {
            imgMoreMoneyAlpha.cancel();
        }

        if (imgMoreMoenyAlphaScaleX != null) {
            imgMoreMoenyAlphaScaleX.cancel();
        }

        if (imgMoreMoenyAlphaScaleY != null) {
            imgMoreMoenyAlphaScaleY.cancel();
        }

        if (goldAnimatorSet != null) {
            goldAnimatorSet.cancel();
        }

        if (imgGoldLeftAlpha != null) {
            imgGoldLeftAlpha.cancel();
        }

        if (imgGoldLeftTranslationX != null) {
            imgGoldLeftTranslationX.cancel();
        }

        if (imgGoldLeftTranslationY != null) {
            imgGoldLeftTranslationY.cancel();
        }

        if (imgGoldRightAlpha != null) {
            imgGoldRightAlpha.cancel();
        }

        if (imgGoldRightTranslationX != null) {
            imgGoldRightTranslationX.cancel();
        }

        if (imgGoldRightTranslationY != null) {
            imgGoldRightTranslationY.cancel();
        }

        if (imgStarAlpha != null) {
            imgStarAlpha.cancel();
        }

        if (imgStarScaleX != null) {
            imgStarScaleX.cancel();
        }

        if (imgStarScaleY != null) {
            imgStarScaleY.cancel();
        }

        if (imgWebcomeTranslationY != null) {
            imgWebcomeTranslationY.cancel();
        }

        imgOpenAnimCancel();
    }

    /**
     * Makes sure moreMoneyAnimation starts at most once per run of the welcome slide.
     */
    private boolean secondAnimFlag;
    private void requestSuccess(HomeRedPackageBean data) {
        // A null payload leaves the opening animation running and the dialog unchanged.
        if (data == null) {
            return;
        }

        imgOpenAnimCancel();
        imgOpen.setVisibility(View.GONE);

        if (imgWebcomeTranslationY == null) {
            // The end offset is the welcome image's height at the time of the first success and is
            // reused for later runs.
            imgWebcomeTranslationY = ObjectAnimator.ofFloat(imgWelcome, "translationY",0, -imgWelcome.getHeight());
            imgWebcomeTranslationY.setDuration(600);
            imgWebcomeTranslationY.setInterpolator(new LinearInterpolator());
            imgWebcomeTranslationY.addUpdateListener(animation -> {
                // The first update of each run clears the once-flag and re-applies button
                // visibility, using the buttonCount that was set before start().
                if (animation.getAnimatedFraction() == 0) {
                    secondAnimFlag = false;
                    tvGetMoney.setVisibility(buttonCount >= 2 ? View.VISIBLE : View.GONE);
                    imgOpenAnimCancel();
                    imgOpen.setVisibility(View.GONE);
                }

                // With 600 ms linear, a fraction of 0.2 is reached about 120 ms into the slide.
                if (animation.getAnimatedFraction() >= 0.2f) {
                    if (!secondAnimFlag) {
                        secondAnimFlag = true;
                        moreMoneyAnimation();
                    }
                }

                if (animation.getAnimatedFraction() == 1) {
                    imgWelcome.setVisibility(View.GONE);
                }
            });
        }
        // Set before start() so that the fraction-0 callback and moreMoneyAnimation see this
        // reward's count.
        buttonCount = data.buttonList == null ? 0 : data.buttonList.size();
        imgWebcomeTranslationY.start();

        // 0 buttons: only the close button shows. 1 button: the dimmed more-money image without
        // the get-money text. 2 or more: both. Both non-empty branches route only the first
        // button.
        if (data.buttonList == null || data.buttonList.size() == 0) {
            imgMoreMoney.setVisibility(View.GONE);
            tvGetMoney.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
        } else if (data.buttonList.size() == 1) {
            // Starts at 0.2 because the more-money fade animates alpha from 0.2 to 1.
            imgMoreMoney.setAlpha(0.2f);
            imgMoreMoney.setVisibility(View.VISIBLE);
            tvGetMoney.setVisibility(View.GONE);
            // Clicking resets and dismisses before notifying the listener, so any pending response
            // is already invalid when the listener runs.
            RxView.clicks(imgMoreMoney).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                reset();
                dismiss();
                if (newRedPackageListener != null) {
                    newRedPackageListener.getMoreRedPackage(data.buttonList.get(0));
                }
            });
        } else if (data.buttonList.size() >= 2) {
            imgMoreMoney.setAlpha(0.2f);
            imgMoreMoney.setVisibility(View.VISIBLE);
            tvGetMoney.setVisibility(View.VISIBLE);
            RxView.clicks(imgMoreMoney).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                reset();
                dismiss();
                if (newRedPackageListener != null) {
                    newRedPackageListener.getMoreRedPackage(data.buttonList.get(0));
                }
            });
        }

        // Title and amount come directly from the payload; the unit label is fixed text shown on
        // every success.
        tvTitle.setText(data.title);
        tvNumber.setText(data.money);
        tvNumberUnit.setVisibility(View.VISIBLE);
        tvNumberUnit.setText("金币");

    }

    /**
     * Runs a 300 ms fade to full alpha, then an endless 600 ms pulse from 1 to 1.1 to 1 on both
     * axes, which runs until cancelAnim stops it.
     */
    private void moreMoneyAnimation() {

        if (moreMoneyAnimatorSet == null) {
            moreMoneyAnimatorSet = new AnimatorSet();
            moreMoneyAnimatorSet.setInterpolator(new LinearInterpolator());
        }
        Log.e("HomeRedPackageNewDialog", "moreMoneyAnimation");
        if (imgMoreMoneyAlpha == null) {
            imgMoreMoneyAlpha = ObjectAnimator.ofFloat(imgMoreMoney, "alpha", 0.2f, 1);
            imgMoreMoneyAlpha.setDuration(300);
            imgMoreMoneyAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    goldAnimation();
                }
            });
        }

        if (imgMoreMoenyAlphaScaleX == null) {
            imgMoreMoenyAlphaScaleX = ObjectAnimator.ofFloat(imgMoreMoney, "scaleX", 1, 1.1f, 1);
            imgMoreMoenyAlphaScaleX.setDuration(600);
            imgMoreMoenyAlphaScaleX.setRepeatCount(ValueAnimator.INFINITE);
            imgMoreMoenyAlphaScaleX.setRepeatMode(ValueAnimator.RESTART);
        }

        if (imgMoreMoenyAlphaScaleY == null) {
            imgMoreMoenyAlphaScaleY = ObjectAnimator.ofFloat(imgMoreMoney, "scaleY", 1, 1.1f, 1);
            imgMoreMoenyAlphaScaleY.setDuration(600);
            imgMoreMoenyAlphaScaleY.setRepeatCount(ValueAnimator.INFINITE);
            imgMoreMoenyAlphaScaleY.setRepeatMode(ValueAnimator.RESTART);
        }


        // The set is reused across opens, so old listeners are removed to keep start callbacks
        // from stacking.
        moreMoneyAnimatorSet.removeAllListeners();
        moreMoneyAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgMoreMoney.setScaleX(1);
                imgMoreMoney.setScaleY(1);
                // With zero buttons the image stays hidden even though the animation runs.
                imgMoreMoney.setVisibility(buttonCount > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Each before() is attached to the alpha node, so both scale pulses start together once
        // the fade ends.
        moreMoneyAnimatorSet.play(imgMoreMoneyAlpha).before(imgMoreMoenyAlphaScaleX).before(imgMoreMoenyAlphaScaleY);
        moreMoneyAnimatorSet.start();
    }

    private void goldAnimation() {

        if (goldAnimatorSet == null) {
            goldAnimatorSet = new AnimatorSet();
        }

        if (imgGoldLeftAlpha == null) {
            imgGoldLeftAlpha = ObjectAnimator.ofFloat(imgGoldLeft, "alpha", 0.2f, 1);
        }

        if (imgGoldLeftTranslationX == null) {
            // measure(0, 0) measures with unspecified bounds, which gives a size even if layout
            // has not run yet. The height used for the Y offset below comes from this call.
            imgGoldLeft.measure(0,0);
            // Integer division: a 200 px wide coin starts 50 px to the right and slides to 0. The
            // right coin mirrors this from the left.
            imgGoldLeftTranslationX = ObjectAnimator.ofFloat(imgGoldLeft, "translationX", imgGoldLeft.getMeasuredWidth()/4, 0);
        }

        if (imgGoldLeftTranslationY == null) {
            imgGoldLeftTranslationY = ObjectAnimator.ofFloat(imgGoldLeft, "translationY", imgGoldLeft.getMeasuredHeight()/4, 0);
        }

        if (imgGoldRightAlpha == null) {
            imgGoldRightAlpha = ObjectAnimator.ofFloat(imgGoldRight, "alpha", 0.2f, 1);
        }

        if (imgGoldRightTranslationX == null) {
            imgGoldRight.measure(0,0);
            imgGoldRightTranslationX = ObjectAnimator.ofFloat(imgGoldRight, "translationX", -imgGoldRight.getMeasuredWidth()/4, 0);
        }

        if (imgGoldRightTranslationY == null) {
            imgGoldRightTranslationY = ObjectAnimator.ofFloat(imgGoldRight, "translationY", imgGoldRight.getMeasuredHeight()/4, 0);
        }

        if (imgStarAlpha == null) {
            imgStarAlpha = ObjectAnimator.ofFloat(imgBgStar, "alpha", 0.5f, 1);
        }

        if (imgStarScaleX == null) {
            imgStarScaleX = ObjectAnimator.ofFloat(imgBgStar, "scaleX", 0.7f, 1);
        }

        if (imgStarScaleY == null) {
            imgStarScaleY = ObjectAnimator.ofFloat(imgBgStar, "scaleY", 0.7f, 1);
        }

        // The set duration overrides each child's, so all nine animations run for 300 ms together.
        goldAnimatorSet.setDuration(300);
        goldAnimatorSet.removeAllListeners();
        goldAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgGoldLeft.setVisibility(View.VISIBLE);
                imgGoldRight.setVisibility(View.VISIBLE);
                imgBgStar.setVisibility(View.VISIBLE);
            }
        });

        goldAnimatorSet.playTogether(imgGoldLeftAlpha, imgGoldLeftTranslationX, imgGoldLeftTranslationY,
                imgGoldRightAlpha, imgGoldRightTranslationX, imgGoldRightTranslationY,
                imgStarAlpha, imgStarScaleX, imgStarScaleY);
        goldAnimatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnim();
        imgOpenAnimCancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Incremented after super.dismiss so that in-flight responses and delayed posts from the
        // last open are ignored.
        openId++;
        cancelAnim();
        imgOpenAnimCancel();
    }

    /**
     * getMoreRedPackage receives the action of the first button only; closeRedPackage fires only
     * from the close button.
     */
    public interface NewRedPackageListener {
        void getMoreRedPackage(RouteAction action);

        void closeRedPackage();
    }
}
