/*
 * Full-screen reward popup with an SVGA animation, a bold centered title, an optional button, coin
 * details, a description and an optional ad slot. Builder creates the dialog, whose constructor
 * inflates the layout at once, and each setter stores its value and updates views right away.
 * onCreate, which Dialog runs on the first show(), reads that state to fix spacing, fills the ad
 * slot and starts a countdown that keeps the close image hidden until it ends. dismiss() stops the
 * countdown and animations, so setters that affect layout must run before the first show().
 */
package com.garverix.component.pop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garverix.component.pop.dialog.handler.CountDownAction;
import com.garverix.component.pop.dialog.handler.TimerHandler;
import com.garverix.component.pop.dialog.utils.ParseUtils;

import java.net.MalformedURLException;

public class NewAddCoinDialog extends Dialog {

    /**
     * Minimum gap in milliseconds between two accepted button clicks; faster repeats are dropped.
     */
    private static final int CLICK_INTERVAL = 1000;

    private View spaceTop;
    private View spaceBottom;
    private Space spaceCoinBottom;
    private ViewGroup rootContent;
    private ViewGroup groupBtn;
    private ImageView imgClose;
    private TextView tvCountDown;
    private CenterTextView tvContent;
    private ImageView imgCoin;
    private TextView tvBtn;
    private TextView tvCoinTitle;
    private TextView tvCoinDescription;
    private TextView tvDescription;
    private TextView btTip;
    private LinearLayout groupBtTip;
    private LinearLayout groupCoinBottom;
    private LinearLayout groupAd;
    private TextView tvAdButton,tvAdTitle;
    private ImageView imgLogo;
    private SVGAImageView imgSvga,svgaAdBorder;
    private FrameLayout frameAdContainer;
    //数据
    private String imgUrl;
    private String title;
    private String coinDesc;
    private boolean hasAd;
    private String description;
    private String buttonTitle;
    private String doubleTips;
    /**
     * Created lazily by startCountDown and set back to null by stopCountDown.
     */
    private Handler timerHandler;
    /**
     * Countdown length in seconds; zero or less shows the close image immediately.
     */
    private int timerInterval;

    /**
     * Time of the last accepted button click in epoch milliseconds; it starts at 0, so the first
     * click always passes.
     */
    private long clickRecord;
    private ScaleAnimation scaleAnimation,scaleAnimation1;
    private OnButtonClickListener awardClickListener;

