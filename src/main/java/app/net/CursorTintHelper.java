/*
 * Tints an EditText's cursor by reading TextView's private cursor resource id through reflection,
 * loading that drawable and filtering it with the colour in SRC_IN mode. It then writes the
 * drawable into the editor's private mCursorDrawable field. Any reflective failure is swallowed
 * and leaves the cursor unchanged.
 */
package app.net;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 光标颜色
 *
 */
public class CursorTintHelper {

    /**
     * 光标颜色
     * @param view 输入框
     * @param color 颜色
     */
    public static void tintCursor(EditText view, int color) {
        // The field is written only in the last step, so a failure in any earlier step leaves the
        // editor untouched.
        try {
            // 显示资源
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorRes = mCursorDrawableRes.getInt(view);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(view);

            Drawable drawable = view.getContext().getResources().getDrawable(mCursorRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Both slots hold the same tinted drawable instance.
            Drawable[] drawables = {drawable, drawable};

            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(editor, drawables);
        } catch (Exception e) {
            // ignore
        }
    }
}
