/*
 * Builds a full-screen white vertical layout in code and hands back its root. Children stack top
 * to bottom in the order they are added: title view, a hidden failure view, a hidden error view,
 * then a WebView, so at first only the title and WebView show. Each child gets a fixed view id,
 * and a name-to-id map is stored as the root's tag, so a caller can read the tag and find a child
 * by name without a resource file.
 */
package app.net;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class DeclarationLayoutFactory {

    public static View createLayout(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);

        // title view
        View titleView = StoreViews.createTitleView(context);
        // The id set on each child must match the value put into the map beside it, since the map
        // is the only record of which id belongs to which child.
        titleView.setId(0x19000001);
        map.put("declarationTitleView", 0x19000001);
        layout.addView(titleView);

        // 失败的视图
        View failedLayout = new EmojiLoadingView(context);
        failedLayout.setId(0x19000002);
        map.put("declarationFailedlLoadLayout", 0x19000002);
        failedLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        failedLayout.setVisibility(android.view.View.GONE);
        layout.addView(failedLayout);

        ErrorView emptyLayout = new ErrorView(context);
        RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyLayout.setId(0x19000003);
        map.put("declarationEmptyLayout", 0x19000003);
        emptyLayout.setLayoutParams(emptyLayoutParams);
        emptyLayout.setVisibility(View.GONE);
        layout.addView(emptyLayout);

        WebView webView = new WebView(context);
        webView.setId(0x19000004);
        map.put("declarationWebView", 0x19000004);
        LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);
        layout.addView(webView);
        // The map's values are Integer ids boxed as Object, so a reader must cast them back before
        // passing them to findViewById.
        layout.setTag(map);
        return layout;
    }
}