    /**
     * Hides the ad group and resets the spacer weights to 4:5, doing nothing if any of those views
     * is missing; getAdDismissAction hands it out so outside code can collapse the ad area.
     */
    private OnAdDismissAction adDismissAction =
            () -> {
                if(groupAd != null && spaceTop != null && spaceBottom != null){
                    groupAd.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams)spaceTop.getLayoutParams()).weight = 4;
                    ((LinearLayout.LayoutParams)spaceBottom.getLayoutParams()).weight = 5;
                }
            };

    private AdvertShowListener advertShowListener;
    /**
     * Whether show() starts the pulsing button animation; on by default.
     */
    private boolean showButtonAnim = true;

    /**
     * Shared completion for setImageIcon: plays the parsed animation in imgSvga, or falls back to
     * the bundled coin animation on a parse error.
     */
    private SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            imgSvga.setImageDrawable(drawable);
            imgSvga.startAnimation();
        }

        @Override
        public void onError() {
            loadSvgaDefault();
        }
    };

    /**
     * Optional; notified before the dialog dismisses itself from the close image.
     */
    private OnCloseImgClickListener onCloseImgClickListener = null;

    /**
     * Private, so dialogs are made only through Builder. The window is transparent, full screen
     * and unpadded, and the dialog cannot be cancelled by back press or outside touch, so only the
     * close image or the button listener closes it. The layout is inflated here so setters can
     * update views before show().
     */
    private NewAddCoinDialog(Context context) {
        super(context, R.style.ComponentAddCoinDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_new_add_coin);

        // Forces the root view to at least the full screen width in pixels.
        findViewById(R.id.rootView).setMinimumWidth(getScreenWidth(getContext()));

        rootContent = findViewById(R.id.content_data);
        imgSvga = findViewById(R.id.image_svga);
        imgClose = findViewById(R.id.img_close);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvContent = findViewById(R.id.tv_content);
        tvBtn = findViewById(R.id.tv_btn);
        tvCoinDescription = findViewById(R.id.tv_coin_tip);
        tvDescription = findViewById(R.id.tv_description);
        groupCoinBottom = findViewById(R.id.coin_bottom);
        spaceTop = findViewById(R.id.space_top);
        spaceBottom = findViewById(R.id.space_bottom);
        spaceCoinBottom = findViewById(R.id.space_coin_bottom);
        groupBtn = findViewById(R.id.group_btn);

        tvCoinTitle = findViewById(R.id.coin_title);
        imgCoin = findViewById(R.id.img_coin);
        groupAd = findViewById(R.id.group_ad);
        tvAdTitle = findViewById(R.id.tv_ad_title);
        tvAdButton = findViewById(R.id.tv_ad_button);
        btTip = findViewById(R.id.bt_tip);
        groupBtTip = findViewById(R.id.group_bt_tip);

        imgLogo = findViewById(R.id.img_icon_logo);
        svgaAdBorder = findViewById(R.id.svga_ad_border);
        frameAdContainer = findViewById(R.id.frame_ad_container);
        // Set before any title arrives, because CenterTextView applies the flag only when text is
        // set or its size changes.
        tvContent.setBold(true);
    }

    /**
     * 顶部关闭按钮的点击事件
     */
    public void setOnCloseImgClickListener(OnCloseImgClickListener listener){
        this.onCloseImgClickListener = listener;
    }

    /**
     * Shows or hides the ad group and rebalances the vertical spacers: weights 1:1 with an ad, 7:6
     * without. The coin area's bottom margin also drops from 42dp to 17dp when the ad is shown.
     */
    public void setHasAd(boolean hasAd){
        this.hasAd = hasAd;
        groupAd.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        ((ViewGroup.MarginLayoutParams)groupCoinBottom.getLayoutParams()).bottomMargin
                = dip2Px(getContext(),hasAd ? 17 :42);
        if(hasAd) {
            ((LinearLayout.LayoutParams) spaceTop.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) spaceBottom.getLayoutParams()).weight = 1;
        }else {
            ((LinearLayout.LayoutParams)spaceTop.getLayoutParams()).weight = 7;
            ((LinearLayout.LayoutParams)spaceBottom.getLayoutParams()).weight = 6;
        }
    }

    /**
     * 配置框体背景色
     */
    public void setRootBackground(String colorStr){
        // Opaque white is the fallback when the string cannot be parsed, including null or an
        // unknown format.
        int color = 0xffffffff;
        try {
            color = Color.parseColor(colorStr);
        }catch (Exception ignored){}
        setRootBackground(color);
    }

    public void setRootBackground(int backgroundColor){
        // mutate() gives this drawable its own state, so recoloring it leaves other uses of the
        // same resource unchanged; the cast requires the resource to inflate as a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) getContext().getResources()
                .getDrawable(R.drawable.shape_add_coin_corner_bg_white).mutate();
        drawable.setColor(backgroundColor);
        rootContent.setBackground(drawable);
    }

    public void setImgUrl(String url) {
        this.imgUrl = url;
        setImageIcon(url);
    }

    /**
     * Null or empty titles become an empty string before going through ParseUtils.replaceColor
     * with the color #FFEC1C.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title))
            title = "";
        this.title = title;
        tvContent.setText(ParseUtils.replaceColor(title, "#FFEC1C"));
    }

    public void setDoubleTips(String doubleTips){
        this.doubleTips = doubleTips;
        // Empty or null text hides the tip group; otherwise it sets and shows the tip.
        if(TextUtils.isEmpty(doubleTips)){
            groupBtTip.setVisibility(View.GONE);
        }else {
            btTip.setText(doubleTips);
            groupBtTip.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonTitle(String title) {
        this.buttonTitle = title;
        // Empty title hides the whole button group, which onCreate and show() later read to adjust
        // spacing and skip the pulse. Otherwise clicks are debounced: with clicks at 0, 600 and
        // 1200 ms, the second is dropped since 600 < 1000, and the third passes, being 1200 ms
        // after the first accepted one.
        if (TextUtils.isEmpty(buttonTitle)) {
            groupBtn.setVisibility(View.GONE);
        } else {
            groupBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(title);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(System.currentTimeMillis()-clickRecord < CLICK_INTERVAL){
                        return;
                    }
                    clickRecord = System.currentTimeMillis();
                    // The listener is read at click time, so setting it after setButtonTitle still
                    // works.
                    if (awardClickListener != null)
                        awardClickListener.onClick(v, NewAddCoinDialog.this);
                }
            });
        }
    }

    public void setCoinDesc(String coinTip) {
        this.coinDesc = coinTip;
        // Empty text hides the coin area (coin_bottom is the same view as groupCoinBottom);
        // non-empty text does not make it visible again.
        if (TextUtils.isEmpty(coinDesc)) {
            findViewById(R.id.coin_bottom).setVisibility(View.GONE);
        } else {
            tvCoinDescription.setText(ParseUtils.replaceColor(coinTip, "#FFEC1C"));
        }
    }

    public void setCoinTitle(String coinTitle){
        // Empty text keeps whatever title the layout already holds.
        if(!TextUtils.isEmpty(coinTitle)){
            tvCoinTitle.setText(coinTitle);
        }
    }

    public void setCoinImage(String imgUrl){
        // Loads with Glide only for non-empty URLs; otherwise the layout's image stays.
        if(!TextUtils.isEmpty(imgUrl)) {
            Glide.with(getContext())
                    .asDrawable()
                    .load(imgUrl)
                    .into(imgCoin);
        }
    }

    public void setCoinImage(int src){
        imgCoin.setImageResource(src);
    }

    public void setTimerInterval(int timeInteval) {
        this.timerInterval = timeInteval;
    }

    public void setAwardClickListener(OnButtonClickListener listener) {
        this.awardClickListener = listener;
    }

    public void setDescription(String descStr) {
        this.description = descStr;
        if(TextUtils.isEmpty(description)){
            tvDescription.setVisibility(View.GONE);
        }else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }
    }

    public void setAdvertShowListener(AdvertShowListener advertShowListener){
        this.advertShowListener = advertShowListener;
    }

    public OnAdDismissAction getAdDismissAction(){
        return adDismissAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs once, on the first show(), so it sees only what setters set before then. If the
        // coin area is hidden, the coin spacer is shown; otherwise, if the button is hidden, the
        // spacer is removed and the coin area gets an 8dp top margin, plus a 17dp bottom margin
        // when the description shows.
        super.onCreate(savedInstanceState);
        if(groupCoinBottom.getVisibility() == View.GONE){
            Log.e("NewAddCoinDialog","test");
            spaceCoinBottom.setVisibility(View.VISIBLE);
        }else if(groupBtn.getVisibility() == View.GONE){
            spaceCoinBottom.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams)groupCoinBottom.getLayoutParams()).topMargin = dip2Px(getContext(),8);
            //设置底部距离
            if (tvDescription.getVisibility() == View.VISIBLE)
                ((ViewGroup.MarginLayoutParams)groupCoinBottom.getLayoutParams()).bottomMargin = dip2Px(getContext(),17);
        }

        if (TextUtils.isEmpty(description))
            tvDescription.setVisibility(View.GONE);
        if(TextUtils.isEmpty(coinDesc)){
            findViewById(R.id.coin_bottom).setVisibility(View.GONE);
        }
        // With description, coin text and button title all empty, the spacer gets a fixed height
        // of 48dp.
        if(TextUtils.isEmpty(description)
        && TextUtils.isEmpty(coinDesc)
        && TextUtils.isEmpty(buttonTitle)){
            spaceCoinBottom.getLayoutParams().height = dip2Px(getContext(),48);
        }
        // The ad slot is sized and handed to the listener only when an ad is wanted and a listener
        // exists.
        if(hasAd && advertShowListener != null){
            settingAdContentFrame();
            advertShowListener.showAward(this,frameAdContainer,tvAdTitle, tvAdButton, imgLogo);
        }
        // Example: an interval of 3 shows "3" with the close image hidden and starts the
        // countdown; 0 or a negative value enables closing at once.
        if(timerInterval <= 0) {
            canCloseDialog(true);
        }else {
            tvCountDown.setText(String.valueOf(timerInterval));
            canCloseDialog(false);
            startCountDown();
        }
    }

    private void settingAdContentFrame(){
        // Sizes the ad frame to the screen width minus 68dp at a 16:9 ratio, and makes the border
        // 22dp taller than the frame, which sits 11dp from the left and top. For a 1080px screen
        // at density 3: 68dp is 204px, width 876px, height 876*9/16 = 492px after integer
        // division, border 492 + 66 = 558px.
        int frameWidth = getScreenWidth(getContext()) - dip2Px(getContext(),68);
        int frameHeight = frameWidth*9/16;
        frameAdContainer.getLayoutParams().width = frameWidth;
        frameAdContainer.getLayoutParams().height = frameHeight;
        ((ViewGroup.MarginLayoutParams)frameAdContainer.getLayoutParams()).leftMargin = dip2Px(getContext(),11);
        ((ViewGroup.MarginLayoutParams)frameAdContainer.getLayoutParams()).topMargin = dip2Px(getContext(),11);
        svgaAdBorder.getLayoutParams().height = frameHeight + dip2Px(getContext(),22);
        // Border animation errors are ignored; the ad still shows, only without the border.
        try {
            SvgaLoadUtil.svgaAssetsInto(getContext(),
                    "pop_svga_decorate.svga",
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                            svgaAdBorder.setImageDrawable(drawable);
                            svgaAdBorder.startAnimation();
                        }
                        @Override
                        public void onError() { }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暴露按钮动画
     */
    public void setButtonAnimControl(boolean needAnim){
        this.showButtonAnim = needAnim;
    }

    @Override
    public void show() {
        // super.show() comes first because it triggers onCreate on the first call. The pulse
        // scales the button group and tip from 100% to 80% around their centers over 800 ms and
        // back, repeating until dismiss() clears it; each view gets its own animation instance.
        super.show();
        if(groupBtn.getVisibility() == View.VISIBLE && showButtonAnim) {

            scaleAnimation = new ScaleAnimation(1f,0.8f,1f,0.8f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(800);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            groupBtn.startAnimation(scaleAnimation);

            scaleAnimation1 = new ScaleAnimation(1f,0.8f,1f,0.8f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(800);
            scaleAnimation1.setFillAfter(false);
            scaleAnimation1.setRepeatMode(Animation.REVERSE);
            scaleAnimation1.setRepeatCount(Animation.INFINITE);
            btTip.startAnimation(scaleAnimation1);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops pending countdown ticks so none arrive after dismissal, then clears animations
        // only where show() started them.
        stopCountDown();
        if(scaleAnimation != null){
            groupBtn.clearAnimation();
        }
        if(scaleAnimation1 != null){
            btTip.clearAnimation();
        }
    }

    /**
     * 启动倒计时器
     */
    private void startCountDown() {
        // Creates the handler once and posts the first tick, carrying the full interval, one
        // second later. A tick given count n shows n-1 and posts n-1 for one second later, or
        // enables closing once n-1 reaches 0. With an interval of 3: "2" after 1s, "1" after 2s,
        // the close image after 3s.
        if (timerHandler == null) {
            timerHandler = new TimerHandler(new CountDownAction() {
                @Override
                public void countDown(int timer) {
                    if (timer - 1 <= 0) {
                        canCloseDialog(true);
                    } else {
                        tvCountDown.setText(String.valueOf(timer - 1));
                        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(TimerHandler.COUNT_DOWN, timer - 1), 1000);
                    }
                }
            });
        }
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(TimerHandler.COUNT_DOWN, timerInterval), 1000);
    }

    /**
     * 停止倒计时器
     */
    private void stopCountDown() {
        // Removes queued ticks and drops the handler, so a later startCountDown builds a fresh
        // one.
        if (timerHandler != null) {
            timerHandler.removeMessages(TimerHandler.COUNT_DOWN);
            timerHandler = null;
        }
    }

    /**
     * 更改视图显示
     */
    private void canCloseDialog(boolean can) {
        // true hides the countdown and shows the close image, whose click notifies
        // onCloseImgClickListener before dismissing; false reverses this and removes the click
        // listener.
        if (can) {
            tvCountDown.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCloseImgClickListener != null){
                        onCloseImgClickListener.onClose();
                    }
                    NewAddCoinDialog.this.dismiss();
                }
            });
        } else {
            tvCountDown.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
            imgClose.setOnClickListener(null);
        }
    }

    /**
     * 设置图片
     */
    private void setImageIcon(String url) {
        // An empty URL falls back to the bundled coin asset name. Strings starting with http,
        // which includes https, are fetched remotely, and anything else is read as an asset name;
        // any exception while starting the load falls back to the bundled animation.
        if (TextUtils.isEmpty(url)) {
            url = "pop_svga_coin.svga";
        }
        try {
            if(url.startsWith("http") || url.startsWith("https")){
                SvgaLoadUtil.svgaInto(getContext(), url, parseCompletion);
            }else {
                SvgaLoadUtil.svgaAssetsInto(getContext(), url, parseCompletion);
            }
        }catch (Exception exception){
            loadSvgaDefault();
        }
    }

    /**
     * 加载预置文件
     */
    private void loadSvgaDefault(){
        // Loads the bundled coin animation into imgSvga; a parse error starts the same load again.
        try {
            SvgaLoadUtil.svgaAssetsInto(getContext(), "pop_svga_coin.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    imgSvga.setImageDrawable(drawable);
                    imgSvga.startAnimation();
                }
                @Override
                public void onError() {
                    loadSvgaDefault();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private int dip2Px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 17dp at density 2.75 is 46.75
        // + 0.5 = 47.25, giving 47.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getScreenWidth(Context context) {
        // A null context fails here with a descriptive NullPointerException.
        if (context == null) {
            throw new NullPointerException("getScreenWidth(), context must not null!!");
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Creates the dialog up front and forwards every setter to it at once, so calls apply in the
     * order made; build() returns that same instance each time and does not show it.
     */
    public static class Builder {
        private NewAddCoinDialog dialog;

        public Builder(Context context) {
            dialog = new NewAddCoinDialog(context);
        }

        public Builder setImgUrl(String imgUrl) {
            dialog.setImgUrl(imgUrl);
            return this;
        }

        public Builder setRootBackground(String colorStr){
            dialog.setRootBackground(colorStr);
            return this;
        }

        public Builder setRootBackground(int backgroundColor){
            dialog.setRootBackground(backgroundColor);
            return this;
        }

        public Builder setDoubleTips(String doubleTips){
            dialog.setDoubleTips(doubleTips);
            return this;
        }

        public Builder setHasAd(boolean hasAd){
            dialog.setHasAd(hasAd);
            return this;
        }

        public Builder setOnCloseImgClickListener(OnCloseImgClickListener listener){
            dialog.setOnCloseImgClickListener(listener);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setButtonTitle(String title) {
            dialog.setButtonTitle(title);
            return this;
        }

        public Builder setCoinDesc(String coinTip) {
            dialog.setCoinDesc(coinTip);
            return this;
        }

        public Builder setTimerInterval(int second) {
            dialog.setTimerInterval(second);
            return this;
        }

        public Builder setCoinTitle(String coinTitle){
            dialog.setCoinTitle(coinTitle);
            return this;
        }

        public Builder setCoinImage(String imgUrl){
            dialog.setCoinImage(imgUrl);
            return this;
        }

        public Builder setCoinImage(int src){
            dialog.setCoinImage(src);
            return this;
        }

        public Builder setAwardClickListener(OnButtonClickListener listener) {
            dialog.setAwardClickListener(listener);
            return this;
        }

        public Builder setButtonAnimControl(boolean needAnim){
            dialog.setButtonAnimControl(needAnim);
            return this;
        }

        public Builder setDescription(String descStr) {
            dialog.setDescription(descStr);
            return this;
        }

        public OnAdDismissAction getAdDismissAction(){
            // Returns the dialog's ad collapse action rather than the Builder, so it ends a call
            // chain.
            return dialog.getAdDismissAction();
        }

        public Builder setAdvertShowListener(AdvertShowListener advertShowListener){
            dialog.setAdvertShowListener(advertShowListener);
            return this;
        }

        public NewAddCoinDialog build() {
            return dialog;
        }
    }
}
