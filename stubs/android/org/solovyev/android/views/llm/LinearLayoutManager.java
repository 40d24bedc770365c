// Stand-in for org.solovyev.android.views.llm.LinearLayoutManager (built on the pre-AndroidX
// support library): keeps that name over AndroidX's LinearLayoutManager, which measures
// wrap_content itself.
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
