/*
 * Builds a Dialog whose layout, size, position and outside-touch cancelling come from a Builder.
 * The Builder collects the settings and inflates the content layout. build() passes the Builder to
 * the constructor, which copies its values into the dialog's fields, and onCreate later applies
 * them to the window. Builder changes made after build() do not reach a dialog already built.
 */
package app.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.umbrella.im.xxcore.R;

/**
 *类说明：自定义的弹出框
 */
public class CustomDialog extends Dialog {
    /**
     * Window size, either in pixels or as a ViewGroup.LayoutParams constant such as WRAP_CONTENT;
     * copied from the Builder and applied in onCreate.
     */
    public int height;
    public  int width;
    /**
     * 点击弹出框外部是否可取消
     */
    public boolean cancelable;
    /**
     * 弹出框里面的布局
     */
    public View contentView;
    /**
     * 弹出框的位置,注意这里使用的是Gravity常量
     */
    public int gravity;

    /**
     * 将builder里面的值设置到dialog里面
     */
    private void applyBuilderParams(@NonNull Builder builder) {
        // Runs from the constructor, so the dialog keeps a snapshot of the Builder's values at
        // that moment.
        height = Builder.getHeight(builder);
        width = Builder.getWidth(builder);
        cancelable = Builder.isCancelable(builder);
        contentView = Builder.getBuilderContentView(builder);
        gravity = Builder.getGravity(builder);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is the view the Builder inflated; if setContentLayout was never called, it
        // is null here.
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
        Window win = getWindow();
        // The window parameters are set after the content view, so gravity, width and height
        // replace the window's defaults. A null window skips sizing and positioning.
        if (null != win) {
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = gravity;
            params.height = height;
            params.width = width;
            win.setAttributes(params);
        }
    }

    public CustomDialog(@NonNull Builder builder, @StyleRes int style) {
        super(Builder.getContext(builder), style);
        applyBuilderParams(builder);
    }
    
    /**
     * 根据builder模式来创建CustomDialog
     */
    public static final class Builder {
        /**
         * 默认的style
         */
        public  int themeRes = R.style.Comm_Dialog_CustomStyle;
        /**
         * Both default to WRAP_CONTENT, so the dialog sizes to its content unless setWidth,
         * setHeight or setFullWidth change them.
         */
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Defaults to false, so touching outside does not dismiss the dialog unless
         * setCancelable(true) is called.
         */
        public boolean cancelable;
        public View contentView;
        public Context context;
        public int gravity = Gravity.CENTER;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public static Context getContext(Builder builder){
            return builder.context;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static View getBuilderContentView(Builder builder) {
            return builder.contentView;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Looks the id up in contentView, so setContentLayout must be called before this.
         */
        public Builder setViewClickListener(@IdRes int id, View.OnClickListener listener) {
            contentView.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /**
         * Each call makes a new dialog with themeRes as its style. Dialogs built from one Builder
         * share the same contentView instance.
         */
        public CustomDialog build() {
            return new CustomDialog(this, themeRes);
        }

        public Builder setContentLayout(@LayoutRes int res){
            // Inflated with no parent, so the layout_ attributes on the layout's root are not
            // applied; the window size comes from width and height instead.
            contentView = LayoutInflater.from(context).inflate(res, null);
            return this;
        }

        public Builder setGravity (int gravity){
            this.gravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setThemeRes(@StyleRes int style) {
            this.themeRes = style;
            return this;
        }

        /**
         * Only the width changes to MATCH_PARENT; the height keeps its current value.
         */
        public Builder setFullWidth() {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }
    }

}
