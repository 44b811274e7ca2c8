/*
 * A row of single-character EditText boxes for entering a verification code, sized and styled from
 * XML attributes in the constructor. initViews creates box children whose ids equal their child
 * index, and backFocus relies on that to find the previous box. Typing into any box runs one
 * shared TextWatcher, which moves focus to the first empty box and then calls checkAndCommit. Once
 * every box is filled, the joined text goes to the Listener. Pressing delete on an empty box steps
 * back and clears the previous one, while onMeasure and onLayout place the boxes in a single
 * horizontal line.
 */
package com.garverix.component.login.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garverix.component.login.phone.R;

/**
 * Used to input the verification code.
 * 通用验证码输入框
 */
public class VerificationCodeMsg extends LinearLayout implements View.OnFocusChangeListener
{
    /**
     * Receives the joined code; while it is null, checkAndCommit still builds the code but drops
     * it.
     */
    private Listener listener;
    private static final String TYPE_NUMBER = "number";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_PASSWORD = "password";
    private static final String TYPE_PHONE = "phone";

    /**
     * Number of boxes. The constructor overwrites this and the size and padding values below with
     * attribute values, so both paddings end up 0 unless set in XML.
     */
    private int box = 4;
    //输入框宽
    private int boxWidth = 120;
    //输入框高
    private int boxHeight = 120;
    //输入框水平间距
    private int childHPadding = 14;
    //输入框垂直间距
    private int childVPadding = 14;
    // 输入类型
    private String inputType = TYPE_PASSWORD;

    /**
     * Empty hook, called once per box in initViews before that box's listeners are attached; it
     * changes nothing here.
     */
    public void setEditTextCursorColor(EditText editText)
    {
    }

    //得到焦点后背景
    private Drawable boxBgFocus = null;
    //失去焦点背景
    private Drawable boxBgNormal = null;
    private boolean focus = false;


    public VerificationCodeMsg(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // All attribute values are copied into fields before initViews, which reads them to build
        // every child.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput);
        box = a.getInt(R.styleable.VerificationCodeInput_box, 4);
        childHPadding = (int) a.getDimension(R.styleable.VerificationCodeInput_child_h_padding, 0);
        childVPadding = (int) a.getDimension(R.styleable.VerificationCodeInput_child_v_padding, 0);
        boxBgFocus = a.getDrawable(R.styleable.VerificationCodeInput_box_bg_focus);
        boxBgNormal = a.getDrawable(R.styleable.VerificationCodeInput_box_bg_normal);
        // getString returns null when the attribute is absent, and then none of the equals checks
        // in initViews match.
        inputType = a.getString(R.styleable.VerificationCodeInput_inputType);
        boxWidth = (int) a.getDimension(R.styleable.VerificationCodeInput_child_width, boxWidth);
        boxHeight = (int) a.getDimension(R.styleable.VerificationCodeInput_child_height, boxHeight);
        initViews();
        a.recycle();
    }

