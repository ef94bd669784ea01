package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** Stand-in for ByteDance's content SDK widget (com.bytedance.sdk.dp, not served): a page to show. */
public interface IDPWidget {
    Fragment getFragment();
}
