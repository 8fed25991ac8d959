/*
 * A title bar that inflates view_my_app_title into itself: a left button made of an icon and text,
 * a centered title, and a right button that shows either text or an icon. Setters change the
 * icons, texts and visibility of these children, and each ends with updateButtonsVisible, which
 * shows a button's container only when at least one of its parts is visible and has content.
 * Clicks on the containers go to the listeners set through setOnLeftButtonClickListener and
 * setOnRightButtonClickListener, and a null listener makes a click do nothing.
 */
package com.brimevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevia.R;

/**
 * 自定义标题栏：左侧按钮（图标+文字）、中间标题、右侧按钮（文字或图标）
 */
public class MyAppTitle extends RelativeLayout {
    /**
     * Clickable container holding leftImage and leftText; its visibility is decided by
     * updateButtonsVisible.
     */
    private LinearLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleText;
    /**
     * Clickable container holding rightText and rightImage; its visibility is decided by
     * updateButtonsVisible.
     */
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;

    private OnLeftButtonClickListener onLeftButtonClickListener;
    private OnRightButtonClickListener onRightButtonClickListener;

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }

    public MyAppTitle(Context context) {
        super(context);
        initView(context);
    }

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_my_app_title, this, true);
        leftLayout = findViewById(R.id.leftLayout);
        leftImage = findViewById(R.id.leftImage);
        leftText = findViewById(R.id.leftText);
        titleText = findViewById(R.id.titleText);
        rightLayout = findViewById(R.id.rightLayout);
        rightText = findViewById(R.id.rightText);
        rightImage = findViewById(R.id.rightImage);
        // The buttons show only what setLeftButton / setRightButtonTitleOrImage put in them; icons
        // in the layout are just for the editor preview.
        leftImage.setImageDrawable(null);
        rightImage.setImageDrawable(null);
        // With both icons cleared this hides each button unless the layout gives it visible text.
        updateButtonsVisible();

        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after construction still
                // takes effect.
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onLeftButtonClick(v);
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightButtonClickListener != null) {
                    onRightButtonClickListener.OnRightButtonClick(v);
                }
            }
        });
    }

    /**
     * 设置各部分初始是否显示，之后 setLeftButton / setRightButtonTitleOrImage 会按内容再调整
     *
     * @param leftImageVisible  左侧按钮图标
     * @param leftTextVisible   左侧按钮文字
     * @param titleVisible      中间标题
     * @param rightImageVisible 右侧按钮图标
     * @param rightTextVisible  右侧按钮文字
     */
    public void initViewsVisible(boolean leftImageVisible, boolean leftTextVisible, boolean titleVisible,
                                 boolean rightImageVisible, boolean rightTextVisible) {
        leftImage.setVisibility(leftImageVisible ? VISIBLE : GONE);
        leftText.setVisibility(leftTextVisible ? VISIBLE : GONE);
        titleText.setVisibility(titleVisible ? VISIBLE : GONE);
        rightImage.setVisibility(rightImageVisible ? VISIBLE : GONE);
        rightText.setVisibility(rightTextVisible ? VISIBLE : GONE);
        // Making a part visible does not by itself show its button; for example leftImageVisible
        // true with no icon set still leaves the left button hidden.
        updateButtonsVisible();
    }

    public void setAppTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置左侧按钮
     *
     * @param iconRes 图标，0 时隐藏图标
     * @param text    文字，null 时隐藏文字
     */
    public void setLeftButton(int iconRes, String text) {
        // An iconRes of 0 clears and hides the icon.
        if (iconRes == 0) {
            leftImage.setImageDrawable(null);
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setImageResource(iconRes);
            leftImage.setVisibility(VISIBLE);
        }
        // A null text hides the text; an empty string stays visible but counts as no content, so
        // setLeftButton(0, "") hides the whole left button.
        if (text == null) {
            leftText.setText("");
            leftText.setVisibility(GONE);
        } else {
            leftText.setText(text);
            leftText.setVisibility(VISIBLE);
        }
        updateButtonsVisible();
    }

    /**
     * 设置右侧按钮显示文字或图标
     *
     * @param isTitle  true 显示文字 title，false 显示图标 imageRes
     * @param title    文字
     * @param imageRes 图标
     */
    public void setRightButtonTitleOrImage(boolean isTitle, String title, int imageRes) {
        // Showing text hides the icon and the other way round, so the right button never shows
        // both.
        if (isTitle) {
            // A null or empty title leaves the text visible but empty, so updateButtonsVisible
            // hides the right button.
            rightText.setText(title);
            rightText.setVisibility(VISIBLE);
            rightImage.setImageDrawable(null);
            rightImage.setVisibility(GONE);
        } else {
            rightText.setText("");
            rightText.setVisibility(GONE);
            if (imageRes == 0) {
                rightImage.setImageDrawable(null);
                rightImage.setVisibility(GONE);
            } else {
                rightImage.setImageResource(imageRes);
                rightImage.setVisibility(VISIBLE);
            }
        }
        updateButtonsVisible();
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        onLeftButtonClickListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        onRightButtonClickListener = listener;
    }

    /**
     * A button is shown, and clickable, only while it shows an icon or a non-empty text.
     */
    private void updateButtonsVisible() {
        // Both visibility and content are checked because a part can be VISIBLE yet empty, or hold
        // content while GONE.
        boolean leftShown = (leftImage.getVisibility() == VISIBLE && leftImage.getDrawable() != null)
                || (leftText.getVisibility() == VISIBLE && leftText.getText().length() > 0);
        leftLayout.setVisibility(leftShown ? VISIBLE : GONE);
        boolean rightShown = (rightImage.getVisibility() == VISIBLE && rightImage.getDrawable() != null)
                || (rightText.getVisibility() == VISIBLE && rightText.getText().length() > 0);
        rightLayout.setVisibility(rightShown ? VISIBLE : GONE);
    }
}
