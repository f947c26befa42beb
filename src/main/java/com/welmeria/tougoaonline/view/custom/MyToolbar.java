/*
 * A FrameLayout that inflates toolbar_layout into itself and drives a title, an alternate
 * navigation text, a navigation icon and two menu icons. The constructor sets white colours and
 * the back type, then init reads the XML attributes, fills in preset colours, inflates the layout,
 * applies colours, icon and visibility, and wires clicks to the listener given to
 * setOnClickListener. Color.WHITE serves as the "not set" marker throughout, so an explicit white
 * attribute is handled as if it were absent. setTextAt, setMenu1Visible, setMenu2Visible and
 * setType use the child views directly, so they rely on inflation having succeeded.
 */
package com.welmeria.tougoaonline.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.util.Logger;

import com.welmeria.tougoaonline.R;


/**
 * 自定义Toolbar
 */
public class MyToolbar extends FrameLayout {
    private static final String TAG = MyToolbar.class.getSimpleName();
    private TextView titleView;
    private TextView         navigationValueView;
    private ImageView        navigationIcon;
    private ImageView        menu1Icon;
    private ImageView        menu2Icon;
    /**
     * Null until setOnClickListener is called; clicks made before that do nothing.
     */
    private ToolbarClickListener clickListener;
    private ToolbarType type;
    private View toolbarView;
    /**
     * White here means "not set": init replaces it from a preset or skips applying it.
     */
    private int titleColor;
    private int backgroundColor;
    private int iconColor;
    private Drawable menu1Drawable;
    private Drawable menu2Drawable;
    /**
     * Holds the text from XML or setTitle; setTextAt does not update it.
     */
    private String title = "";

