/*
 * Maps enum constants by ordinal to switch case numbers, UrlString to 1 and ResourceId to 2 with
 * all others 0, and skips a constant absent at run time.
 */
package app.net;

public class UrlTypeSwitchMap {
    public static final int[] $SwitchMap$com$melink$bqmmsdk$g$n$a_2 = new int[com.ixdetec.bqmmsdk.g.n.a_2.a().length];

    static {
        try {
            $SwitchMap$com$melink$bqmmsdk$g$n$a_2[com.ixdetec.bqmmsdk.g.n.a_2.UrlString.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$melink$bqmmsdk$g$n$a_2[com.ixdetec.bqmmsdk.g.n.a_2.ResourceId.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
