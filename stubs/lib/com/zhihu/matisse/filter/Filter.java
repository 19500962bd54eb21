// Stand-in for the Matisse image picker (not served): base of the checks a picture must pass to be picked.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked. */
    public abstract IncapableCause filter(Context context, Item item);

    /**
     * Compares only the stored mime type against the set, while Matisse checks each type against
     * the item's content Uri through the content resolver.
     */
    protected boolean needFiltering(Context context, Item item) {
        return constraintTypes().contains(item.mimeType);
    }
}