    public MyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults must be set before init, because init only overrides them from attributes that
     * are present.
     */
    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始值
        titleColor = Color.WHITE;
        iconColor = Color.WHITE;
        backgroundColor = Color.WHITE;
        type = ToolbarType.TYPE_BACK;
        // 从XML加载属性
        init(context, attrs);
    }

    /**
     * 画面初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取XML中属性
        if (attrs != null) {
            // The numeric indexes below are positions in R.styleable.MyToolbar and must follow
            // that array's order.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MyToolbar);
            // 获取标题文字
            title = ta.getString(4);
            // 获取标题文字颜色
            titleColor = ta.getColor(5, Color.WHITE);
            // 获取图标颜色
            iconColor = ta.getColor(1, Color.WHITE);
            // 获取Toolbar背景颜色
            backgroundColor = ta.getColor(0, Color.WHITE);
            // 获取Menu1按钮图片
            int menu1DrawableId = ta.getResourceId(2, -1);
            // -1 is the fallback for a missing attribute, which leaves the drawable null so that
            // the icon is hidden further down.
            if (menu1DrawableId != -1) {
                menu1Drawable = ContextCompat.getDrawable(getContext(), menu1DrawableId);
            }
            // 获取Menu2按钮图片
            int menu2DrawableId = ta.getResourceId(3, -1);
            if (menu2DrawableId != -1) {
                menu2Drawable = ContextCompat.getDrawable(getContext(), menu2DrawableId);
            }

            // 获取Toolbar颜色模式
            int toolbarColorInt = ta.getInt(6, -1);
            Logger.logError(TAG, "toolbarColorInt:" + toolbarColorInt);
            // Colour mode 0, 1 or 2 selects a preset palette, but each preset only replaces
            // colours still at white, so an explicit attribute wins. For example, a red title with
            // mode 1 stays red while the icon and background take the toolbar_normal colours. Any
            // other value, including the -1 default, keeps the colours that were read.
            switch (toolbarColorInt) {
                case 0: {
                    if (titleColor == Color.WHITE) {
                        titleColor = ContextCompat.getColor(context, R.color.toolbar_tra_title);
                    }
                    if (iconColor == Color.WHITE) {
                        iconColor = ContextCompat.getColor(context, R.color.toolbar_tra_icon);
                    }
                    if (backgroundColor == Color.WHITE) {
                        backgroundColor = ContextCompat.getColor(context, R.color.toolbar_tra_bg);
                    }
                    break;
                }
                case 1: {
                    if (titleColor == Color.WHITE) {
                        titleColor = ContextCompat.getColor(context, R.color.toolbar_normal_title);
                    }
                    if (iconColor == Color.WHITE) {
                        iconColor = ContextCompat.getColor(context, R.color.toolbar_normal_icon);
                    }
                    if (backgroundColor == Color.WHITE) {
                        backgroundColor = ContextCompat.getColor(context, R.color.toolbar_normal_bg);
                    }
                    break;
                }
                case 2: {
                    if (titleColor == Color.WHITE) {
                        titleColor = ContextCompat.getColor(context, R.color.toolbar_traffic_title);
                    }
                    if (iconColor == Color.WHITE) {
                        iconColor = ContextCompat.getColor(context, R.color.toolbar_traffic_icon);
                    }
                    if (backgroundColor == Color.WHITE) {
                        backgroundColor = ContextCompat.getColor(context, R.color.toolbar_traffic_bg);
                    }
                    break;
                }
            }

            // The default of 0 makes a toolbar without this attribute TYPE_NONE, overriding the
            // constructor's TYPE_BACK; values other than 0 to 2 leave TYPE_BACK.
            int typeIndex = ta.getInt(7, 0);
            switch (typeIndex) {
                case 0: {
                    type = ToolbarType.TYPE_NONE;
                    break;
                }
                case 1: {
                    type = ToolbarType.TYPE_BACK;
                    break;
                }
                case 2: {
                    type = ToolbarType.TYPE_DRAWER;
                    break;
                }
            }

            Logger.logError(TAG, "MyToolbar title:" + title);
            // Recycling returns the TypedArray to the system pool, so it must come after the last
            // attribute read.
            ta.recycle();
        } else {
            // With no attributes at all the navigation icon ends up hidden.
            type = ToolbarType.TYPE_NONE;
        }
        // 根据XML加载View
        toolbarView = LayoutInflater.from(context).inflate(R.layout.toolbar_layout, (ViewGroup) getRootView(), false);
        Logger.logError(TAG, "MyToolbar view:" + toolbarView);
        // The layout is inflated without being attached, so it is added here explicitly; if
        // inflation returned null, every view field stays null and none of the setup below runs.
        if (toolbarView != null) {
            // 添加View至根FrameLayout
            addView(toolbarView);
            // 各个View的取得
            titleView = toolbarView.findViewById(R.id.title);
            navigationValueView = toolbarView.findViewById(R.id.navigationValue);
            navigationIcon = toolbarView.findViewById(R.id.navigationImage);
            menu1Icon = toolbarView.findViewById(R.id.menu1Image);
            menu2Icon = toolbarView.findViewById(R.id.menu2Image);
            Logger.logError(TAG, "MyToolbar titleTextView:" + titleView);
            // 设置标题文字
            setTitle(title);
            // 设置标题文字颜色
            if (titleColor != Color.WHITE) {
                // Only non-white colours are applied, so an unset colour keeps whatever the
                // inflated layout defines.
                setTitleColor(titleColor);
            }
            // 设置Toolbar背景颜色
            if (backgroundColor != Color.WHITE) {
                // This colours the whole FrameLayout, not the inflated child.
                setBackgroundColor(backgroundColor);
            }
            // 设置图标颜色
            if (iconColor != Color.WHITE) {
                // Only the navigation icon is tinted; the menu icons keep their drawable colours.
                navigationIcon.setColorFilter(iconColor);
            }

            // TYPE_NONE still loads the back image but hides it with INVISIBLE, which keeps its
            // space so the title does not shift.
            if (type == ToolbarType.TYPE_NONE) {
                navigationIcon.setVisibility(View.INVISIBLE);
                navigationIcon.setImageResource(R.drawable.ic_back);
            }
            if (type == ToolbarType.TYPE_BACK) {
                navigationIcon.setVisibility(View.VISIBLE);
                navigationIcon.setImageResource(R.drawable.ic_back);
            }

            if (type == ToolbarType.TYPE_DRAWER) {
                navigationIcon.setVisibility(View.VISIBLE);
                navigationIcon.setImageResource(R.drawable.menu_drawer_72);
            }

            // A menu icon is shown only when a drawable was given in XML; otherwise it is
            // INVISIBLE and still reserves its space.
            if (menu1Drawable != null) {
                menu1Icon.setVisibility(View.VISIBLE);
                menu1Icon.setImageDrawable(menu1Drawable);
            }else{
                menu1Icon.setVisibility(View.INVISIBLE);
            }

            if (menu2Drawable != null) {
                menu2Icon.setVisibility(View.VISIBLE);
                menu2Icon.setImageDrawable(menu2Drawable);
            } else {
                menu2Icon.setVisibility(View.INVISIBLE);
            }

            // 设置各个View的点击事件
            navigationIcon.setOnClickListener(v -> onNavigationClick(v));
            // The lambdas forward to handlers that read clickListener at click time, so the
            // listener can be set after construction.
            menu1Icon.setOnClickListener(v -> onMenu1Click(v));
            menu2Icon.setOnClickListener(v -> onMenu2Click(v));
        }
    }

    /**
     * 向导航栏按钮点击时的处理
     */
    private void onNavigationClick(View v) {
        if (clickListener != null) {
            clickListener.onNavigationClick();
        }
    }

    /**
     * 菜单1按钮点击时的处理
     */
    private void onMenu1Click(View v) {
        if (clickListener != null) {
            clickListener.onMenu1Click();
        }
    }

    /**
     * 菜单2按钮点击时的处理
     */
    private void onMenu2Click(View v) {
        if (clickListener != null) {
            clickListener.onMenu2Click();
        }
    }

    /**
     * 设置标题文字颜色
     */
    private void setTitleColor(@ColorInt int color) {
        // titleView is null only if inflation produced no view.
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置标题文字
     */
    public void setTextAt(String text, int index) {
        // Index 0 shows the title and hides the navigation text; any other index does the reverse
        // and writes the text there instead.
        if (index == 0) {
            navigationValueView.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        } else {
            navigationValueView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            navigationValueView.setText(text);
        }
    }

    /**
     * 是否显示Menu1按钮
     */
    public void setMenu1Visible(boolean b) {
        if (b) {
            menu1Icon.setVisibility(View.VISIBLE);
        } else {
            menu1Icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否显示Menu2按钮
     */
    public void setMenu2Visible(boolean b) {
        if (b) {
            menu2Icon.setVisibility(View.VISIBLE);
        } else {
            menu2Icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置按钮点击时的事件监听器
     */
    public void setOnClickListener(ToolbarClickListener clickListener) {
        // This overloads View.setOnClickListener with a different parameter type rather than
        // overriding it, so the View's own click listener is not affected.
        this.clickListener = clickListener;
    }

    /**
     * 设置标题文字
     */
    public void setTitle(int title) {
        // The resource id is resolved to text through the resources; an unknown id throws
        // Resources.NotFoundException.
        String titleStr = getContext().getResources().getText(title).toString();
        setTitle(titleStr);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        // The value is stored even when titleView is still null, so init can apply it once the
        // layout is inflated.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            Logger.logError(TAG, "MyToolbar setTitle:" + titleView + " " + title);
        }
        invalidate();
    }

    /**
     * 设置标题文字
     */
    public void setToolBarTitle(String title) {
        // Unlike setTitle, this goes through setTextAt, so it also makes the title visible and
        // hides the navigation text.
        setTextAt(title, 0);
    }

    /**
     * 设置类型
     */
    public void setType(ToolbarType type) {
        // Only TYPE_BACK and TYPE_DRAWER change the icon; TYPE_NONE only updates the field and
        // leaves the icon as it is. TYPE_BACK uses menu_back here, while init uses ic_back.
        this.type = type;
        if (type == ToolbarType.TYPE_BACK) {
            navigationIcon.setVisibility(View.VISIBLE);
            navigationIcon.setImageResource(R.drawable.menu_back);
        }

        if (type == ToolbarType.TYPE_DRAWER) {
            navigationIcon.setVisibility(View.VISIBLE);
            navigationIcon.setImageResource(R.drawable.menu_drawer_72);
        }
        invalidate();
    }

    /**
     * Toolbar按钮点击的监听器，根据需求进行填充
     */
    public interface ToolbarClickListener {

        void onMenu1Click();

        void onMenu2Click();

        void onNavigationClick();
    }

    /**
     * Toolbar按钮点击的监听器的事件实现
     */
    public static abstract class ToolbarClickAdapter implements ToolbarClickListener {
        /**
         * The empty defaults let a subclass override only the callbacks it needs.
         */
        @Override
        public void onMenu2Click() {

        }

        @Override
        public void onNavigationClick() {

        }

        @Override
        public void onMenu1Click() {

        }
    }

    /**
     * Toolbar类型的枚举
     */
    public enum ToolbarType{TYPE_NONE, TYPE_BACK, TYPE_DRAWER}
}