    private void initViews()
    {
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // setText("") from clear and backFocus also lands here; the length check keeps
                // those clears from moving focus or committing a code.
                if (s.length() != 0)
                {
                    focus();
                    checkAndCommit();
                }
            }
        };

        View.OnKeyListener keyListener = new View.OnKeyListener()
        {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event)
            {
                //监听删除按钮
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_UP)
                {
                    EditText editText = (EditText) v;
                    if (!TextUtils.isEmpty(editText.getText()))
                    {
                        // A non-empty box deletes its own character normally; only an empty box
                        // moves back.
                        return false;
                    }
                    backFocus(editText);
                }
                return false;
            }
        };

        for (int i = 0; i < box; i++)
        {
            EditText editText = new EditText(getContext());
            LayoutParams params = new LayoutParams(boxWidth, boxHeight);//自定义输入框宽高
            params.bottomMargin = childVPadding;//底部间距
            params.topMargin = childVPadding;//顶部间距
            params.leftMargin = childHPadding;//左边间距
            params.rightMargin = childHPadding;//右边间距
            params.gravity = Gravity.CENTER;
            setEditTextCursorColor(editText);
            editText.setOnKeyListener(keyListener);
            setBg(editText, false);
            editText.setTextColor(Color.BLACK);//输入字体颜色
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER);//光标居中
            // Each box holds at most one character, so every typed character fills a box and fires
            // the watcher.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});//输入长度
            // 输入内容类型
            if (TYPE_NUMBER.equals(inputType))
            {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            else if (TYPE_PASSWORD.equals(inputType))
            {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏字符
            }
            else if (TYPE_TEXT.equals(inputType))
            {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);//可输入任意字符显
            }
            else if (TYPE_PHONE.equals(inputType))
            {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);//电话号码
            }
            // The id equals the child index. backFocus fetches the previous box with id - 1, so
            // ids must stay in step with the addView order.
            editText.setId(i);
            editText.setEms(1);
            // This runs after the type branch above, so every box ends with the phone input class
            // (value 3), whatever inputType held.
            editText.setInputType(3);//统一使用电话号码键盘
            editText.addTextChangedListener(textWatcher);
            this.addView(editText, i);
            editText.setOnFocusChangeListener(this);
        }
        //第一次进来获取焦点
        getChildAt(0).requestFocus();
        setBg((EditText) getChildAt(0), true);
    }

    private void backFocus(EditText editText)
    {
        int count = getChildCount();
        EditText preEdit;

        //当点击未添加内容的第一个输入框时清除背景
        if (editText.getId() == 0)
        {
            editText.setText("");
            setBg(editText, false);
            return;
        }

        //将焦点前的输入框获取焦点并清除输入内容
        preEdit = (EditText) getChildAt(editText.getId() - 1);
        setBg(preEdit, true);
        preEdit.requestFocus();
        // The previous box is cleared after it takes focus, so one delete on an empty box removes
        // the preceding character.
        preEdit.setText("");
        preEdit.setSelection(preEdit.getText().length());

    }

    private void focus()
    {
        // Walks the boxes in order: filled ones get the normal background, the first empty one
        // gets the focus background and focus, and the loop stops. For example, with "1","2","",""
        // boxes 0 and 1 go normal and box 2 is focused. If every box is filled, none requests
        // focus here.
        for (int i = 0, count = getChildCount(); i < count; i++)
        {
            EditText editText = (EditText) getChildAt(i);
            if (editText.getText().length() < 1)
            {
                setBg(editText, true);
                editText.requestFocus();
                break;
            }
            else
            {
                setBg(editText, false);
            }
        }
    }

    private void setBg(EditText editText, boolean isFocus)
    {
        // If the drawable for the requested state is null, the background is left as it was.
        if (boxBgNormal != null && !isFocus)
        {
            editText.setBackground(boxBgNormal);
        }
        // 实现点击到得到焦点背景
        else if (boxBgFocus != null && isFocus)
        {
            editText.setBackground(boxBgFocus);
            //光标移到末尾
            editText.setSelection(editText.getText().length());
        }
    }

    private void checkAndCommit()
    {
        StringBuilder verifyCode = new StringBuilder();
        boolean check = true;
        String s;
        // Stops at the first empty box, so partial input never reaches the listener. For example,
        // "1","2","","4" aborts at index 2, while "1","2","3","4" commits "1234".
        for (int i = 0; i < box; i++)
        {
            s = (((EditText) getChildAt(i)).getText().toString());
            if (s.length() == 0)
            {
                check = false;
                break;
            }
            verifyCode.append(s);
        }
        if (check)
        {
            if (listener != null)
            {
                listener.onComplete(verifyCode.toString());
                // 校验完成后 最后一个输入框获取焦点
                getChildAt(box - 1).requestFocus();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Forwards the flag to each child box only; super.setEnabled is not called, so this
        // layout's own enabled state stays as it was.
        for (int i = 0, count = this.getChildCount(); i < count; i++)
        {
            View child = this.getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int childWidth, childHeight;
        for (int i = 0; i < count; i++)
        {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        // The width covers all boxes plus the gaps between them: with box 4, 120 px children and
        // 14 px padding, 4*120 + 3*14 = 522. The height is one child plus vertical padding above
        // and below, and resolveSize then fits both to the parent's specs.
        if (count > 0)
        {
            View childView = getChildAt(0);
            childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();
            childHeight += childVPadding * 2;
            int w = childWidth * box + childHPadding * (box - 1);
            setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(childHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = getChildAt(i);
            // Each child is forced visible on every layout pass.
            childView.setVisibility(VISIBLE);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            // Boxes start at x=0 and step by child width plus childHPadding, so the last right
            // edge matches the measured width: 3*134 + 120 = 522 in the example above.
            int cl = i * (width + childHPadding);
            int ct = childVPadding;
            childView.layout(cl, ct, cl + width, ct + height);
        }

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Keeps each box's background in step with its focus as the user taps between boxes.
        setBg((EditText) v, hasFocus);
    }

    public interface Listener
    {
        void onComplete(String code);
    }

    public void clear()
    {

        // Runs from the last box down, so box 0 requests focus last and keeps it. The setText("")
        // calls here do not move focus, because the watcher ignores empty text.
        for (int i = getChildCount() - 1; i >= 0; i--)
        {

            if (getChildAt(i) instanceof EditText)
            {
                EditText editText = (EditText) getChildAt(i);
                editText.setText("");
                editText.setSelection(editText.getText().length());
                // 第一个添加焦点
                if (i == 0)
                {
                    editText.requestFocus();
                    setBg(editText, true);
                }
                else
                {
                    setBg(editText, false);
                }
            }

        }
    }
}
