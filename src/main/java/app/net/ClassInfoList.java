/*
 * Supplies a class's subscriber methods from a prebuilt descriptor array instead of inspecting the
 * class.
 */
package app.net;

public class ClassInfoList extends BaseClassInfo {
   public final SubscriberMethod[] descriptors;

   public ClassInfoList(Class clazz, boolean processInheritedMethods, SubscriberMethod[] descriptors) {
      super(clazz, null, processInheritedMethods);
      this.descriptors = descriptors;
   }

   @Override
   public synchronized SubscriberMethod2[] getMethods() {
      int count = descriptors.length;
      SubscriberMethod2[] result = new SubscriberMethod2[count];
      for (int i = 0; i < count; i++) {
         SubscriberMethod descriptor = descriptors[i];
         result[i] = createMethod(
             descriptor.tag,
             descriptor.eventType,
             descriptor.threadMode,
             descriptor.priority,
             descriptor.sticky);
      }
      return result;
   }
}
