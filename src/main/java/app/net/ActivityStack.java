/*
 * Keeps one shared, lazily created stack of Callback3 entries behind a singleton, adding entries
 * and removing a given activity only when the argument and the stack both exist.
 */
package app.net;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
   public static Stack<Callback3> stack;
   public static final ActivityStack instance = new ActivityStack();

   public static ActivityStack getInstance() {
      return instance;
   }

   public void removeActivity(Activity activity) {
      if (activity != null && stack != null) {
         stack.remove(activity);
      }

   }

   public void addActivity(Callback3 entry) {
      if (stack == null) {
         stack = new Stack();
      }

      stack.add(entry);
   }
}
