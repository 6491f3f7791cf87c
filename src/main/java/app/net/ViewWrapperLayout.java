/*
 * Passes any given view to SimpleComponent and declares RefreshHeader, so the view can serve as a
 * refresh header; it adds no members.
 */
package app.net;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 包装基本布局
 */
@SuppressLint("ViewConstructor")
public class ViewWrapperLayout extends SimpleComponent implements RefreshHeader {

    //<editor-fold desc="方法">

    public ViewWrapperLayout(View wrapper) {
        super(wrapper);
    }

    //</editor-fold>

}
