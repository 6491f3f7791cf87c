/*
 * Mutable holder of paging counters, selection state and InputBarView items, with no methods;
 * callers read and write its public fields directly.
 */
package app.net;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图状态
 */
public class ViewState {

    public int offset;

    public int start;

    public int end;

    public int total;

    public int limit;

    public int last;

    public boolean enabled;

    public int[] indices = null;

    public int cursor = 0;

    public List<InputBarView> items = new ArrayList<>();

    public int selected = -1;

    public InputBarView current;
}
